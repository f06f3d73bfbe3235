package app.videos.intent

import app.video.state.SortOrder
import app.video.state.VideoId

/**
 * User intents from the video list screen, also usable as UiEvent alongside results and effects.
 */
sealed class ViewAction : UiEvent {

    /**
     * A null identifier means no site is preselected.
     */
    data class Init(val siteIdentifier: VideoId?) : ViewAction()

    data class OnOpenVideoHandled(val videoId: String) : ViewAction()

    data class OnVideoTapped(val videoId: String) : ViewAction()

    data class SetSite(val siteId: String) : ViewAction()
    object ClearSite : ViewAction()
    object LoadMore : ViewAction()
    object RetryMore : ViewAction()
    object Refresh : ViewAction()

    object Reload : ViewAction()
    object Retry : ViewAction()

    object Search : ViewAction()

    data class SetSortOrder(val sortOrder: SortOrder) : ViewAction()

    object Back : ViewAction()
    object Dismiss : ViewAction()

    /**
     * canceled tells whether the sort menu closed without a choice.
     */
    data class MenuSortDismissed(val canceled: Boolean) : ViewAction()

    object OpenSortMenu : ViewAction()

    /**
     * The gallery's list, or its empty view, is on screen.
     */
    object ScreenShown : ViewAction()

    /**
     * A failed first load's or next page's snackbar is gone: its load goes back to idle.
     */
    object ResetLoading : ViewAction()
    object ResetLoadMore : ViewAction()

    object CloseMenu : ViewAction()
}
