/*
 * Outcome of a directory fetch: the directories with an optional cursor, or an error message.
 */
package app.directory

import app.directory2.AppDirectory

sealed class DirectoriesResult {
    data class DirectoriesSuccess(
            val directories: List<AppDirectory>,
            val cursor: String?
    ) : DirectoriesResult()

    data class DirectoriesError(val errorMsg: String): DirectoriesResult()
}
