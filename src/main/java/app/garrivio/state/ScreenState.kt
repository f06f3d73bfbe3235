/*
 * Describes what the screen shows; the Data variant pairs the top bar state with a generic view
 * and an optional error snackbar, null meaning no error.
 */
package app.garrivio.state

import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import ui.snackbar.UiSnackbar

internal sealed class ScreenState {

    abstract val uiTopNavigation: TopAppBarState

    data class Data(override val uiTopNavigation: TopAppBarState,
                    val genericView: UiGeneric,
                    val errorMessage: UiSnackbar?) : ScreenState()
}
