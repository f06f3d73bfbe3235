/*
 * Connector flow state: Pending, or Finished with fromUp and an optional result or error.
 */
package app.bridge

import app.feed2.CompletionResult
import app.util3.ErrorMessage

sealed class ConnectorOutcome {
  object Pending : ConnectorOutcome()
  data class Finished(
    val fromUp: Boolean,
    val result: CompletionResult? = null,
    val errorMessage: ErrorMessage? = null
  ) : ConnectorOutcome()
}
