/*
 * Prepares picked images for upload and uploads localized documents through the repository.
 * mapMedia opens the image's preview URL twice through the content resolver, first to read EXIF
 * metadata and then to decode the pixels. When the orientation tag is a pure 90, 180 or 270 degree
 * rotation, it rotates the bitmap, writes a new file with a normal orientation tag and points the
 * file at that copy through FileProvider. uploadMedia later converts folders and empty file items
 * directly and uploads every language file of the other items. A failure while fixing orientation
 * leaves the file unchanged rather than failing.
 */
package app.content8

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import androidx.core.content.FileProvider
import app.documents3.DocumentFile
import app.documents3.LocalizedDocument
import app.exif.ExifMetadata
import app.provider.AppFileProviderConfig
import app.helpers.DateTimeFormatProvider
import app.helpers.getExtension
import app.helpers.removeExtension
import app.links.TimeProvider
import logging.Logger
import app.media3.DocumentRepository
import app.media3.MediaTransformer
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiMedia
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Fix the image orientation according to its EXIF orientation information (if any).
 */
internal class ImageOrientationFixer(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val timeProvider: TimeProvider,
    private val mediaPickerRepository: DocumentRepository
) : MediaTransformer {

    /**
     * An empty input returns an empty list. A non-empty input whose elements are not
     * LocalizedDocument is filtered down to nothing and then throws below. Results keep the input
     * order.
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
                                uploadedDocuments.add(toApiImageDocument(localizedDocument))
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

    private fun toApiImageDocument(fileDocument: LocalizedDocument.FileDocument): ApiLocalizedDocument {
        val files = fileDocument.documentFiles
        if (files.isEmpty()) {
            throw UploadMediaException("Trying to upload a LocalizedDocument.File without any images")
        }

        val apiMediaArray = arrayListOf<ApiMedia>()

        // A null instance id throws IllegalArgumentException before any upload starts.
        val instanceId = requireNotNull(fileDocument.instanceId)

        // Every file of the item (one a language) is uploaded, and the document carries them all.
        files.values.forEach { apiMediaArray.add(uploadImageDocument(it, instanceId)) }
        // The first upload's ApiMedia is kept as the template, and its media files are replaced by
        // those of all uploads in order. For example, two language uploads returning one file each
        // give a document with two media files; a null mediaFiles list counts as empty.
        return apiMediaArray.first().copy(mediaFiles = apiMediaArray.flatMap { it.mediaFiles.orEmpty() }).mediaToLocalizedDocument()
    }

    private fun uploadImageDocument(
        documentFile: DocumentFile,
        instanceId: String,
    ): ApiMedia {
        val lang = documentFile.lang
        val previewUrl = documentFile.previewUrl
        val uri = Uri.parse(previewUrl)

        // Only UploadMediaException is rewrapped with the preview URL and language; other
        // exceptions propagate unchanged.
        try {
            return mediaPickerRepository.uploadMedia(uri, instanceId, lang, documentFile.name)
        } catch (exception: UploadMediaException) {
            throw UploadMediaException.forImageUpload(previewUrl, lang, exception)
        }
    }

    override fun mapMedia(documentFile: DocumentFile): DocumentFile {
        if(documentFile.isUploaded) {
            return documentFile // already uploaded, no modification needed.
        }

        val uri = Uri.parse(documentFile.previewUrl)

        // Read, parse and fix the orientation.
        val exif = ExifMetadata()
        val exifRead = readExifFromUri(exif, uri)
        if (exifRead == null) {
            return documentFile
        }

        // Each step may yield null, and the chain then falls back to the unchanged file. A missing
        // tag gives -1, which needsRotation rejects, as it does normal and mirrored codes; an
        // unopenable or undecodable stream or a failed write also ends here.
        return readOrientationDegrees(exifRead)
            .takeIf(::needsRotation)
            ?.let { orientation -> decodeRotatedBitmap(uri, orientation) }
            ?.let { bitmap -> writeRotatedImage(exifRead, documentFile.name, bitmap) }
            ?.let { rotatedFile ->
                val rotatedUri = FileProvider.getUriForFile(
                    context,
                    AppFileProviderConfig.MEDIA_AUTHORITY,
                    rotatedFile
                )
                // Both the preview URL (a picked image's plain URL) and the download URL point at
                // the rotated copy.
                documentFile.copy(
                    _url = rotatedUri.toString(),
                    downloadUrl = rotatedUri.toString()
                )
            }
            ?: documentFile
    }

    /**
     * Despite the parameter name, the value is the raw EXIF orientation code, not degrees; every
     * other code, including -1, needs no rotation.
     */
    private fun needsRotation(exifOrientationDegrees: Int): Boolean =
        exifOrientationDegrees == ExifInterface.ORIENTATION_ROTATE_180
            || exifOrientationDegrees == ExifInterface.ORIENTATION_ROTATE_270
            || exifOrientationDegrees == ExifInterface.ORIENTATION_ROTATE_90

    private fun readExifFromUri(exif: ExifMetadata, uri: Uri): ExifMetadata? {
        try {
            // Returns the same ExifMetadata instance passed in, now filled, or null when
            // openInputStream gives null. FileNotFoundException, a subclass of IOException, is
            // caught first to log a distinct message.
            return contentResolver.openInputStream(uri)
                ?.use { inputStream -> exif.readFrom(inputStream, 63) }
                ?.let { exif }
        } catch (exception: FileNotFoundException) {
            Logger.e(exception, "Unable to read file at %s", uri)
        } catch (exception: IOException) {
            Logger.e(exception, "Unable to read exif from image at %s", uri)
        }

        return null
    }

    private fun decodeRotatedBitmap(uri: Uri, exifOrientation: Int): Bitmap? {
        try {
            // A second stream is opened because the EXIF read consumed and closed the first. A
            // null result from decodeStream skips rotation.
            return contentResolver.openInputStream(uri)
                ?.use { inputStream -> BitmapFactory.decodeStream(inputStream) }
                ?.let { originalBitmap -> rotateBitmap(originalBitmap, exifOrientation) }
        } catch (exception: IOException) {
            Logger.e(exception, "Unable to read file at %s", uri)
            return null
        }
    }

    /**
     * A missing tag and a value that cannot be read as an int both give -1.
     */
    private fun readOrientationDegrees(exif: ExifMetadata): Int =
        exif.getTag(ExifMetadata.TAG_ORIENTATION)?.intValue(-1)
            ?: -1

    private fun orientationToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            else -> 0
        }
    }

    private fun rotateBitmap(bitmap: Bitmap, exifOrientation: Int): Bitmap {
        val rotationMatrix = Matrix().apply {
            setRotate(orientationToDegrees(exifOrientation).toFloat())
        }
        // createBitmap sizes the result to the rotated bounds, so at 90 or 270 degrees a 4000x3000
        // image becomes 3000x4000. Filtering smooths the resampling.
        return Bitmap.createBitmap(
            bitmap,
            0, 0,
            bitmap.width,
            bitmap.height,
            rotationMatrix,
            true
        )
    }

    /**
     * If getExtension gives "png" and removeExtension gives "scan", the result is
     * "scan_rotated.png"; a blank extension falls back to ".jpeg".
     */
    private fun getRotatedFileName(path: String): String {
        val extension = path.getExtension()
            .takeUnless { it.isBlank() }?.let { ".$it" } ?: ".jpeg"
        val name = path.removeExtension()

        return "${name}_rotated$extension"
    }

    private fun writeRotatedImage(
        exif: ExifMetadata,
        fileName: String?,
        rotatedImage: Bitmap
    ): File? {
        // The pixels are already upright, so the tag is reset to normal; keeping the old code
        // would make viewers rotate the copy a second time.
        exif.setTag(ExifMetadata.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toShort())
        exif.prepareForWrite()

        // A non-blank original name yields a media file named after it. A null or blank name
        // yields a file created with FILE_SUFFIX_ROTATED through the date-time and time providers.
        val rotatedFile = fileName
            ?.takeIf { it.isNotBlank() }
            ?.let { path ->
                AppFileProviderConfig.getMediaFile(context, getRotatedFileName(path))
            }
            ?: AppFileProviderConfig.createImageFileWithSuffix(
                context,
                dateTimeFormatProvider,
                timeProvider,
                FILE_SUFFIX_ROTATED
            )

        return try {
            exif.writeBitmap(rotatedImage, rotatedFile.absolutePath, JPEG_QUALITY)
            rotatedFile
        } catch (exception: IOException) {
            Logger.e(exception, "Unable to write exif and image")
            null
        }
    }

    companion object {
        private const val JPEG_QUALITY = 100 // should be 0 (=bad) to 100 (=best)
        private const val FILE_SUFFIX_ROTATED = "_rotated"
    }
}
