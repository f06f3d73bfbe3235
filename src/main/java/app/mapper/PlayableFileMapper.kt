/*
 * Turns localized documents into playable Media entries, picking one file per document by the
 * user's preferred languages. selectBestFile looks among cropped files first and only uses the
 * plain file list when the cropped list is null or empty. toPlayableFile then requires a mime type
 * and name on that file, localizes thumbnail, title and description, and resolves the URL by
 * storage provider. Each unmet requirement yields null, and most are also reported as
 * mandatory-field errors.
 */
package app.mapper

import api.models.ApiDocumentFile as ApiDocumentFile2
import api.models.ApiLocalizedDocument as ApiLocalizedDocument2
import app.content13.Media
import app.content13.MediaId
import app.core.LanguageCode
import app.image2.ImageData
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.LocaleMapper
import strings.UrlNormalizer
import mediaurl.MediaUrlBuilder
import belririx.StorageProvider

private inline fun <reified T : Any> reportMissingField(objectId: String?, missingField: String) {
    val className = T::class.simpleName
    val event = Log2(
        "Mandatory Field Error",
        ErrorSeverity.ERROR,
        ErrorCategory.API,
        metadata = mapOf(
            "objectId" to objectId,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingField" to missingField
        )
    )
    LogMonitorRegistry.monitor?.report(event)
}

private fun findBestByLanguage(
    e: ApiLocalizedDocument2,
    list: List<LanguageCode>
): ApiDocumentFile2? {
    val files = e.croppedDocumentFiles ?: return null

    // Takes the first file, in file order, whose language appears anywhere in the preference list,
    // so preference order does not rank files: with preferences [fr, en] and files [en, fr], the
    // en file wins.
    val matching = files.find { f ->
        list.any { lang -> lang.lang == f.lang }
    }

    // With no language match the first file is used, so null comes back only for a null or empty
    // list.
    return matching ?: files.firstOrNull()
}

fun ApiLocalizedDocument2.selectBestFile(
    preferredUserLanguages: List<LanguageCode>
): ApiDocumentFile2? =
    findBestByLanguage(this, preferredUserLanguages) ?: findBestFallback(this, preferredUserLanguages)

private fun findBestFallback(
    e: ApiLocalizedDocument2,
    list: List<LanguageCode>
): ApiDocumentFile2? {
    val files = e.documentFiles ?: return null
    val matching = files.find { f -> list.any { it.lang == f.lang } }
    return matching ?: files.firstOrNull()
}

fun ApiLocalizedDocument2.toPlayableFile(
    mediaUrlBuilder: MediaUrlBuilder,
    preferredUserLanguages: List<LanguageCode>,
): Media? {
    val isDrillable = properties?.isDrillable
    // A null properties object or null flag counts as not drillable; drillable documents are
    // skipped without a report.
    if (isDrillable == true) return null

    val bestFile = selectBestFile(preferredUserLanguages)
        ?: return null.also {
            reportMissingField<ApiLocalizedDocument2>(identifier, "bestDocumentFile")
        }

    val rawMimeType = bestFile.mimeType
        ?: return null.also {
            reportMissingField<ApiDocumentFile2>(bestFile.resolvedId, "mimeType")
        }

    val fileName = bestFile.name
        ?: return null.also { reportMissingField<ApiDocumentFile2>(bestFile.resolvedId, "name") }

    val rawImageUrl = thumbnail?.let { translate ->
        LocaleMapper.selectLocalizedEntry(translate, preferredUserLanguages)
    }?.get()
    val imgUrl = rawImageUrl?.let(UrlNormalizer::normalize)

    val rawTitle = name?.let { translate ->
        LocaleMapper.selectLocalizedEntry(translate, preferredUserLanguages)
    }?.get()
    // The localized name becomes the title when one is found; otherwise the file name is used.
    val title = rawTitle?.let(UrlNormalizer::normalize) ?: fileName
    // If no URL comes out of the provider's chain, mapping ends with null, and unlike the checks
    // above nothing is reported.
    val resolvedUrl = when (provider) {
        StorageProvider.MICROSOFT_ONE_DRIVE,
        StorageProvider.GOOGLE_DRIVE ->
            bestFile.downloadUrl?.takeIf { it.isNotBlank() }
                ?: bestFile.url

        // Blank download or serving URLs are treated as absent and fall through to the next
        // candidate.
        StorageProvider.LUM_DRIVE ->
            bestFile.downloadUrl?.takeIf { it.isNotBlank() }
                ?: bestFile.servingUrl?.takeIf { it.isNotBlank() }
                ?: bestFile.url

        StorageProvider.MEDIA -> mediaUrlBuilder.getPermalink(bestFile.fileId)
        else -> bestFile.url
    } ?: return null

    return Media(
        id = MediaId(identifier),
        title = title,
        description = description?.let { translate ->
            LocaleMapper.selectLocalizedEntry(translate, preferredUserLanguages)?.get()
                ?.let(UrlNormalizer::normalize)
        },
        thumbnail = imgUrl?.let(UrlNormalizer::normalize)?.let(::ImageData),
        source = provider?.toStorageType(),
        fileName = fileName,
        url = resolvedUrl,
        mimeType = rawMimeType,
        width = bestFile.width,
        height = bestFile.height
    )
}

/**
 * Documents that fail any requirement are dropped, so the result may be shorter than the input.
 */
fun List<ApiLocalizedDocument2>.toPlayableFiles(
    mediaUrlBuilder: MediaUrlBuilder,
    preferredUserLanguages: List<LanguageCode>
): List<Media> = mapNotNull { element ->
    element.toPlayableFile(mediaUrlBuilder, preferredUserLanguages)
}
