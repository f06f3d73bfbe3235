package app.mapping

import app.directory.models.ApiDirectoryEntry
import app.directory.models.ApiDirectoryEntryType
import app.core.LanguageCode
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapper.toLegacyTag
import app.mapping3.LocaleMapper
import app.media.DirectoryEntry
import app.media.DirectoryEntryId
import app.media.DirectoryEntryType
import app.media.DirectoryId

fun List<ApiDirectoryEntry>.toDomainList(preferredUserLanguages: List<String>): List<DirectoryEntry> {
    // The output can be shorter than the input but keeps its order: three entries where the second
    // has no id yield two results.
    return this.mapNotNull { it.toDomain(preferredUserLanguages) }
}

/**
 * Returns null when id or directory is null; otherwise builds the entry.
 */
fun ApiDirectoryEntry.toDomain(preferredUserLanguages: List<String>): DirectoryEntry? {
    this.id?.let { id ->
        val entryId = DirectoryEntryId(id)
        val directoryId = this.directory?.let { DirectoryId(it) }

        if (directoryId == null) {
            // With no monitor registered, nothing is reported, but the entry is still dropped.
            LogMonitorRegistry.monitor?.report(
                Log2(
                    message = "Mandatory Field Error",
                    severity = ErrorSeverity.ERROR,
                    category = ErrorCategory.API,
                    metadata = mapOf(
                        "objectId" to entryId.value,
                        "className" to ApiDirectoryEntry::class.simpleName,
                        "errorType" to "MissingMandatoryField",
                        "missingField" to "id")
                )
            )
            return null
        }

        // A null type becomes UNKNOWN, and a null markedAsFavorite becomes false. Tags that
        // toLegacyTag cannot map are left out. Link and name stay null when the API omits them.
        return DirectoryEntry(
            id = entryId,
            directoryId = directoryId,
            type = type?.toDomainType() ?: DirectoryEntryType.UNKNOWN,
            link = link?.let { LocaleMapper.selectLocalizedEntry(it, preferredUserLanguages.map { LanguageCode(it, null) }) },
            name = name?.let { LocaleMapper.selectLocalizedEntry(it, preferredUserLanguages.map { LanguageCode(it, null) }) },
            tags = tagsDetails?.mapNotNull { it.toLegacyTag() },
            thumbnailUrl = thumbnail,
            isFavorite = markedAsFavorite ?: false,
        )
    }?:run {
        // This branch runs only when id is null, so objectId is reported as null.
        LogMonitorRegistry.monitor?.report(
            Log2(
                message = "Mandatory Field Error",
                severity = ErrorSeverity.ERROR,
                category = ErrorCategory.API,
                metadata = mapOf(
                    "objectId" to null,
                    "className" to ApiDirectoryEntry::class.simpleName,
                    "errorType" to "MissingMandatoryField",
                    "missingField" to "id")
            )
        )
        return null
    }
}

fun ApiDirectoryEntryType.toDomainType(): DirectoryEntryType {
    // The when is exhaustive, so adding an ApiDirectoryEntryType constant will not compile until
    // it is mapped here.
    return when (this) {
        ApiDirectoryEntryType.LINK -> DirectoryEntryType.LINK
        ApiDirectoryEntryType.MICRO_APP -> DirectoryEntryType.MICRO_APP
        ApiDirectoryEntryType.UNKNOWN -> DirectoryEntryType.UNKNOWN
    }
}
