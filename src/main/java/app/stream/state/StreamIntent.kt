/*
 * Intents sent into the stream store: Init binds a StreamId, others request paging or refresh,
 * acknowledge handled errors, or report back presses and visibility.
 */
package app.stream.state

import app.spotlight.StreamId
import app.util3.ErrorMessage

sealed class StreamIntent : StreamMessage {
    data class Init(val streamId: StreamId) : StreamIntent()

    data object RequestLoadMore : StreamIntent()

    data object RequestRefresh : StreamIntent()

    data class ErrorHandled(val error: ErrorMessage) : StreamIntent()

    data object OnBackPressed : StreamIntent()

    data object OnIsVisible : StreamIntent()

    data class RefreshStreamErrorHandled(val error: ErrorMessage) : StreamIntent()

    data class RefreshStreamContentsErrorHandled(val error: ErrorMessage) : StreamIntent()
}
