package player.store

import app.content13.Media
import app.content13.StorageLocation
import app.document.MCDocument
import app.documents3.DocumentFile
import app.documents3.DriveProvider
import app.documents3.LocalizedDocument
import app.documents3.MimeType
import app.feed2.RemoteFileInfo
import app.helpers.LanguageProvider
import app.media3.TextTransform

/**
 * Never returns null despite the nullable type; the url serves as both download url and url.
 */
fun MCDocument.toCardModel(): RemoteFileInfo?{
    return RemoteFileInfo(id = id, name = name,
        mimeType = MimeType.parseOrNull(
            value = mimeType?.mimeType
        ),
        downloadUrl = url,
        url = url)
}

fun DocumentFile.toTrackModel(driveProvider: DriveProvider?):RemoteFileInfo?{
    // Files without an id or preview url give no model.
    val id = fileId ?: return null
    val preview = previewUrl ?: return null
    return RemoteFileInfo(id = id, name = name,
        mimeType = mimeType?.let { MimeType.parseOrNull(value = it) },
        downloadUrl = this.urlFor(driveProvider), url = preview )
}

/**
 * Null when no default file exists for the language or that file cannot be mapped.
 */
fun LocalizedDocument.toItemModel(languageProvider: LanguageProvider):RemoteFileInfo?{
    return findDefaultDocumentFile(languageProvider)?.toTrackModel(provider)
}

/**
 * Only media stored in HAUSSMANN get a built download url; all others have it null but keep their
 * own url.
 */
fun Media.toPreviewModel(mediaUrlBuilder: TextTransform):RemoteFileInfo{
    return RemoteFileInfo(id = id.id, name = fileName,
        mimeType = MimeType.parseOrNull(value = mimeType),
        downloadUrl = if (source == StorageLocation.HAUSSMANN ) mediaUrlBuilder.transform(id.id)
              else null,
        url = url)
}
