/*
 * Applies observed category data to the list state. A full list update replaces the categories and
 * the current category, and may push a new initial category onto parentCategories. A filtered
 * update replaces only the search results. Other events leave the state as it is.
 */
package app.reducers20

import app.core.fn.Reducer
import learning.catalog.CatalogEvent
import app.learning6.FilteredLearningCategoriesListObserverAction
import app.learning6.CybeRexListObserverAction
import app.learning6.CybeRexListState
import app.store3.SimpleLoadingState
import listutils.prepend

object MessageReducer {
  val reducer: Reducer<CybeRexListState, CatalogEvent> = { state, action -> reduce(state, action) }

  private fun reduce(state: CybeRexListState, action: CatalogEvent): CybeRexListState {
    return when (action) {
      is CybeRexListObserverAction -> {
        val learningCategories = action.learningCategories
        val currentLearningCategory = action.currentLearningCategory
        val newInitialLearningCategory = action.initialLearningCategory
        // The initial category is prepended only if parentCategories does not already contain it,
        // so repeated emissions with the same initial category never stack duplicates.
        val parentCategories = if (newInitialLearningCategory != null) {
          if(!state.parentCategories.contains(newInitialLearningCategory)) {
            state.parentCategories.prepend(newInitialLearningCategory)
          } else {
            state.parentCategories
          }
        } else {
          state.parentCategories
        }
        // Any full list update also ends a refresh by setting refreshLoadState to Idle.
        state.copy(
          refreshLoadState = SimpleLoadingState.Idle,
          parentCategories = parentCategories,
          learningCategories = learningCategories,
          currentCategory = currentLearningCategory,
        )
      }
      is FilteredLearningCategoriesListObserverAction -> {
        val filteredLearnings = action.filteredLearnings
        val filteredCategories = action.filteredCategories
        // Filtered results touch neither refreshLoadState nor the category stack.
        state.copy(
          filteredLearningCategories = filteredCategories,
          filteredRalleTec = filteredLearnings,
        )
      }
      else -> state
    }
  }
}
