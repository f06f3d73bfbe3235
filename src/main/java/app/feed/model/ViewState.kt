/*
 * Screen-level state: idle, loading, failed with a message, or empty.
 */
package app.feed.model

import app.util3.ErrorMessage

sealed class ViewState {
  data object Idle : ViewState()
  data object Loading : ViewState()
  data class Error(val errorMessage: ErrorMessage) : ViewState()
  data object Empty : ViewState()
}
