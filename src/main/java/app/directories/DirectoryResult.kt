package app.directories

import app.media.Directory

/**
 * Outcome of fetching a single directory; errors are returned, not thrown.
 */
sealed class DirectoryResult {
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?): DirectoryResult()
    data class Success(val directory: Directory): DirectoryResult()
}
