/*
 * Holds one row of selectAllShortcuts: four shortcut columns that are always present and eight
 * joined directory entry columns that are all nullable, because the LEFT JOIN fills them with null
 * when no entry matches the shortcut id. toString, equals and hashCode are hand-written over all
 * twelve fields.
 */
package app.homepage.shortcut

import app.directory5.DirectoryEntryType
import app.storage.model.DbOptionalLocalizedString

/**
 * A null directoryEntryId marks a shortcut with no matching directory entry, since a matched row
 * always carries the id it was joined on.
 */
class ShortcutQueryResult (
    val shortcutType: ShortcutType,
    val shortcutId: String,
    val shortcutPosition: Long,
    val featureType: ShortcutFeatureType?,
    val directoryEntryId: String?,
    val directoryEntryDirectoryId: String?,
    val directoryEntryName: DbOptionalLocalizedString?,
    val directoryEntryLink: DbOptionalLocalizedString?,
    val directoryEntryThumbnail: String?,
    val directoryEntryTags: List<String>?,
    val directoryEntryIsFavorite: Boolean?,
    val directoryEntryType: DirectoryEntryType?,
) {

    
    /**
     * Uses the query label and the SQL column names rather than this class's property names.
     */
    override fun toString(): String {
        return "SelectAllShortcuts(shortcut_type=$shortcutType, shortcut_id=$shortcutId, shortcut_position=$shortcutPosition, shortcut_feature_type=$featureType, directory_entry_id=$directoryEntryId, directory_entry_directory_id=$directoryEntryDirectoryId, directory_entry_name=$directoryEntryName, directory_entry_link=$directoryEntryLink, directory_entry_thumbnail=$directoryEntryThumbnail, directory_entry_tags=$directoryEntryTags, directory_entry_is_favorite=$directoryEntryIsFavorite, directory_entry_type=$directoryEntryType)"
    }

    
    /**
     * Tags compare as lists, element by element and in order, so the same tags in a different
     * order are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ShortcutQueryResult) {
            return shortcutType == other.shortcutType &&
            shortcutId == other.shortcutId &&
            shortcutPosition == other.shortcutPosition &&
            featureType == other.featureType &&
            directoryEntryId == other.directoryEntryId &&
            directoryEntryDirectoryId == other.directoryEntryDirectoryId &&
            directoryEntryName == other.directoryEntryName &&
            directoryEntryLink == other.directoryEntryLink &&
            directoryEntryThumbnail == other.directoryEntryThumbnail &&
            directoryEntryTags == other.directoryEntryTags &&
            directoryEntryIsFavorite == other.directoryEntryIsFavorite &&
            directoryEntryType == other.directoryEntryType
        }
        return false
    }

    
    /**
     * Each null field adds 0 before the next multiplication by 31. A null directoryEntryIsFavorite
     * and false therefore hash differently, 0 versus 1237, which matches equals treating them as
     * different.
     */
    override fun hashCode(): Int {
        var result = shortcutType.hashCode()
        result = 31 * result + shortcutId.hashCode()
        result = 31 * result + shortcutPosition.hashCode()
        result = 31 * result + (featureType?.hashCode() ?: 0)
        result = 31 * result + (directoryEntryId?.hashCode() ?: 0)
        result = 31 * result + (directoryEntryDirectoryId?.hashCode() ?: 0)
        result = 31 * result + (directoryEntryName?.hashCode() ?: 0)
        result = 31 * result + (directoryEntryLink?.hashCode() ?: 0)
        result = 31 * result + (directoryEntryThumbnail?.hashCode() ?: 0)
        result = 31 * result + (directoryEntryTags?.hashCode() ?: 0)
        result = 31 * result + (directoryEntryIsFavorite?.hashCode() ?: 0)
        result = 31 * result + (directoryEntryType?.hashCode() ?: 0)
        return result
    }
}
