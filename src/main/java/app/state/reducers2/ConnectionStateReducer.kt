/*
 * One reducer opens and closes the post's more-options menu by setting menuLevel. On
 * OnPostMoreClicked it builds OpenPostMore from the space's permissions, the post's own flags, a
 * feature toggle and the translation state. On MenuPostMoreDismissed it sets the menu back to
 * Idle.
 */
package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.PostDetailsState
import app.feed.action.PostAction
import app.feed.action.PostMenuAction
import app.feed.action.PostTranslationState
import app.feed.action.ViewState
import app.feature4.FeatureToggle

internal fun getReducer(): Reducer<PostDetailsState, Action> = reducer

private val reducer: Reducer<PostDetailsState, Action> = reduce@{ state, action ->
    val result = if (action is PostAction.OnPostMoreClicked) {
        // The menu opens only on the details screen, and only once both post and space are loaded.
        // In every other case the state is returned unchanged.
        if (state.screenLevel !is ViewState.Details) {
            return@reduce state
        }

        val post = state.post
        val space = state.space

        if (post == null || space == null) {
            return@reduce state
        }

        val postItem = state.postTranslationState
        val canPin = space.myPermissions.canPin
        // Pin flag of the first share that points to the post's own parent
        val hasPinnedShare = post.shares
            ?.find { share -> share.sharedTo.id == post.parent.id }
            ?.isPinned == true
        val canEdit = post.canEdit
        val canDelete = post.canDelete
        // Reporting depends on a global toggle, not on the post or on the user's permissions.
        val canReport = FeatureToggle.REPORT.isEnabled()
        // Offers translation until a translated text is on screen: idle, loading, or a success
        // that is showing the original.
        val canTranslate = postItem is PostTranslationState.Idle ||
                postItem is PostTranslationState.Loading ||
                (postItem is PostTranslationState.Success && postItem.showOriginal)

        state.copy(
            menuLevel = PostMenuAction.OpenPostMore(
                canPin = canPin,
                isPinned = hasPinnedShare,
                canEdit = canEdit,
                canDelete = canDelete,
                canReport = canReport,
                canTranslate = canTranslate
            )
        )
    } else if (action is PostAction.MenuPostMoreDismissed) {
        // Dismissal resets only the more menu, so another open menu, such as a like list, is left
        // alone.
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
