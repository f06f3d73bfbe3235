/*
 * Holds everything the magic-link email screen renders; alertDialog is null whenever no dialog
 * should be shown.
 */
package app.magiclink.state

import app.text.ResourceOrString
import app.topbar.TopAppBarState
import ui.button.UiButton
import widget.UiAlertDialog
import widget.UiEmailTextField

data class MagicLinkEmailScreenState(
    val uiTopAppBar: TopAppBarState,
    val title: ResourceOrString,
    val subTitle: ResourceOrString,
    val uiEmailTextField: UiEmailTextField,
    val uiButton: UiButton,
    val showProgress: Boolean,
    val alertDialog: UiAlertDialog?
)
