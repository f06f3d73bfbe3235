/*
 * Pairs a connector id with its URL, printed under the label Input.
 */
package net.melroro

data class ConnectorInput(
    val connectorId: String,
    val connectorUrl: String,
) {
    override fun toString(): String = "Input(connectorId=$connectorId, connectorUrl=$connectorUrl)"
}
