package app.directory

import app.directory2.AppDirectoryEntry

/**
 * One page of entries; a null cursor marks the last page.
 */
sealed class PagedEntriesResult {
    data class Success(
            val appDirectoryEntries: List<AppDirectoryEntry>,
            val cursor: String?
    ) : PagedEntriesResult()

    data class Error(val errorMsg: String) : PagedEntriesResult()
}
