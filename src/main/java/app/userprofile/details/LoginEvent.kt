/*
 * Three profile actions for login: the Started and Completed markers, and OnFailed carrying an
 * ErrorMessage.
 */
package app.userprofile.details

import app.util3.ErrorMessage

sealed class LoginEvent : ProfileAction {
  object Started : LoginEvent()
  object Completed : LoginEvent()
  data class OnFailed(val errorMessage: ErrorMessage) : LoginEvent()
}
