/*
 * Defines the closed set of actions for the app directory flow, each an app.store3 Action. Init,
 * directory and entry selection, resolved entries, error handling, dismiss, back, refresh and
 * redirection handling also implement AppDirectoryAction. Retry, Reset and the fetch and query
 * results implement only AppDirectoryEvent.
 */
package app.directory3

import app.destination.Destination
import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry
import app.feed2.LocalizedString
import app.store3.Action
import app.util3.ErrorMessage

sealed class AppDirectoryEvent: Action {
    /**
     * Carries the AppDirectoryMode that the flow starts in.
     */
    data class Init(val mode: AppDirectoryMode): AppDirectoryEvent(), AppDirectoryAction
    data class OnDirectorySelected(val appDirectory: AppDirectory): AppDirectoryEvent(),
        AppDirectoryAction
    /**
     * Either of calviNorLink and organizationId may be null, while the raw link is always present.
     */
    data class ResolvedEntry(val link: String, val internalLink: Destination?, val organizationId: String?): AppDirectoryEvent(), AppDirectoryAction
    data class EntrySelected(val link: LocalizedString): AppDirectoryEvent(), AppDirectoryAction
    data class ErrorHandled(val error: ErrorMessage): AppDirectoryEvent(), AppDirectoryAction
    object Dismiss: AppDirectoryEvent(), AppDirectoryAction
    object Back: AppDirectoryEvent(), AppDirectoryAction
    object Refresh: AppDirectoryEvent(), AppDirectoryAction
    /**
     * Unlike Refresh, Retry is not an AppDirectoryAction, so code that accepts only
     * AppDirectoryAction cannot receive it.
     */
    object Retry: AppDirectoryEvent()

    /**
     * Entry and directory fetches each report through a failed and succeeded pair, carrying either
     * an ErrorMessage or the fetched list.
     */
    data class EntryListFetchFailed(val error: ErrorMessage): AppDirectoryEvent()
    data class EntryListFetchSucceeded(val directoryEntries: List<AppDirectoryEntry>): AppDirectoryEvent()
    data class DirectoryListFetchFailed(val error: ErrorMessage): AppDirectoryEvent()
    data class DirectoryListFetchSucceeded(val directories: List<AppDirectory>): AppDirectoryEvent()

    /**
     * openedLink is nullable, so this event can be sent with no Redirection.
     */
    data class OnEntrySelectedHandled(val openedLink: AppDirectoryState2.Redirection?): AppDirectoryEvent(), AppDirectoryAction
    data class QueryEntryListSucceeded(val directoryEntries: List<AppDirectoryEntry>): AppDirectoryEvent()
    /**
     * Reset carries no data.
     */
    object Reset: AppDirectoryEvent()
    data class QueryDirectoryListSucceeded(val directories: List<AppDirectory>): AppDirectoryEvent()
}
