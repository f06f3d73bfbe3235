/*
 * Builds the comment overflow menu from the loaded post, the comment list and the feature toggles,
 * closes that menu when it is dismissed, and stores incoming translation settings as
 * translationLocale.
 */
package app.state.reducers2

import app.feature4.FeatureToggle
import app.post.vote.ContentType
import app.store3.Action
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostMenuAction
import postdetails.TranslationSettingsAction
import app.feed.action.ViewState
import app.customer.ItemStatus

/*
 * Reducers for the comment menu and the translation settings of PostDetailsState.
 */

/**
 * Handles [TranslationSettingsAction] updates.
 */
internal val settingsReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    reduceSettings(state, action)
}

/**
 * Opens the comment menu of the details screen and closes it again.
 */
internal val translateReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    reduceTranslation(state, action)
}

private fun reduceTranslation(
    state: PostDetailsState,
    action: Action,
): PostDetailsState = when {
    // A click on any screen level other than Details falls through to the else branch and changes
    // nothing.
    action is PostAction.OnCommentMoreClicked && state.screenLevel is ViewState.Details -> {
        val post = state.post
        // The comment is looked up by id in the loaded list. A null list or an unknown id gives
        // null.
        val comment = state.commentList
            ?.items
            ?.firstOrNull { it.id == action.commentId }
        // The parent is null when the comment has no parentId or the parent is not in the list.
        val parentComment = comment?.parentId
            ?.let { commentId -> state.commentList?.items?.firstOrNull { it.id == commentId } }
        // Without both a post and a comment, no menu is opened and the state is returned as it is.
        if (post != null && comment != null) {
            // DEFAULT is used when the post's type is null.
            val contentType = state.post?.type ?: ContentType.DEFAULT
            // A hidden parent hides its replies. For a comment with canHide true, whose parent has
            // status HIDE, canHide becomes false and isHidden becomes true. The toggles are read
            // when the menu opens.
            val menu = PostMenuAction.OpenCommentMore(
                postType = contentType,
                commentId = comment.id,
                canEdit = comment.canEdit,
                canHide = comment.canHide && parentComment?.status != ItemStatus.HIDE,
                isHidden = comment.status == ItemStatus.HIDE || parentComment?.status == ItemStatus.HIDE,
                canMarkAsRelevant = state.post?.canMarkAsRelevant == true,
                isMarkedAsRelevant = comment.isMarkedAsRelevant,
                canTranslate = FeatureToggle.END_USER_TRANSLATION.isEnabled(),
                canReport = FeatureToggle.REPORT.isEnabled(),
            )
            state.copy(menuLevel = menu)
        } else {
            state
        }
    }

    // Dismissal only closes the comment menu. Any other open menu is left as it is.
    action is PostAction.MenuCommentMoreDismissed && state.menuLevel is PostMenuAction.OpenCommentMore -> {
        state.copy(menuLevel = PostMenuAction.Idle)
    }

    else -> {
        state
    }
}

/**
 * The whole settings value from the action replaces translationLocale.
 */
private fun reduceSettings(
    state: PostDetailsState,
    action: Action,
): PostDetailsState = when (action) {
    is TranslationSettingsAction -> state.copy(translationLocale = action.settings)
    else -> state
}
