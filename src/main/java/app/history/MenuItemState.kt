/*
 * Sealed menu state held by HistoryState, whose only variant, DefaultMenuItemState, is also its
 * default.
 */
package app.history

sealed class MenuItemState {
    object DefaultMenuItemState : MenuItemState()
}
