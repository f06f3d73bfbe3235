package app.directory2

import app.feed2.LocalizedString

data class AppDirectoryEntry(
    val id: String,
    val directory: String?,
    val link: LocalizedString,
    val tags: List<String>,
    val name: LocalizedString,
    val thumbnail: String?,
    val entryType: LinkKind,
)
