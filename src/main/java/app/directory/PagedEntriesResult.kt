package app.directory

import app.directory2.AppDirectoryEntry

/**
 * One page of directory entries with the next-page cursor, or an error message.
 */
sealed class PagedEntriesResult {
    data class PagedEntriesSuccess(
            val appDirectoryEntries: List<AppDirectoryEntry>,
            val cursor: String?
    ) : PagedEntriesResult()

    data class PagedEntriesError(val errorMsg: String) : PagedEntriesResult()
}
