/*
 * Offers two reducers over the same state: one for category and learning clicks, one for back
 * presses. parentCategories works as a stack whose head is the current category; clicks push onto
 * it and back pops it. Opening a learning object is signalled through navigationState, and
 * OnNavigationHandled resets it to Idle.
 */
package app.reducers20

import app.core.fn.Reducer
import learning.catalog.CatalogEvent
import app.learning6.CybeRexListState
import app.learning6.NavigationState
import app.learning6.NavigationTarget
import app.learning6.SearchAction
import listutils.prepend

object ReplyReducer {
  val replyReducer: Reducer<CybeRexListState, CatalogEvent> = { state, action -> reduceReply(state, action) }
  val navigationReducer: Reducer<CybeRexListState, CatalogEvent> = { state, action -> reduceNavigation(state, action) }


  private fun reduceNavigation(state: CybeRexListState, action: CatalogEvent): CybeRexListState {
    return when (action) {
      is SearchAction.OnBackPressed -> {
        val parentCategories = state.parentCategories
        // Pop the current category; finish when nothing is left to go back to.
        if (parentCategories.isNotEmpty() && (parentCategories.size > 1 || state.initialCategoryId == null)) {
          // Example: [C, B, A] becomes [B, A] with B current. With no initial category id, [A]
          // pops to [] and currentCategory becomes null.
          state.copy(
            parentCategories = parentCategories.drop(1),
            currentCategory = parentCategories.drop(1).firstOrNull()
          )
        } else {
          // Reached when the stack is empty, or holds one entry while an initial category id is
          // set; the stack is left unchanged.
          state.copy(level = NavigationTarget.Finished(fromUp = false))
        }
      }

      else -> state
    }
  }

  private fun reduceReply(state: CybeRexListState, action: CatalogEvent): CybeRexListState {
    // A category click pushes it onto the stack, makes it current, and closes any open search
    // along with its text.
    return when (action) {
      is SearchAction.OnCategoryClicked -> state.copy(
        parentCategories = state.parentCategories.prepend(action.learningCategory),
        currentCategory = action.learningCategory,
        displaySearch = false,
        searchText = null,
      )
      is SearchAction.OnLearningClicked -> state.copy(
        navigationState = NavigationState.OpenLearningObject(action.learningObjectUrl)
      )
      is SearchAction.OnNavigationHandled -> state.copy(
        navigationState = NavigationState.Idle
      )
      else -> state
    }
  }
}
