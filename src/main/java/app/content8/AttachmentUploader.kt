/*
 * Uploads the files of localized documents through a secured media uploader and turns them into
 * API documents. The blocking entry point runs the suspending batch, which handles each document
 * in turn. For each file that is uploaded, the code prepares the upload, sends the file, then
 * fetches the stored media. Any failure raises UploadMediaException and stops the batch. Results
 * are kept in input order.
 */
package app.content8

import android.content.Context
import app.documents3.DocumentFile
import app.documents3.DocumentSource2
import app.documents3.LocalizedDocument
import app.media3.MediaGetResult
import app.media3.SecuredMediaUploader
import app.media3.UploadResult
import app.media3.UploadUrlResult
import app.message.ErrorMessages
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.http.model.ApiLocalizedDocument
import kotlinx.coroutines.runBlocking
import app.helpers.retryWithBackoff

/**
 * Class to encapsulate logic for uploading attachments to the API.
 * Prepare, upload and process SuccessUpload and FailureUpload to [ApiLocalizedDocument].
 */
class AttachmentUploader(
    private val context: Context,
    private val mediaRemoteDataSource: SecuredMediaUploader,
) {
    /**
     * Chains three uploader calls: the uploadInfo from prepare feeds the upload, and the id from
     * the upload feeds the fetch. Error results are turned into readable text using the context.
     */
    private suspend fun uploadFile(
        file: DocumentFile,
        securedRepository: DocumentSource2,
    ): ApiLocalizedDocument {
        val prepareUploadResult = mediaRemoteDataSource.prepareUpload(file, securedRepository)
        val uploadSuccessFile = when (prepareUploadResult) {
            is UploadUrlResult.Success -> mediaRemoteDataSource.uploadSecuredMedia(
                file,
                securedRepository,
                prepareUploadResult.uploadInfo,
                null
            )

            is UploadUrlResult.Error -> throw UploadMediaException(
                ErrorMessages.resolveText(prepareUploadResult.error, context)
            )
        }
        return when (uploadSuccessFile) {
            is UploadResult.Success -> {
                // The uploaded media may not be available right away, so fetching it is retried
                val media = retryWithBackoff(5, mediaFetchRetryDelay()) {
                    // The error branch throws, so a failed fetch leaves this block as an exception
                    // rather than a null media.
                    when (val result = mediaRemoteDataSource.uploadSecured(uploadSuccessFile.id)) {
                        is MediaGetResult.Success -> result.media
                        is MediaGetResult.Error -> throw UploadMediaException("Impossible to get media, mediaFile is null")
                    }
                }
                media.mediaToLocalizedDocument()
            }

            is UploadResult.Error -> throw UploadMediaException(
                ErrorMessages.resolveText(
                    uploadSuccessFile.error,
                    context
                )
            )
        }
    }

    /** Wait before the first retry of fetching an uploaded media, in milliseconds. */
    private fun mediaFetchRetryDelay(): Long = 1_000L

    /**
     * Uploads the files one at a time. If one file fails, the exception ends the map, so no
     * results are returned for the files before it either.
     */
    private suspend fun uploadFiles(
        document: LocalizedDocument.FileDocument,
        securedRepository: DocumentSource2,
    ): List<ApiLocalizedDocument> {
        val files = document.documentFiles
        // A file document with no files is treated as an error, not as an empty result.
        if (files.isEmpty()) {
            throw UploadMediaException("Trying to upload a LocalizedDocument.File without any files")
        }
        // Each entry is destructured, and only its second component, the media to upload, is used.
        return files.map { (_, temporaryMedia) ->
            uploadFile(temporaryMedia, securedRepository)
        }
    }
    /**
     * An empty input returns an empty list. A non-empty input that yields nothing throws at the
     * end instead. For example, a list holding only folder documents throws.
     */
    suspend fun uploadAll(
        documents: List<LocalizedDocument>,
        securedRepository: DocumentSource2,
    ): List<ApiLocalizedDocument> {
        if (documents.isEmpty()) {
            return emptyList()
        }

        val apiLocalizedDocuments = mutableListOf<ApiLocalizedDocument>()
        documents.forEach { localizedDocument ->
            when (localizedDocument) {
                is LocalizedDocument.FolderDocument -> {
                    // Folder documents are not uploaded
                }
                is LocalizedDocument.FileDocument -> {
                    // When allFilesEmpty is true, the document is converted without any uploader
                    // call.
                    if (localizedDocument.allFilesEmpty()) {
                        apiLocalizedDocuments.add(localizedDocument.bModelToLocalizedDocument())
                    } else {
                        val uploaded = uploadFiles(localizedDocument, securedRepository)
                        apiLocalizedDocuments.addAll(uploaded)
                    }
                }
            }.run { }
        }
        if (apiLocalizedDocuments.isEmpty()) {
            throw UploadMediaException("No ApiLocalizedDocument uploaded")
        }
        return apiLocalizedDocuments
    }
    /**
     * Blocks the calling thread until every upload and fetch in the batch has finished or one has
     * thrown.
     */
    fun uploadLocalizedDocuments(
        localizedDocuments: List<LocalizedDocument>,
        securedRepository: DocumentSource2
    ): List<ApiLocalizedDocument> = runBlocking {
        uploadAll(localizedDocuments, securedRepository)
    }
}
