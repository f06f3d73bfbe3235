/*
 * Combines the mode, a nullable directory list and the nested AppDirectoryState2 view state into
 * one UiState.
 */
package app.directory3

import app.directory2.AppDirectory
import app.store3.UiState

data class AppDirectoryState(
    val mode: AppDirectoryMode,
    val directories: List<AppDirectory>?,
    val viewState: AppDirectoryState2,
): UiState
