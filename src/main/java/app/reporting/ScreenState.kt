/*
 * Screen states: details with a submit section, or finished, carrying fromUp.
 */
package app.reporting

sealed class ScreenState {
    data class Details(
        val screenState: SubmitState,
    ) : ScreenState()

    data class Finished(val fromUp: Boolean) : ScreenState()
}
