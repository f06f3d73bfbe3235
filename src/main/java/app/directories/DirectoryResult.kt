/*
 * Outcome of a single-directory fetch: either one mapped Directory or an error code and text.
 */
package app.directories

import app.media.Directory

sealed class DirectoryResult {
    data class DirectoryError(val errorCode: Int, val errorMsg: String?, val errorInfo: String?): DirectoryResult()
    data class DirectorySuccess(val directory: Directory): DirectoryResult()
}
