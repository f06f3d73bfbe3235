/*
 * Names a connector by id, with an optional, nullable fallback URL.
 */
package app.bridge

data class ConnectorIdentifier(val id: String, val fallbackUrl: String?)
