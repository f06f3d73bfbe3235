package app.content8

import app.db2.toDbLocalizedString
import app.db2.toLocalizedMap
import app.db2.toLocalizedText
import app.db2.toTextModel
import app.documents3.DocumentFile
import app.documents3.DocumentSource
import app.documents3.DriveProvider
import app.documents3.LocalizedDocument
import app.media3.TextTransform
import com.calvinor.android.features.community.data.model.DbDocumentFile
import com.calvinor.android.features.community.data.model.DbDocumentProviderType
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DbLocalizedDocumentType

internal fun DocumentFile.toDbDocumentFile(): DbDocumentFile = DbDocumentFile(
    fileId = fileId,
    height = height,
    isUploaded = isUploaded,
    lang = lang,
    mimeType = mimeType,
    name = name,
    servingUrl = _servingUrl,
    type = type,
    url = _url,
    focalUrl = _focalUrl,
    value = value,
    width = width,
    downloadUrl = downloadUrl,
)

/**
 * The when has no else branch, so a constant added to DriveProvider is a compile error here until
 * it is mapped; toProviderType holds the reverse mapping and must stay in step.
 */
internal fun DriveProvider.toDbDocumentProviderType(): DbDocumentProviderType {
    return when (this) {
        DriveProvider.LUM_DRIVE -> DbDocumentProviderType.LUM_DRIVE
        DriveProvider.GOOGLE_DRIVE -> DbDocumentProviderType.GOOGLE_DRIVE
        DriveProvider.MICROSOFT_ONE_DRIVE -> DbDocumentProviderType.MICROSOFT_ONE_DRIVE
        DriveProvider.MEDIA -> DbDocumentProviderType.MEDIA
    }
}

internal fun LocalizedDocument.toDbLocalizedDocument(): DbLocalizedDocument {
    val isFolder = this is LocalizedDocument.FolderDocument
    // Files are only present on the concrete document types; a file document always has them.
    val documentFiles = when (this) {
        is LocalizedDocument.FolderDocument -> this.documentFiles?.mapValues { (_, value) -> value.toDbDocumentFile() }
        is LocalizedDocument.FileDocument -> this.documentFiles.mapValues { (_, value) -> value.toDbDocumentFile() }
    }
    // Cropped files are optional on both variants, so a null map stays null here, while a file
    // document's non-null documentFiles always produces a map.
    val croppedDocumentFiles = when (this) {
        is LocalizedDocument.FolderDocument -> this.croppedDocumentFiles?.mapValues { (_, value) -> value.toDbDocumentFile() }
        is LocalizedDocument.FileDocument -> this.croppedDocumentFiles?.mapValues { (_, value) -> value.toDbDocumentFile() }
    }
    // Only file documents carry an instanceId; a folder is stored with null.
    val instanceId = when (this) {
        is LocalizedDocument.FileDocument -> instanceId
        is LocalizedDocument.FolderDocument -> null
    }

    // Nullable domain fields are passed on as null rather than given defaults, so a document with
    // no description is stored with description = null.
    return DbLocalizedDocument(
        id = id,
        uuid = uuid,
        creationDate = creationDate?.toTextModel(),
        description = description?.toDbLocalizedString(),
        docPath = docPath,
        documentFiles = documentFiles,
        croppedDocumentFiles = croppedDocumentFiles,
        instanceId = instanceId,
        name = name?.toDbLocalizedString(),
        provider = provider?.toDbDocumentProviderType(),
        thumbnail = thumbnail?.toDbLocalizedString(),
        type = type?.toDbLocalizedDocumentType(),
        updateDate = updateDate?.toTextModel(),
        isFolder = isFolder,
    )
}

fun DocumentSource.toDbLocalizedDocumentType(): DbLocalizedDocumentType {
    return when (this) {
        DocumentSource.LUM_DRIVE_FOLDER -> DbLocalizedDocumentType.LUM_DRIVE_FOLDER
        DocumentSource.LUM_DRIVE_FILE -> DbLocalizedDocumentType.LUM_DRIVE_FILE
        DocumentSource.GOOGLE_DRIVE_FILE -> DbLocalizedDocumentType.GOOGLE_DRIVE_FILE
        DocumentSource.GOOGLE_DRIVE_FOLDER -> DbLocalizedDocumentType.GOOGLE_DRIVE_FOLDER
        DocumentSource.GOOGLE_DRIVE_TEAMDRIVE -> DbLocalizedDocumentType.GOOGLE_DRIVE_TEAMDRIVE
        DocumentSource.MICROSOFT_ONE_DRIVE_SITE -> DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_SITE
        DocumentSource.MICROSOFT_ONE_DRIVE_DRIVE -> DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_DRIVE
        DocumentSource.MICROSOFT_ONE_DRIVE_FOLDER -> DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_FOLDER
        DocumentSource.MICROSOFT_ONE_DRIVE_FILE -> DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_FILE
    }
}

/**
 * @throws IllegalStateException if folder
 */
internal fun DbLocalizedDocument.toDocument(mediaUrlBuilder: TextTransform): LocalizedDocument.FileDocument {
    // A folder record makes the whole call throw, so callers mapping a mixed list must filter on
    // isFolder first.
    check(!isFolder)

    // Converted once and reused, both for the document's provider and for every file's media URL
    // decision.
    val provider = this.provider?.toProviderType()

    // Null stored file maps come back as empty maps, so a file document saved with null
    // croppedDocumentFiles reads back with an empty map instead of null.
    return LocalizedDocument.FileDocument(
        id = id,
        uuid = uuid,
        creationDate = creationDate?.toLocalizedText(),
        description = description?.toLocalizedMap(),
        docPath = docPath,
        name = name?.toLocalizedMap(),
        provider = provider,
        thumbnail = thumbnail?.toLocalizedMap(),
        type = type?.toDocumentType(),
        updateDate = updateDate?.toLocalizedText(),
        documentFiles = documentFiles?.mapValues { (_, value) ->
            value.toDomainDocumentFile(
                provider = provider,
                mediaUrlBuilder = mediaUrlBuilder,
            )
        } ?: emptyMap(),
        croppedDocumentFiles = croppedDocumentFiles?.mapValues { (_, value) ->
            value.toDomainDocumentFile(
                provider = provider,
                mediaUrlBuilder = mediaUrlBuilder,
            )
        } ?: emptyMap(),
        instanceId = instanceId,
    )
}

/**
 * The provider comes from the parent document, not from the file record, so every file in one
 * document gets the same URL treatment.
 */
internal fun DbDocumentFile.toDomainDocumentFile(
    provider: DriveProvider?,
    mediaUrlBuilder: TextTransform,
): DocumentFile {
    return DocumentFile(
        fileId = fileId,
        height = height,
        isUploaded = isUploaded,
        lang = lang,
        _mediaUrl = when (provider) {
            // With provider MEDIA, _mediaUrl is mediaUrlBuilder.transform(fileId); with any other
            // provider, or a null one, _mediaUrl is null.
            DriveProvider.MEDIA -> mediaUrlBuilder.transform(fileId)
            else -> null
        },
        mimeType = mimeType,
        name = name,
        _servingUrl = servingUrl,
        type = type,
        _url = url,
        _focalUrl = focalUrl,
        value = value,
        width = width,
        downloadUrl = downloadUrl,
    )
}

/**
 * Reverse of toDbDocumentProviderType, with no else branch, so both directions must cover the same
 * constants.
 */
internal fun DbDocumentProviderType.toProviderType(): DriveProvider {
    return when (this) {
        DbDocumentProviderType.LUM_DRIVE -> DriveProvider.LUM_DRIVE
        DbDocumentProviderType.GOOGLE_DRIVE -> DriveProvider.GOOGLE_DRIVE
        DbDocumentProviderType.MICROSOFT_ONE_DRIVE -> DriveProvider.MICROSOFT_ONE_DRIVE
        DbDocumentProviderType.MEDIA -> DriveProvider.MEDIA
    }
}

/**
 * Reverse of toDbLocalizedDocumentType; a stored constant with no branch here stops compilation
 * rather than falling through.
 */
fun DbLocalizedDocumentType.toDocumentType(): DocumentSource {
    return when (this) {
        DbLocalizedDocumentType.LUM_DRIVE_FOLDER -> DocumentSource.LUM_DRIVE_FOLDER
        DbLocalizedDocumentType.LUM_DRIVE_FILE -> DocumentSource.LUM_DRIVE_FILE
        DbLocalizedDocumentType.GOOGLE_DRIVE_FILE -> DocumentSource.GOOGLE_DRIVE_FILE
        DbLocalizedDocumentType.GOOGLE_DRIVE_FOLDER -> DocumentSource.GOOGLE_DRIVE_FOLDER
        DbLocalizedDocumentType.GOOGLE_DRIVE_TEAMDRIVE -> DocumentSource.GOOGLE_DRIVE_TEAMDRIVE
        DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_SITE -> DocumentSource.MICROSOFT_ONE_DRIVE_SITE
        DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_DRIVE -> DocumentSource.MICROSOFT_ONE_DRIVE_DRIVE
        DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_FOLDER -> DocumentSource.MICROSOFT_ONE_DRIVE_FOLDER
        DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_FILE -> DocumentSource.MICROSOFT_ONE_DRIVE_FILE
    }
}
