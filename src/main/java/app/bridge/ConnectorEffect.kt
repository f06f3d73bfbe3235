/*
 * Side effects for the connector flow: open an authorize URL, or acknowledge it.
 */
package app.bridge

sealed class ConnectorEffect {
  object OnAuthorizeLinkHandled : ConnectorEffect()
  data class OpenAuthorizeLink(val url: String) : ConnectorEffect()
}
