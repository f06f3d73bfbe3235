/*
 * Closed set of search actions that also count as SearchMessage values; a when over them must
 * cover every case, including the nested sort ones.
 */
package document.store

import app.content13.SpaceId

sealed class SearchAction : SearchMessage {
    data object LoadMore : SearchAction()

    /**
     * Carries the space identifier that the search runs in.
     */
    data class Init(val spaceIdentifier: SpaceId) : SearchAction()

    data class OnSearchValueChanged(val search: String) : SearchAction()

    data object OnRequestSearch : SearchAction()

    data object OpenBottomSheet : SearchAction()
    data object CloseBottomSheet : SearchAction()

    /**
     * Sort choices and Apply share this parent, so a handler can match every sort step at once.
     */
    sealed class SortOption : SearchAction() {
        data object MostRecent : SortOption()
        data object LeastRecent : SortOption()
        data object Apply : SortOption()
    }
    data object InitSearch : SearchAction()
    data object RequestRefresh : SearchAction()
}
