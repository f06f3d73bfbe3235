/*
 * Holds every part a resource item post detail can show, each of them nullable.
 * ResourceItemPostContent draws the non-null parts in its own fixed order, which differs from this
 * field order.
 */
package app.post.ui

import app.feed.content.AnswerState
import app.feed.content.TagState
import app.feed.item.SocialInfo
import ui.resourceitem.ResourceItem.LinkItem.Attachment as LinkAttachment
import ui.resourceitem.MediaAttachment
import app.text.ResourceOrString

data class UiPostContent(
    val questionFlag: AnswerState?,
    val eventDate: ResourceOrString?,
    val title: ResourceOrString?,
    val excerpt: PostExcerpt?,
    val socialInfo: SocialInfo?,
    val mediaAttachment: MediaAttachment?,
    val linkAttachment: LinkAttachment?,
    val tagState: TagState?,
)
