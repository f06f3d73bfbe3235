/*
 * Sealed states for the directory entries section. Data, Empty and Error each carry a section
 * header, while Idle and Loading carry nothing.
 */
package directory.ui

import app.ui.error.UiGeneric
import featureitem.UiFeatureItem
import homepage.ui.UiHomepageSectionHeader

sealed class DirectoryEntriesState {
    data object Idle : DirectoryEntriesState()
    data object Loading : DirectoryEntriesState()

    /**
     * hasError and isLoading let a filled list still show that a reload failed or is running.
     */
    data class Data(
        val uiHeader: UiHomepageSectionHeader,
        val uiDirectoryEntriesList: List<UiFeatureItem>,
        val hasError: Boolean,
        val isLoading: Boolean,
    ) : DirectoryEntriesState()

    data class Empty(
        val uiHeader: UiHomepageSectionHeader,
        val uiEmpty: UiGeneric,
    ) : DirectoryEntriesState()

    data class Error(
        val uiHeader: UiHomepageSectionHeader,
        val uiError: UiGeneric
    ) : DirectoryEntriesState()
}
