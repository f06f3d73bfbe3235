/*
 * Events of the search screen: finishing, opening a result either directly or as a web entry with
 * its optional link and organization, and publishing a new screen state.
 */
package app.search.ui

import app.destination.Destination
import search.ResourceItem

sealed class SearchEvent2 {
    data class Finished(val fromUp: Boolean) : SearchEvent2()
    sealed class EntryAction : SearchEvent2() {
        data class SearchEntry(val entry: ResourceItem) : EntryAction()
        data class WebEntry(
            val entry: ResourceItem,
            val appWebLink: Destination?,
            val url: String,
            val organizationId: String?
        ) : EntryAction()
    }

    data class Search(val screenState: SearchUiState) : SearchEvent2()
}
