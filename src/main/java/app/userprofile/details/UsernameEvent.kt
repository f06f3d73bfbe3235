/*
 * Three profile actions for a username operation: Started and Completed markers, and OnFailed
 * carrying an ErrorMessage.
 */
package app.userprofile.details

import app.util3.ErrorMessage

sealed class UsernameEvent : ProfileAction {
  object Started : UsernameEvent()
  object Completed : UsernameEvent()
  data class OnFailed(val errorMessage: ErrorMessage) : UsernameEvent()
}
