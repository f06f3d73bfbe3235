/*
 * Describes a directory with an id, an optional localized name and a favorites flag.
 */
package app.directory2

import app.feed2.LocalizedString

data class AppDirectory(
    val id: String,
    val name: LocalizedString?,
    val isFavorites: Boolean,
)
