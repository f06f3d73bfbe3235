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
 * Never returns null despite the nullable type; the url serves as both link and preview.
 */
fun MCDocument.toCardModel(): RemoteFileInfo?{
    return RemoteFileInfo(id = id, name = name,
        mimeType = MimeType.parse(
            mimeType = mimeType?.raw
        ),
        url = url,
        previewUrl = url)
}

fun DocumentFile.toTrackModel(driveProvider: DriveProvider?):RemoteFileInfo?{
    // Files without an id or preview url give no model.
    val id = fileId ?: return null
    val preview = previewUrl ?: return null
    return RemoteFileInfo(id = id, name = name,
        mimeType = mimeType?.let { MimeType.parse(mimeType = it) },
        url = this.urlFor(driveProvider), previewUrl = preview )
}

/**
 * Null when no default file exists for the language or that file cannot be mapped.
 */
fun LocalizedDocument.toItemModel(languageProvider: LanguageProvider):RemoteFileInfo?{
    return findDefaultDocumentFile(languageProvider)?.toTrackModel(provider)
}

/**
 * Only media stored in HAUSSMANN get a built url; all others have url null but keep their own url
 * as preview.
 */
fun Media.toPreviewModel(mediaUrlBuilder: TextTransform<String>):RemoteFileInfo{
    return RemoteFileInfo(id = id.value, name = fileName,
        mimeType = MimeType.parse(mimeType = mimeType),
        url = if (source == StorageLocation.HAUSSMANN ) mediaUrlBuilder.transform(id.value)
              else null,
        previewUrl = url)
}
