package app.scope

/**
 * The connector that a micro app asks the host to connect: its id and the address to connect it
 * at, as MCConnectorInputImpl carries them.
 */
interface ConnectorInput {
    val connectorId: String
    val connectorUrl: String
}
