/*
 * Data class implementing ConnectorInput that holds a connector's id and URL as strings.
 */
package app.connector

import app.scope.ConnectorInput

data class MCConnectorInputImpl(
    override val connectorId: String,
    override val connectorUrl: String,
): ConnectorInput
