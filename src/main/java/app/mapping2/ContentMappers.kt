package app.mapping2

import app.cache.CachedDirectory
import app.common.toDbOptionalLocalizedString
import app.common.toOptionalLocalizedString
import app.media.Directory
import app.media.DirectoryId

/**
 * Maps the domain directory to its cached row; a null names value stays null instead of being
 * converted.
 */
fun Directory.toCacheModel(): CachedDirectory {
    return CachedDirectory(
            id = id.value,
            names = names?.let { toDbOptionalLocalizedString(it) }
    )
}

/**
 * Rebuilds the domain directory from the cached row, wrapping the raw id back into DirectoryId.
 */
fun CachedDirectory.toNetworkModel(): Directory {
    return Directory(
            id = DirectoryId(id),
            names = names?.let { toOptionalLocalizedString(it) }
    )
}
