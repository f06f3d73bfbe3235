/*
 * Outcome of loading one directory page: the next cursor and more-pages flag, or an error.
 */
package directories.repository

import app.error.ErrorItem

sealed class DirectoryPageResult {

    data class Success(val cursor: String?, val hasMore: Boolean) : DirectoryPageResult()

    data class Error(val error: ErrorItem) : DirectoryPageResult()

}
