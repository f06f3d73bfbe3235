/*
 * Success or failure reports, sharing the ConnectorMessage type with connector events.
 */
package app.bridge

import app.util3.ErrorMessage

sealed class ConnectorResult : ConnectorMessage {
  data object OnSucceed : ConnectorResult()
  data class OnFailed(val errorMessage: ErrorMessage) : ConnectorResult()
}
