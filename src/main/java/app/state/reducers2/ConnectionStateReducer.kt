package app.state.reducers2

import app.core.fn.Reducer
import app.feed.action.PostAction
import app.feed.action.PostMenuAction
import app.feed.action.PostTranslationState
import app.feed.action.ViewState
import app.feature4.FeatureToggle

fun getReducer(): Reducer = reducer

private val reducer: Reducer = reduce@{ state, action ->
    val result = if (action is PostAction.OnPostMoreClicked) {
        // The more menu opens only on the details screen and needs both post and space; otherwise
        // the state is returned as is.
        if (state.screenLevel !is ViewState.Details) {
            return@reduce state
        }

        val post = state.post
        val space = state.space

        if (post == null || space == null) {
            return@reduce state
        }

        val postItem = state.postItem
        val isSub = space.feed.isSubFeed
        // Pin flag of the first share that points to the post's own parent
        val hasPinnedShare = post.shares
            ?.find { share -> share.sharedTo.id == post.parent.id }
            ?.isPinned == true
        val isMine = post.isCanEdit
        val isMineOrAdmin = post.isCanDelete
        val hasAbusePermission = FeatureToggle.REPORT.isEnabled
        // Offers translation until a translated text is on screen: idle, loading, or a success
        // that is not showing the original.
        val showTranslation = postItem is PostTranslationState.Idle ||
                postItem is PostTranslationState.Loading ||
                (postItem is PostTranslationState.Success && !postItem.isShowOriginal)

        state.copy(
            menuLevel = PostMenuAction.OpenPostMore(
                isSub = isSub,
                isPinned = hasPinnedShare,
                isMine = isMine,
                isMineOrAdmin = isMineOrAdmin,
                hasAbusePermission = hasAbusePermission,
                showTranslation = showTranslation
            )
        )
    } else if (action is PostAction.OnPostMoreDismissed) {
        // Dismissing resets the menu only if the more menu is open, so other open menus are not
        // closed.
        if (state.menuLevel !is PostMenuAction.OpenPostMore) {
            return@reduce state
        }

        state.copy(
            menuLevel = PostMenuAction.Idle
        )
    } else {
        state
    }
    return@reduce result
}
