/*
 * Uploads localized documents made of arbitrary picked files and fills in their name and mime type
 * beforehand. mapMedia reads the display name and type from the content resolver. uploadMedia then
 * converts folders and empty file items directly; for the other file items it uploads only the
 * first file and keeps one media entry renamed to that file's name. It also sets the document name
 * from that file's language and name. Upload failures surface as UploadMediaException carrying the
 * file's name, URL and language.
 */
package app.content8

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import app.db.readString
import app.documents3.DocumentFile
import app.documents3.LocalizedDocument
import app.feed2.LocalizedString
import app.media3.DocumentRepository
import app.media3.MediaUploader
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiMedia

class LocalDocumentMapper(
    private val contentResolver: ContentResolver,
    private val mediaPickerRepository: DocumentRepository
) : MediaUploader {

    /**
     * An empty input returns an empty list, while a non-empty input that produces no documents,
     * such as one with no LocalizedDocument elements, throws below.
     */
    override fun uploadMedia(localizedDocuments: List<*>): List<ApiLocalizedDocument> {
        if (localizedDocuments.isEmpty()) return emptyList()

        return arrayListOf<ApiLocalizedDocument>().also { uploadedDocuments ->
            localizedDocuments.filterIsInstance<LocalizedDocument>().forEach { localizedDocument ->
                when (localizedDocument) {
                    is LocalizedDocument.FolderDocument -> {
                        uploadedDocuments.add(localizedDocument.cModelToLocalizedDocument())
                    }
                    is LocalizedDocument.FileDocument -> {
                        when (localizedDocument.allFilesEmpty()) {
                            true -> {
                                uploadedDocuments.add(localizedDocument.bModelToLocalizedDocument())
                            }
                            else -> {
                                uploadedDocuments.add(toApiFileDocument(localizedDocument))
                            }
                        }
                    }
                }
            }
        }.also {
            if (it.isEmpty()) {
                throw UploadMediaException("No ApiLocalizedDocument saved")
            }
        }
    }

    private fun toApiFileDocument(fileDocument: LocalizedDocument.FileDocument): ApiLocalizedDocument {
        val files = fileDocument.documentFiles
        if (files.isEmpty()) {
            throw UploadMediaException("Trying to upload a LocalizedDocument.File without any files")
        }

        val apiMediaArray = arrayListOf<ApiMedia>()

        // A null instance id throws IllegalArgumentException before the upload.
        val instanceId = requireNotNull(fileDocument.instanceId)

        // Only the first file of the item is uploaded.
        val file = files.values.first()
        // For files in two languages, only the first value in the map's iteration order is sent;
        // the other is never uploaded.
        val document = uploadFileDocument(file, instanceId).mediaToLocalizedDocument()

        val localizedString = LocalizedString.builder()
        localizedString.put(file.lang, file.name)

        // The name is replaced by a single entry keyed by the first file's language and holding
        // its name.
        return document.copy(name = localizedString.build())
    }

    private fun uploadFileDocument(
        documentFile: DocumentFile,
        instanceId: String,
    ): ApiMedia {
        val name = documentFile.name
        val lang = documentFile.lang
        val imageUrl = documentFile.imageUrl
        val uri = Uri.parse(imageUrl)

        try {
            val media = mediaPickerRepository.uploadMedia(uri, instanceId, lang, name)
            // An upload returning no media files is treated as a failure. Because forFileUpload
            // builds an UploadMediaException inside the try, the catch below wraps it once more.
            val mediaItem = media.mediaFiles?.firstOrNull() ?: throw UploadMediaException.forFileUpload(
                name,
                imageUrl,
                lang,
                IllegalArgumentException()
            )

            val updatedItem = mediaItem.copy(name = documentFile.name)
            // The uploaded media keeps only the first file, carrying the document's name.
            return media.copy(mediaFiles = listOf(updatedItem))
        } catch (exception: UploadMediaException) {
            throw UploadMediaException.forFileUpload(name, imageUrl, lang, exception)
        }
    }

    /**
     * Fills in the file name from the content provider's display name when it is missing,
     * and resolves the mime type of the file (falling back to "text/plain").
     */
    override fun mapMedia(documentFile: DocumentFile): DocumentFile {
        // The imageUrl queried and typed here is the same URL that uploadFileDocument later
        // uploads.
        val uri = Uri.parse(documentFile.imageUrl)
        val name = documentFile.name
        var mappedFile = documentFile
        // Only a null or blank name triggers the query, which asks for the display name column
        // alone and reads the first row. A null cursor, no rows or a blank display name keep the
        // original name.
        if (name.isNullOrBlank()) {
            contentResolver.query(uri, FILE_NAME_COLUMNS, null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val fileName = cursor.readString(OpenableColumns.DISPLAY_NAME)
                        if (fileName.isNullOrBlank().not()) {
                            mappedFile = documentFile.copy(name = fileName)
                        }
                    }
                }
        }
        // The mime type is set even when the name was not changed; a provider returning null or
        // blank from getType gives text/plain.
        val mimeType = contentResolver.getType(uri).takeUnless { it.isNullOrBlank() } ?: "text/plain"
        return mappedFile.copy(mimeType = mimeType)
    }

    companion object {
        private val FILE_NAME_COLUMNS = arrayOf(OpenableColumns.DISPLAY_NAME)
    }
}
