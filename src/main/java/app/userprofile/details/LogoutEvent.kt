/*
 * Three profile actions for logout: the Started and Completed markers, and OnFailed carrying an
 * ErrorMessage.
 */
package app.userprofile.details

import app.util3.ErrorMessage

sealed class LogoutEvent : ProfileAction {
  object Started : LogoutEvent()
  object Completed : LogoutEvent()
  data class OnFailed(val errorMessage: ErrorMessage) : LogoutEvent()
}
