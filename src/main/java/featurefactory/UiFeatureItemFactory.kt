package featurefactory

import app.feature2.Feature
import featureitem.UiFeatureItem
import shortcutmapper.UiShortcutMapper

/**
 * Builds a row of the shortcut choice from a feature, with the title and image its shortcut
 * shows; a feature that has no shortcut form gives null.
 */
object UiFeatureItemFactory {
    fun create(feature: Feature, isSelected: Boolean, isEnabled: Boolean, onClick: (() -> Unit)?): UiFeatureItem? =
        UiShortcutMapper.toUiShortcut(feature, onClick)?.let {
            UiFeatureItem(it.id, it.title, it.image, isSelected, isEnabled, onClick)
        }
}
