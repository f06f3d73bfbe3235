/*
 * Screen states produced by buildViewState. HelpCenter holds everything drawn, including an
 * optional snackbar and an optional document to open. Finished closes the screen and records
 * fromUp.
 */
package app.helpcenter2

import app.debug.LegalDocType
import app.topbar.TopAppBarState
import ui.button.UiButton
import ui.snackbar.UiSnackbar

internal sealed class ViewState {
    data class HelpCenter(
        val toolbar: TopAppBarState,
        val itemList: List<UiHCItem>,
        val debugItemList: List<HelpCenterItem>,
        val copyButton: UiButton,
        val infoMessage: UiSnackbar?,
        val itemToOpen: LegalDocType?,
    ) : ViewState()

    data class Finished(
        val fromUp: Boolean
    ) : ViewState()
}
