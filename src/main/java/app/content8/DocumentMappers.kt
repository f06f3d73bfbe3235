/*
 * Converts document data between the HTTP API models and the app's document models, in both
 * directions. Media payloads are first reshaped into API localized documents. App file and folder
 * documents are flattened back into API documents. API documents are split by
 * properties.isDrillable: drillable ones become FolderDocument and all others become FileDocument.
 * Going inward, file lists become maps keyed by language through toFileModel; going outward, those
 * maps are flattened back to lists.
 */
package app.content8

import app.documents3.DocumentFile
import app.documents3.DocumentSource
import app.documents3.DriveProvider
import app.documents3.LocalizedDocument.FileDocument
import app.documents3.LocalizedDocument.FolderDocument
import app.media3.TextTransform
import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiLocalizedDocumentPropertiesType
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.ApiMediaFile

/**
 * Copies the media file field by field; valueOrBlobKey fills the single _value slot.
 */
fun ApiMediaFile.mediaFileToDocumentFile() = ApiDocumentFile(
    fileId = fileId,
    height = height,
    lang = lang,
    mimeType = mimeType,
    name = name,
    servingUrl = servingUrl,
    type = type,
    url = url,
    _value = valueOrBlobKey,
    width = width,
)

/**
 * resolvedId fills the id (the model reads its required id from it). Missing mediaFiles becomes an empty list rather than
 * null.
 */
fun ApiMedia.mediaToLocalizedDocument() = ApiLocalizedDocument(
    _id = resolvedId,
    _uuid = _uuid,
    creationDate = null,
    description = description,
    docPath = null,
    documentFiles = mediaFiles?.mapNotNull { it.mediaFileToDocumentFile() }.orEmpty(),
    croppedDocumentFiles = null,
    instanceId = instanceId,
    name = name,
    provider = provider,
    thumbnail = null,
    updateDate = null,
)

/**
 * Reverses toFileModel, but _mediaUrl and isUploaded are not carried over, so a derived media URL
 * is lost on the way out.
 */
fun DocumentFile.fileModelToDocumentFile() = ApiDocumentFile(
    fileId = fileId,
    height = height,
    lang = lang,
    mimeType = mimeType,
    name = name,
    servingUrl = _servingUrl,
    type = type,
    url = _url,
    _value = value,
    width = width,
    focalUrl = _focalUrl,
    downloadUrl = downloadUrl,
)

/**
 * Only the map values are sent, so the language keys are dropped; each file still carries its own
 * lang field, and list order follows the map's iteration order.
 */
fun FileDocument.bModelToLocalizedDocument() = ApiLocalizedDocument(
    _id = id,
    _uuid = uuid,
    creationDate = creationDate,
    description = description,
    docPath = docPath,
    documentFiles = documentFiles.mapNotNull { it.value.fileModelToDocumentFile() },
    croppedDocumentFiles = croppedDocumentFiles?.mapNotNull { it.value.fileModelToDocumentFile() },
    instanceId = instanceId,
    name = name,
    provider = provider?.toApiProviderType(),
    thumbnail = thumbnail,
    updateDate = updateDate,
)

/**
 * Unlike the file mapper, instanceId and thumbnail are not passed, and documentFiles stays null
 * when the folder has no map.
 */
fun FolderDocument.cModelToLocalizedDocument() = ApiLocalizedDocument(
    _id = id,
    _uuid = uuid,
    creationDate = creationDate,
    description = description,
    docPath = docPath,
    documentFiles = documentFiles?.mapNotNull { it.value.fileModelToDocumentFile() },
    croppedDocumentFiles = croppedDocumentFiles?.mapNotNull { it.value.fileModelToDocumentFile() },
    name = name,
    provider = provider?.toApiProviderType(),
    updateDate = updateDate,
)

fun ApiLocalizedDocument.toDocumentBModel(mediaUrlBuilder: TextTransform): FileDocument? {
    // Null properties fail the true check, so a document without properties is treated as a file.
    return if (properties?.isDrillable != true) {
        // The provider is converted once; it is stored on the result and also decides, per file,
        // whether toFileModel builds a media URL.
        val provider = this.provider?.toProviderType()
        // associateBy keeps the last file for each language: two files with lang "fr" leave only
        // the second, and a file with no lang collides with an "en" one.
        FileDocument(
            id = getRequiredId(),
            uuid = _uuid,
            creationDate = creationDate,
            description = description,
            docPath = docPath,
            documentFiles = documentFiles?.mapNotNull { it.toFileModel(provider, mediaUrlBuilder) }
                ?.associateBy { it.lang }.orEmpty(),
            croppedDocumentFiles = croppedDocumentFiles?.mapNotNull { it.toFileModel(provider, mediaUrlBuilder) }
                ?.associateBy { it.lang }.orEmpty(),
            instanceId = instanceId,
            name = name,
            provider = provider,
            thumbnail = thumbnail,
            type = properties?.type.toDriveType(),
            updateDate = updateDate,
        )
    } else {
        null
    }
}

// Same as toDocumentBModel, but with an empty id and the default uuid
fun ApiLocalizedDocument.toDocumentBModelOrEmpty(mediaUrlBuilder: TextTransform): FileDocument? {
    // getRequiredId is never called here, so this path does not read the document's id at all.
    return if (properties?.isDrillable != true) {
        val provider = this.provider?.toProviderType()
        FileDocument(
            id = "",
            creationDate = creationDate,
            description = description,
            docPath = docPath,
            documentFiles = documentFiles?.mapNotNull { it.toFileModel(provider, mediaUrlBuilder) }
                ?.associateBy { it.lang }.orEmpty(),
            croppedDocumentFiles = croppedDocumentFiles?.mapNotNull { it.toFileModel(provider, mediaUrlBuilder) }
                ?.associateBy { it.lang }.orEmpty(),
            instanceId = instanceId,
            name = name,
            provider = provider,
            thumbnail = thumbnail,
            type = properties?.type.toDriveType(),
            updateDate = updateDate,
        )
    } else {
        null
    }
}

/**
 * The true check also guarantees properties is non-null, which the properties!! access on type
 * relies on.
 */
fun ApiLocalizedDocument.toDocumentCModel(mediaUrlBuilder: TextTransform): FolderDocument? {
    return if (properties?.isDrillable == true) {
        val provider = this.provider?.toProviderType()
        FolderDocument(
            id = getRequiredId(),
            uuid = _uuid,
            creationDate = creationDate,
            description = description,
            docPath = docPath,
            documentFiles = documentFiles?.mapNotNull { it.toFileModel(provider, mediaUrlBuilder) }
                ?.associateBy { it.lang }.orEmpty(),
            croppedDocumentFiles = croppedDocumentFiles?.mapNotNull { it.toFileModel(provider, mediaUrlBuilder) }
                ?.associateBy { it.lang }.orEmpty(),
            name = name,
            provider = provider,
            thumbnail = thumbnail,
            type = properties!!.type.toDriveType(),
            updateDate = updateDate,
        )
    } else {
        null
    }
}

/**
 * Every converted file is marked as uploaded, and a missing lang defaults to "en". A media URL is
 * built from fileId only for the MEDIA provider, otherwise it is null. A null _value falls back to
 * _blobKey.
 */
fun ApiDocumentFile.toFileModel(provider: DriveProvider?, mediaUrlBuilder: TextTransform) = DocumentFile(
    fileId = fileId,
    height = height,
    isUploaded = true,
    lang = lang ?: "en",
    _mediaUrl = if (provider == DriveProvider.MEDIA) mediaUrlBuilder.transform(fileId) else null,
    mimeType = mimeType,
    name = name,
    _servingUrl = servingUrl,
    type = type,
    _url = url,
    value = _value ?: _blobKey,
    width = width,
    downloadUrl = downloadUrl,
    _focalUrl = focalUrl,
)

/**
 * Both branches repeat their callee's own drillable check, so the chosen call never hits its null
 * branch; the declared result type is still nullable.
 */
fun ApiLocalizedDocument.toDocumentModel(mediaUrlBuilder: TextTransform) =
    if (properties?.isDrillable == true) {
        toDocumentCModel(mediaUrlBuilder)
    } else {
        toDocumentBModel(mediaUrlBuilder)
    }

/**
 * Maps nine API property types one to one; any other constant, or a null receiver, yields null.
 */
fun ApiLocalizedDocumentPropertiesType?.toDriveType() = when (this) {
    ApiLocalizedDocumentPropertiesType.GOOGLE_DRIVE_FILE -> DocumentSource.GOOGLE_DRIVE_FILE
    ApiLocalizedDocumentPropertiesType.GOOGLE_DRIVE_FOLDER -> DocumentSource.GOOGLE_DRIVE_FOLDER
    ApiLocalizedDocumentPropertiesType.GOOGLE_DRIVE_TEAMDRIVE -> DocumentSource.GOOGLE_DRIVE_TEAMDRIVE
    ApiLocalizedDocumentPropertiesType.LUM_DRIVE_FILE -> DocumentSource.LUM_DRIVE_FILE
    ApiLocalizedDocumentPropertiesType.LUM_DRIVE_FOLDER -> DocumentSource.LUM_DRIVE_FOLDER
    ApiLocalizedDocumentPropertiesType.MICROSOFT_ONE_DRIVE_DRIVE -> DocumentSource.MICROSOFT_ONE_DRIVE_DRIVE
    ApiLocalizedDocumentPropertiesType.MICROSOFT_ONE_DRIVE_FILE -> DocumentSource.MICROSOFT_ONE_DRIVE_FILE
    ApiLocalizedDocumentPropertiesType.MICROSOFT_ONE_DRIVE_FOLDER -> DocumentSource.MICROSOFT_ONE_DRIVE_FOLDER
    ApiLocalizedDocumentPropertiesType.MICROSOFT_ONE_DRIVE_SITE -> DocumentSource.MICROSOFT_ONE_DRIVE_SITE
    else -> null
}
