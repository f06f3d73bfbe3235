/*
 * Actions that report how an operation ended: completed, failed with an error message, or
 * cancelled.
 */
package app.feed.action

import app.store3.Action

import app.util3.ErrorMessage

sealed class ResultAction : Action {
  object OnCompleted : ResultAction()
  data class OnFailed(val error: ErrorMessage) : ResultAction()
  object OnCancelled : ResultAction()
}
