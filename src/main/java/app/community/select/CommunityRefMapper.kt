package app.community.select

import app.content13.CommunityInstanceSlug
import app.content13.CommunitySlug
import app.content13.SpaceId
import app.content13.SpaceLocator

/**
 * Maps a [CommunityRef] to the matching [SpaceLocator] variant.
 */
fun CommunityRef.toRoute(): SpaceLocator = when (this) {
    is CommunityRef.ById ->
        SpaceLocator.ById(SpaceId(id))
    is CommunityRef.BySlug ->
        SpaceLocator.BySlug(
            slug = CommunitySlug(slug),
            siteSlug = CommunityInstanceSlug(instanceSlug)
        )
}
