package app.reducers7

import app.store3.Action
import app.comment.action.ApiFields
import app.comment.action.ApiItems
import app.comment.action.CommentAction
import app.comment.action.CommentState
import app.comment.action.ViewerAction
import app.core.fn.Reducer
import app.customer.ItemStatus
import app.feature4.FeatureToggle

object PageReducers {

    val secondaryReducer: Reducer = { state, action -> reduceSecondary(state, action) }

    val primaryReducer: Reducer = { state, action -> reducePrimary(state, action) }

    /**
     * Builds the comment options menu from the comment's and its parent's status.
     */
    private fun reducePrimary(state: ApiFields, action: Action): ApiFields {
        return when (action) {
            is CommentAction.OnMoreClicked -> {
                // The menu opens only while contentLevel is Back; otherwise the click is ignored.
                if (state.contentLevel !is ViewerAction.Back) {
                    state
                } else {
                    val currentContent = state.content
                    val itemsList = state.commentList?.items
                    val currentComment = itemsList?.find { it.id == action.commentId }
                    // A parent id not found in the loaded list gives a null parent, which allows
                    // hide and gives no unhide from the parent.
                    val parentComment = currentComment?.parentId?.let { id ->
                        itemsList?.find { it.id == id }
                    }
                    if (currentContent != null && currentComment != null) {
                        // Hiding is blocked under a hidden parent, and unhide is offered when
                        // either the comment or its parent is hidden.
                        state.copy(
                            commentState = CommentState.Open(
                                commentId = currentComment.id,
                                canEdit = currentComment.canBeEdited,
                                canHide = currentComment.canBeHidden && parentComment?.status != ItemStatus.HIDE,
                                canUnhide = currentComment.status == ItemStatus.HIDE || parentComment?.status == ItemStatus.HIDE,
                                canMarkAsRelevant = state.content!!.canMarkRelevant && !currentComment.isRelevant,
                                canUnmarkAsRelevant = currentComment.isMarkedAsRelevant,
                                canTranslateComment = FeatureToggle.END_USER_TRANSLATION.isEnabled(),
                                canReport = FeatureToggle.REPORT.isEnabled(),
                            )
                        )
                    } else {
                        state
                    }
                }
            }
            is CommentAction.Empty -> {
                // Empty closes the menu whatever state it was in.
                state.copy(
                    commentState = CommentState.Closed
                )
            }
            else -> state
        }
    }

    /**
     * Replaces the items list wholesale and does not merge it with the old one.
     */
    private fun reduceSecondary(state: ApiFields, action: Action): ApiFields {
        return when (action) {
            is ApiItems -> state.copy(items = action.items)
            else -> state
        }
    }

}
