package reaction

import app.reaction.ContentKey
import app.reaction.Reaction
import belririx.ApiReactionType

/**
 * The resource type that a reaction request names in its path
 * (organizations/{organization}/{type}/{id}/reactions), one for each kind of content.
 */
internal fun ContentKey.toApiContentKey(): String = when (this) {
    is ContentKey.Article -> "articles"
    is ContentKey.Event -> "events"
    is ContentKey.Page -> "pages"
    is ContentKey.Post -> "posts"
    is ContentKey.Comment -> "comments"
    is ContentKey.PlayVideo -> "videos"
}

/**
 * The reaction as the API names it: the key of the API reaction type of the same name.
 */
internal fun Reaction.toApiReaction(): String = ApiReactionType.valueOf(name).key
