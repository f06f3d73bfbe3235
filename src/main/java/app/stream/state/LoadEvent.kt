/*
 * Stream messages for a load's lifecycle: started, empty, failed with an ErrorMessage, or
 * succeeded with cursor and hasMore.
 */
package app.stream.state

import app.util3.ErrorMessage

sealed class LoadEvent : StreamMessage {

    data object OnEmpty : LoadEvent() // for empty stream

    data object OnStarted : LoadEvent()

    data class OnFailed(val errorMessage: ErrorMessage) : LoadEvent()

    data class OnSucceed(val cursor: String?, val hasMore: Boolean) : LoadEvent()
}
