/*
 * Models where a search's results stand: not loaded, idle, loading, error, empty or results.
 * Results carries isLoadingMore and errorLoadingMore beside the users, so a page load that is
 * running or has failed does not hide the rows already shown.
 */
package app.search.store

import app.store3.UiState
import app.util3.ErrorMessage
import user.UserSimple

sealed class SearchLoadState : UiState {
  object Idle                                                                   : SearchLoadState()
  object Loading                                                                : SearchLoadState()
  data class Error(val error: ErrorMessage)                                     : SearchLoadState()
  object Empty                                                                  : SearchLoadState()
  data class Results(val users: List<UserSimple>, val isLoadingMore: Boolean, val errorLoadingMore: ErrorMessage?) : SearchLoadState()
  object NotLoaded                                                              : SearchLoadState()
}
