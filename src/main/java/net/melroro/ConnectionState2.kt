package net.melroro

/**
 * Whether the connector that a micro app asked for was connected, as the host's connector result
 * is mapped to it.
 */
sealed class ConnectionState2 {
    data object Connected : ConnectionState2()
    data object NotConnected : ConnectionState2()
}
