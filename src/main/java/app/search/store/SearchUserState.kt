/*
 * Pairs the query being edited and the validated query with the load state.
 */
package app.search.store

import app.store3.UiState
import user.SearchUserQuery

data class SearchUserState(
  val queryField: SearchUserQuery,
  val validatedQuery: SearchUserQuery,

  val internalState: SearchLoadState
) : UiState
