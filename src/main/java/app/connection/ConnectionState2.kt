/*
 * Lists the possible connection states: two wrap an optional NetworkError, and three are
 * singletons that carry no data.
 */
package app.connection

import app.result4.ResultError

internal sealed class ConnectionState2 {
    data class Error(val error: ResultError.NetworkError?) : ConnectionState2()

    /**
     * A plain object would print its class name and hash code, so each singleton here returns its
     * bare name instead.
     */
    object NetworkNotAvailable : ConnectionState2() {
        override fun toString(): String = "NetworkNotAvailable"
    }

    object WebSocketNotAvailable : ConnectionState2() {
        override fun toString(): String = "WebSocketNotAvailable"
    }

    data class UnrecoverableError(val error: ResultError.NetworkError?) : ConnectionState2()

    object ConnectionReleased : ConnectionState2() {
        override fun toString(): String = "ConnectionReleased"
    }
}
