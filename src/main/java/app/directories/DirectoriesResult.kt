package app.directories

import app.media.Directory

/**
 * Outcome of one page fetch; failures are returned as values, never thrown to callers.
 */
sealed class DirectoriesResult {
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?): DirectoriesResult()
    data class Success(val directoriesEntry: List<Directory>, val cursor: String?, val hasMore: Boolean): DirectoriesResult()
}
