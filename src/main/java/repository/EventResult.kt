package repository

import app.util3.ErrorMessage
import ws.EventUpdate

/** One event as the back end answers it (`Repository.create`), or the error of the request. */
sealed class EventResult {
    data class Success(val event: EventUpdate) : EventResult()

    data class Error(val error: ErrorMessage) : EventResult()
}
