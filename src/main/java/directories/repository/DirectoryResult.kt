/*
 * Outcome of a single-directory operation: success without data, or a wrapped error.
 */
package directories.repository

import app.error.ErrorItem

sealed class DirectoryResult {

    data object Success : DirectoryResult()

    data class Error(val error: ErrorItem) : DirectoryResult()

}
