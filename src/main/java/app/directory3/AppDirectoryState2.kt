/*
 * Sealed hierarchy of UI states for an app directory screen: a top-level Idle, a family of list
 * states, a family of entry states, and a wrapper that ties an entry state to one directory id.
 * Redirection is nested here but does not extend AppDirectoryState2; it only describes a clicked
 * link.
 */
package app.directory3

import app.destination.Destination
import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry
import app.store3.UiState
import app.util3.ErrorMessage

sealed class AppDirectoryState2: UiState {

    object Idle : AppDirectoryState2()

    sealed class ListState : AppDirectoryState2() {
        /**
         * Holds a nullable error and an isLoading flag next to the directories, so one state can
         * carry data, an error and a running load at once, unlike Loading and Error.
         */
        data class Displayed(
            val error: ErrorMessage?,
            val directories: List<AppDirectory>,
            val isLoading: Boolean
        ) : ListState()

        object Loading : ListState()
        data class Error(val error: ErrorMessage) : ListState()
        object Idle : ListState()
        object Empty : ListState()
    }

    sealed class EntryState : AppDirectoryState2() {
        data class Displayed(
            val error: ErrorMessage?,
            val directoryEntries: List<AppDirectoryEntry>,
            val clickedLink: Redirection?,
            val isLoading: Boolean,
        ) : EntryState()

        object Loading : EntryState()
        data class Error(val message: ErrorMessage) : EntryState()
        object Empty : EntryState()
        object NoEntries : EntryState()
    }

    /**
     * Keeps directoryId outside the nullable directory, so the id is known even while no
     * AppDirectory object is held.
     */
    data class DirectoryEntryListState(
        val directoryId: String,
        val directory: AppDirectory?,
        val dataState: EntryState
    ) : AppDirectoryState2()

    /**
     * Carried by EntryState.Displayed.clickedLink; internalLink and organizationId may be null,
     * while url is always present.
     */
    data class Redirection(
        val url: String,
        val internalLink: Destination?,
        val organizationId: String?
    )
}
