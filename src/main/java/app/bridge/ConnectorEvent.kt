/*
 * Inputs to the connector flow, from setup through login, back and redirect. They implement
 * ConnectorMessage, the type ConnectorResult also implements.
 */
package app.bridge

import app.destination.Destination
import app.util3.ErrorMessage

sealed class ConnectorEvent : ConnectorMessage {
  data class Init(val identifier: ConnectorIdentifier) : ConnectorEvent()
  data class OnErrorHandled(val error: ErrorMessage) : ConnectorEvent()
  data object OnBackPressed : ConnectorEvent()
  object OnLoginClicked : ConnectorEvent()
  data object OnLoginClickedHandled : ConnectorEvent()
  data class OnRedirectReceived(val link: Destination.ConnectorRedirect) : ConnectorEvent()
}
