/*
 * Stream messages for a refresh's lifecycle; unlike LoadEvent, success carries no cursor or paging
 * data.
 */
package app.stream.state

import app.util3.ErrorMessage

sealed class RefreshEvent : StreamMessage {

    data object OnEmpty : RefreshEvent()

    data object OnStarted : RefreshEvent()

    data object OnSucceed : RefreshEvent()

    data class OnFailed(val errorMessage: ErrorMessage) : RefreshEvent()
}
