/*
 * Sealed set of menu requests for posts and comments; the data objects carry nothing, while the
 * data classes hold the ids and boolean flags the opened menu receives.
 */
package app.feed.action

import app.entities.EntityType
import app.post.vote.ContentType

sealed class PostMenuAction {
    data object Idle : PostMenuAction()
    /**
     * Permissions come paired with the current state they act on, such as canHide with isHidden
     * and canMarkAsRelevant with isMarkedAsRelevant.
     */
    data class OpenCommentMore(
        val postType: ContentType,
        val commentId: String,
        val canEdit: Boolean,
        val canHide: Boolean,
        val isHidden: Boolean,
        val canMarkAsRelevant: Boolean,
        val isMarkedAsRelevant: Boolean,
        val canTranslate : Boolean,
        val canReport: Boolean
    ) : PostMenuAction()

    data class OpenPostMore(
        val canPin: Boolean,
        val isPinned: Boolean,
        val canEdit: Boolean,
        val canDelete: Boolean,
        val canReport: Boolean,
        val canTranslate: Boolean
    ) : PostMenuAction()

    /**
     * Names its target by id and EntityType rather than by post.
     */
    data class OpenLikeList(
        val entityId: String,
        val entityType: EntityType,
        val forceRefresh: Boolean
    ) : PostMenuAction()
    data object OpenDeletePostConfirmation : PostMenuAction()
    data object OpenSocialMenu : PostMenuAction()
    data class OpenSharePostMenu(
        val canShareWithCommunity: Boolean
    ) : PostMenuAction()
}
