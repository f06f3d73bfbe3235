/*
 * Paged outcome of a directory listing: either an error code and text, or entries with a paging
 * cursor.
 */
package app.directories

import app.media.DirectoryEntry

sealed class DirectoriesResult {
    data class DirectoriesError(val errorCode: Int, val errorMsg: String?, val errorInfo: String?): DirectoriesResult()
    data class DirectoriesSuccess(val directoriesEntry: List<DirectoryEntry>, val cursor: String?, val hasMore: Boolean): DirectoriesResult()
}
