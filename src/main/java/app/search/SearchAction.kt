/*
 * Defines, as a sealed hierarchy of Action subtypes, every input a search feature accepts: taps,
 * text edits, requests to search, load, retry, refresh or clear, acknowledgements that an open or
 * error was handled, and view-state markers. Because the hierarchy is sealed, a when over
 * SearchAction can be checked for exhaustiveness.
 */
package app.search

import search.EntryIdentifier

sealed class SearchAction : Action {

    data object Init : SearchAction() {
        override fun toString(): String = "Init"
    }

    /**
     * Carries both the tapped row's position and the entry's identifier.
     */
    data class OnEntryTapped(val position: Int, val identifier: EntryIdentifier) : SearchAction()

    data class OnEntryOpenHandled(val id: String) : SearchAction()

    data object OnBackPressed : SearchAction()

    data object RequestClear : SearchAction()

    data class OnErrorHandled(val errorMessageId: String) : SearchAction()

    data object RequestRetry : SearchAction()

    data object RequestRetryLoadMore : SearchAction()

    data object RequestRefresh : SearchAction()

    data object RequestLoadMore : SearchAction()

    data object RequestSearch : SearchAction()

    data object OnFilterTapped : SearchAction()

    data class RequestSearchForTag(val tag: String) : SearchAction()

    data class OnTextChanged(val text: String) : SearchAction()

    /**
     * ViewState cases are also SearchActions, so an exhaustive when over SearchAction must cover
     * these four objects as well.
     */
    sealed class ViewState : SearchAction() {

        data object Idle : ViewState()

        data object Empty : ViewState()

        data object Data : ViewState()

        data object Error : ViewState()
    }
}
