/*
 * Distinguishes details for one directory, given by id with an optional title, from Create.
 */
package app.directory3

import app.store3.UiState

sealed class AppDirectoryMode: UiState {
    data class AppDirectoryDetails(
        val appDirectoryId: String,
        val title: String?,
    ): AppDirectoryMode()

    object Create: AppDirectoryMode()
}
