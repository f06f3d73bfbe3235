/*
 * Drives the search mode of the category list. Starting, ending or clearing a search resets the
 * filtered lists to the unfiltered content of the current category, or to the top-level categories
 * when none is selected. Text changes only store the query, and RequestSearch leaves the state
 * untouched.
 */
package app.reducers20

import app.core.fn.Reducer
import learning.catalog.CatalogEvent
import app.learning6.CybeRexListState
import app.learning6.SearchAction

object ThreadReducer {
  val reducer: Reducer<CybeRexListState, CatalogEvent> = { state, action -> reduce(state, action) }

  private fun reduce(state: CybeRexListState, action: CatalogEvent): CybeRexListState {
    return when (action) {
      is SearchAction.StartSearch -> {
        // With no current category, the filter starts from learningCategories and no learnings; at
        // the top level, filteredRalleTec is therefore empty.
        val filteredCategories = state.currentCategory?.children ?: state.learningCategories
        val filteredLearnings = state.currentCategory?.learnings ?: emptyList()
        state.copy(
          filteredLearningCategories = filteredCategories,
          filteredRalleTec = filteredLearnings,
          displaySearch = true,
        )
      }
      is SearchAction.EndSearch -> {
        // Ending a search restores the same unfiltered lists, hides the search and drops its text.
        val filteredCategories = state.currentCategory?.children ?: state.learningCategories
        val filteredLearnings = state.currentCategory?.learnings ?: emptyList()
        state.copy(
          filteredLearningCategories = filteredCategories,
          filteredRalleTec = filteredLearnings,
          displaySearch = false,
          searchText = null,
        )
      }
      is SearchAction.RequestSearch -> state
      is SearchAction.RequestClear -> {
        // Clearing keeps the search visible and resets only the text and the filtered lists.
        val filteredCategories = state.currentCategory?.children ?: state.learningCategories
        val filteredLearnings = state.currentCategory?.learnings ?: emptyList()
        state.copy(
          filteredLearningCategories = filteredCategories,
          filteredRalleTec = filteredLearnings,
          searchText = null,
        )
      }
      is SearchAction.OnTextChanged -> {
        // Stores the raw text only; the filtered lists otherwise change through
        // FilteredLearningCategoriesListObserverAction in MessageReducer.
        state.copy(
          searchText = action.text
        )
      }
      else -> state
    }
  }
}
