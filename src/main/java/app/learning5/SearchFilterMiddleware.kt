/*
 * Narrows the loaded objects to those whose title starts with the search text, whenever that text
 * changes while search is shown.
 */
package app.learning5

import app.core.fn.Middleware
import app.core.fn.Next
import app.learning.search.LearningAction
import app.learning.search.LoadedObjects
import app.learning.search.RalleTecListState
import app.store3.Action
import app.store3.ApiFields

internal object SearchFilterMiddleware : Middleware<LearningAction> {

    override fun invoke(action: LearningAction, store: ApiFields<LearningAction, *>, next: Next<Action>) {
        val previousSearchState = (store.currentState as RalleTecListState).searchText

        next(action)

        val newSearchText = (store.currentState as RalleTecListState).searchText
        val isDisplaySearch = (store.currentState as RalleTecListState).displaySearch
        val originalList = (store.currentState as RalleTecListState).ralleTec
        // Compares with the text from before next, so an unchanged or null text or an empty list
        // dispatches nothing.
        if (originalList.isNotEmpty() && isDisplaySearch && newSearchText != null && newSearchText != previousSearchState) {
            // Case is ignored and null titles never match, e.g. "ma" keeps "Math" but not
            // "Grammar".
            val filteredList = originalList.filter { learningObject -> learningObject.title.value?.startsWith(newSearchText, true) == true }
            store.dispatch(LoadedObjects(filteredList))
        }
    }
}
