package invitestate.ui

import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import app.user2.PeerToPeerUser

/**
 * The step of the invite flow that its screen shows: the colleague list (Idle), the invitation to
 * download the app (Pending), a picked colleague's access (GiveAccessCoworker), the choice between
 * the two (Done), or the first load and its failure.
 */
sealed class ScreenState {
    data class Loading(val topNavigation: TopAppBarState) : ScreenState()

    data class Error(val topNavigation: TopAppBarState, val error: UiGeneric) : ScreenState()

    data class GiveAccessCoworker(val user: PeerToPeerUser) : ScreenState()

    object Done : ScreenState()

    object Pending : ScreenState()

    object Idle : ScreenState()
}
