/*
 * Feature shortcut section, Idle until a feature list exists, then a header with items.
 */
package directory.ui

import featureitem.UiFeatureItem
import homepage.ui.UiHomepageSectionHeader

sealed class FeatureState {
    data object Idle : FeatureState()

    data class Data(
        val uiHeader: UiHomepageSectionHeader,
        val uiFeatureList: List<UiFeatureItem>,
    ) : FeatureState()
}
