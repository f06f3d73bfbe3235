/*
 * An action carrying a possibly null post, plus a flags constant.
 */
package app.zaltatra

import app.content13.ContentItem

data class BlockPostObserverAction(val post: ContentItem.Post?) : PostSharedCommunitiesAction {
    companion object {
        const val FLAGS = ContentItem.Post.FIELD_COUNT
    }
}
