/*
 * Immutable media directory record holding an id and optional localized names.
 */
package app.media

import app.error.OptionalLocalizedString

data class Directory(
    val id: DirectoryId,
    val names: OptionalLocalizedString?
)
