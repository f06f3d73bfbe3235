/*
 * Maps a directory to and from its cached row: the id is unwrapped from, or rewrapped in,
 * DirectoryId, and the optional names pass through the localized-string converters, staying null
 * when absent.
 */
package app.mapping2

import app.directory4.DbDirectory as CachedDirectory
import app.localization.toDbOptionalLocalizedString
import app.localization.toOptionalLocalizedString
import app.media.Directory
import app.media.DirectoryId

fun Directory.toCacheModel(): CachedDirectory {
    return CachedDirectory(
            directory_id = id.id,
            directory_name = names?.toDbOptionalLocalizedString()
    )
}

fun CachedDirectory.toNetworkModel(): Directory {
    return Directory(
            id = DirectoryId(directory_id),
            names = directory_name?.toOptionalLocalizedString()
    )
}
