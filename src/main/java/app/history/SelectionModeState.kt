/*
 * Sealed selection state held by HistoryState, whose only variant, DefaultSelectionModeState, is
 * also its default.
 */
package app.history

sealed class SelectionModeState {
    object DefaultSelectionModeState : SelectionModeState()
}
