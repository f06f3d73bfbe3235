/*
 * A connection is exactly one of three states; only Connected carries an id.
 */
package chat

sealed class ConnectionState2 {
    object Connecting : ConnectionState2()
    data class Connected(val connectionId: String) : ConnectionState2()
    object Disconnected : ConnectionState2()
}
