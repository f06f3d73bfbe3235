/*
 * Models what a screen shows: loading, empty and idle are singletons, and only the error state
 * carries data, an ErrorMessage.
 */
package feed.state

import app.util3.ErrorMessage

sealed class ScreenState {
    object LoadingState : ScreenState()
    data class Error(val error: ErrorMessage) : ScreenState()
    object EmptyState : ScreenState()
    object IdleState : ScreenState()
}
