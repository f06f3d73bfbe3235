/*
 * Converts an ApiDirectory into a Directory, returning null and reporting a mandatory-field error
 * to the log monitor when the id is absent.
 */
package app.mapping

import app.core.LanguageCode
import app.directory.models.ApiDirectory
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.LocaleMapper
import app.media.Directory
import app.media.DirectoryId

fun ApiDirectory.toDomain(preferredUserLanguages: List<String>): Directory? {
    // Copying id into a local val lets the null check below smart-cast it, so DirectoryId(id)
    // receives a non-null value.
    val id = id
    if (id == null) {
        LogMonitorRegistry.monitor?.report(
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = mapOf(
                    "objectId" to null,
                    "className" to ApiDirectory::class.simpleName,
                    "errorType" to "MissingMandatoryField",
                    "missingField" to "id")
            )
        )
        return null
    }

    // names holds the single entry LocaleMapper picks for the preferred languages, each wrapped as
    // a LanguageCode with a null second argument; it stays null when name is absent.
    return Directory(
        id = DirectoryId(id),
        names = name?.let { LocaleMapper.selectLocalizedEntry(it, preferredUserLanguages.map { LanguageCode(it, null) }) },
    )
}
