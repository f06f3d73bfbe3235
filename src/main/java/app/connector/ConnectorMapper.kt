/*
 * Converts connector types from the net.melroro package into app types: the connection state maps
 * one to one, and connector input becomes an MCConnectorInputImpl that copies its id and URL.
 */
package app.connector

import connector.ConnectorResult as ConnectionState
import app.scope.ConnectorInput
import net.melroro.ConnectionState2
import net.melroro.ConnectorInput as ConnectorInfo

fun ConnectionState.mapConnectionState(): ConnectionState2 {
    return when (this) {
        ConnectionState.Connected -> ConnectionState2.Connected
        ConnectionState.NotConnected -> ConnectionState2.NotConnected
    }
}

fun ConnectorInfo.mapConnectorInput(): ConnectorInput {
    return MCConnectorInputImpl(
        connectorId = connectorId,
        connectorUrl = connectorUrl,
    )
}
