/*
 * Describes one stored home page shortcut and carries the string adapters that
 * HomePageShortcutQueries uses for its two enum columns. Equality and hashing are hand-written
 * over all four fields, which gives value semantics without a data class.
 */
package app.homepage.shortcut

import app.cash.sqldelight.ColumnAdapter

class HomePageShortcut(
    val shortcutType: ShortcutType,
    val shortcutId: String,
    val shortcutPosition: Long,
    val featureType: ShortcutFeatureType?,
) {

    /**
     * featureTypeAdapter is only applied when featureType is non-null. A null is written and read
     * back as SQL NULL.
     */
    class ShortcutAdapters(
        val typeAdapter: ColumnAdapter<ShortcutType, String>,
        val featureTypeAdapter: ColumnAdapter<ShortcutFeatureType, String>,
    )


    override fun toString(): String {
        return "DbHomePageShortcut(shortcut_type=$shortcutType, shortcut_id=$shortcutId, shortcut_position=$shortcutPosition, shortcut_feature_type=$featureType)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomePageShortcut) return false
        if (shortcutType != other.shortcutType) return false
        if (shortcutId != other.shortcutId) return false
        if (shortcutPosition != other.shortcutPosition) return false
        if (featureType != other.featureType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = shortcutType.hashCode()
        result = 31 * result + shortcutId.hashCode()
        result = 31 * result + shortcutPosition.hashCode()
        result = 31 * result + (featureType?.hashCode() ?: 0)
        return result
    }
}
