/*
 * Top-level render state: Details holds screen and navigation state while the flow is open, and
 * Finished carries the fromUp flag, an optional result and an optional error message.
 */
package app.garrivio.state

import app.feed2.CompletionResult
import app.util3.ErrorMessage

internal sealed class ViewState {

    data class Details(val screenState: ScreenState,
                       val navigationState: NavigationState) : ViewState()
    data class Finished(val fromUp: Boolean,
                        val result: CompletionResult?,
                        val errorMessage: ErrorMessage?) : ViewState()
}
