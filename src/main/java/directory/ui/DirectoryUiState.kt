/*
 * Top-level state of the directory screen. Its single Data variant holds the top bar, the
 * navigation outcome, and the preview, feature and directory-entry sections.
 */
package directory.ui

import app.topbar.TopAppBarState

sealed class DirectoryUiState {
    abstract val uiNavigationState: NavigationState
    abstract val uiTopNavigation: TopAppBarState?

    data class Data(
        override val uiTopNavigation: TopAppBarState?,
        override val uiNavigationState: NavigationState,
        val uiPreviewState: PreviewState,
        val uiFeatureState: FeatureState,
        val uiDirectoryEntriesState: DirectoryEntriesState,
    ) : DirectoryUiState()
}
