/*
 * Events a screen emits: either it finished, with its outcome, or it asks for a navigation step.
 */
package app.navigation3

import app.feed2.CompletionResult
import app.util3.ErrorMessage

sealed class NavigationEvent {

    data class Finished(val fromUp: Boolean, val result: CompletionResult?, val errorMessage: ErrorMessage?) : NavigationEvent()
    data class Details(val navigationState: NavigationState) : NavigationEvent()

}
