package shortcutmapper

import app.feature2.Feature
import iv.UiShortcut
import shortcuts.mapping.toShortcut

/**
 * A feature as a shortcut card; with a null onClick the card is not clickable.
 */
object UiShortcutMapper {
    fun toUiShortcut(feature: Feature, onClick: (() -> Unit)?): UiShortcut? =
        feature.toShortcut { onClick?.invoke() }?.copy(onClick = onClick)
}
