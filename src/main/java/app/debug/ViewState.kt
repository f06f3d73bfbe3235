/*
 * Two-state screen state, Success or Idle; the class is sealed, so handling stays exhaustive.
 */
package app.debug

sealed class ViewState {

    data object Success : ViewState()

    data object Idle : ViewState()
}
