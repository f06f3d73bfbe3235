/*
 * Holds two reducers over ContentDetailsState. The one from createPrimary opens or closes the
 * options menu for a single comment. The one from create stores observed comments in
 * commentListCache. The menu opens only when contentLevel is ViewerAction.Back and both the
 * content and the clicked comment are found. CommentAction.Empty closes the menu.
 */
package app.reducers7

import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.CommentState
import app.comment.action.ContentDetailsState
import app.comment.action.ObservedCommentsAction
import app.comment.action.ViewerAction
import app.core.fn.Reducer
import app.customer.ItemStatus
import app.feature4.FeatureToggle

internal object PageReducers {

    fun create(): Reducer<ContentDetailsState, Action> = { state, action -> reduceSecondary(state, action) }

    fun createPrimary(): Reducer<ContentDetailsState, Action> = { state, action -> reducePrimary(state, action) }

    private fun reducePrimary(state: ContentDetailsState, action: Action): ContentDetailsState {
        return when (action) {
            is CommentAction.OnMoreClicked -> {
                // While any other content level is active, such as the image level set by
                // ViewModeReducer, a more click is ignored.
                if (state.contentLevel !is ViewerAction.Back) {
                    state
                } else {
                    val currentContent = state.content
                    val itemsList = state.commentList?.items
                    val currentComment = itemsList?.find { it.id == action.commentId }
                    // If the parent is missing from the loaded items, the lookup gives null, and
                    // the hidden checks below treat the parent as not hidden.
                    val parentComment = currentComment?.parentId?.let { id ->
                        itemsList?.find { it.id == id }
                    }
                    if (currentContent != null && currentComment != null) {
                        state.copy(
                            commentMoreState = CommentState.Open(
                                commentId = currentComment.id,
                                canBeEdited = currentComment.canEdit,
                                canBeHide = currentComment.canHide && parentComment?.status != ItemStatus.HIDE,
                                isHidden = currentComment.status == ItemStatus.HIDE || parentComment?.status == ItemStatus.HIDE,
                                canBeMarkAsRelevant = state.content!!.canMarkRelevant && !currentComment.isMarkedAsRelevant,
                                isMarkedAsRelevant = currentComment.isMarkedAsRelevant,
                                canBeTranslated = FeatureToggle.END_USER_TRANSLATION.isEnabled(),
                                canBeReported = FeatureToggle.REPORT.isEnabled(),
                            )
                        )
                    } else {
                        state
                    }
                }
            }
            is CommentAction.Empty -> {
                state.copy(
                    commentMoreState = CommentState.Closed
                )
            }
            else -> state
        }
    }

    /**
     * Replaces the cached comment list wholesale and does not merge it with the old one.
     */
    private fun reduceSecondary(state: ContentDetailsState, action: Action): ContentDetailsState {
        return when (action) {
            is ObservedCommentsAction -> state.copy(commentListCache = action.comments)
            else -> state
        }
    }

}
