/*
 * Preview of selected shortcuts, Idle until a selection list exists.
 */
package directory.ui

import iv.UiShortcut

sealed class PreviewState {
    data object Idle : PreviewState()

    data class Data(
        val uiShortcutList: List<UiShortcut>,
    ) : PreviewState()
}
