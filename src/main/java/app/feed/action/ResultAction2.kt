/*
 * Actions for an operation's lifecycle: started, completed, failed with an error message, or
 * retried.
 */
package app.feed.action

import app.store3.Action

import app.util3.ErrorMessage

sealed class ResultAction2 : Action {
  object OnCompleted2 : ResultAction2()
  data class OnFailed(val error: ErrorMessage) : ResultAction2()
  object OnStarted : ResultAction2()

  object OnRetry : ResultAction2()
}
