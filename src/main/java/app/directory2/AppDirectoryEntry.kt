/*
 * Describes one directory entry: localized link and name, tags, an optional thumbnail and
 * directory, and its kind.
 */
package app.directory2

import app.chat.model.CommunityTag
import app.feed2.LocalizedString

data class AppDirectoryEntry(
    val id: String,
    val directory: String?,
    val link: LocalizedString,
    val tags: List<CommunityTag>,
    val name: LocalizedString,
    val thumbnail: String?,
    val entryType: LinkKind,
)
