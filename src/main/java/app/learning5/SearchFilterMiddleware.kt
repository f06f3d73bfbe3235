package app.learning5

import app.learning.search.RalleTecListState
import app.learning.search.SearchAction
import app.learning.search.SearchResult
import app.store3.Store

internal object SearchFilterMiddleware : (SearchAction, Store, (SearchAction) -> Unit) -> Unit {

    override fun invoke(action: SearchAction, store: Store, next: (SearchAction) -> Unit) {
        // Captured before next so that filtering runs only when the reducer actually changed the
        // search text.
        val previousSearchState = (store.state as RalleTecListState).searchText

        next(action)

        val newSearchText = (store.state as RalleTecListState).searchText
        val isDisplaySearch = (store.state as RalleTecListState).isDisplaySearch
        val originalList = (store.state as RalleTecListState).ralleTec
        if (originalList.isNotEmpty() && isDisplaySearch && newSearchText != null && newSearchText != previousSearchState) {
            // Case-insensitive prefix match on the title. For example, "ma" keeps "Math" and drops
            // "Algebra". Titles whose value is null are never kept.
            val filteredList = originalList.filter { learningObject -> learningObject.title.value?.startsWith(newSearchText, true) == true }
            store.dispatch(SearchResult(filteredList))
        }
    }
}
