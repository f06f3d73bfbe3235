/*
 * Either details wrapping a ViewState, or a finished state carrying fromUp.
 */
package journey.screen2

sealed class ScreenState {
    data class Details(
        val screenState : ViewState,
    ) : ScreenState()

    data class Finished(
        val fromUp: Boolean
    ) : ScreenState()
}
