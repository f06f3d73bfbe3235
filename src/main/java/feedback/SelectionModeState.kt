/*
 * Sealed selection-mode states; Inactive, a singleton, is the only variant.
 */
package feedback

sealed class SelectionModeState {
    object Inactive : SelectionModeState()
}
