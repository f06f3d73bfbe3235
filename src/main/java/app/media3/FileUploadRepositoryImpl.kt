/*
 * Builds download requests from remote file descriptions and hands upload work to collaborators.
 * createUploadInfo accepts only URIs whose host is in the host provider's allowed list, then picks
 * a name and an extension from the file name, the URL path and the MIME type. uploadFile passes a
 * request and its error reporter to the task runner and returns its outcome. executeRequest wraps
 * the attachment parameters in an AttachmentUploadTask backed by the uploader and runs it through
 * the database task handler, which reports to the callback.
 */
package app.media3

import android.net.Uri
import app.account2.HostProvider
import app.api.hasPlatformHost
import app.documents3.DocumentDownloadRequest
import app.feed2.RemoteFileInfo
import app.helpers.getExtension
import app.helpers.removeExtension
import app.locale.nullIfBlank
import app.media2.MediaTypes
import usecase.DatabaseTaskHandler
import usecase.UseCase

class FileUploadRepositoryImpl(
    private val fileRemoteDataSource: TaskRunner,
    private val fileRepository: MediaUploader,
    private val hostProvider: HostProvider,
    private val databaseTaskHandler: DatabaseTaskHandler
) {

    suspend fun uploadFile(
        document: DocumentDownloadRequest,
        errorReporter: RangeListener
    ): DownloadResult {
        val uploadTask = fileRemoteDataSource.execute(document, errorReporter)
        // Builds a new result of the same kind, carrying the value or the error over unchanged.
        return when (uploadTask) {
            is DownloadResult.Success -> DownloadResult.Success(uploadTask.value)
            is DownloadResult.Error -> DownloadResult.Error(uploadTask.error)
        }
    }

    fun executeRequest(
        request: AttachmentUploadTask.AttachmentParams,
        callback: UseCase.Callback<AttachmentUploadTask.AttachmentResult>
    ) {
        val attachmentUploadTask = AttachmentUploadTask(fileRepository, request)
        databaseTaskHandler.execute(attachmentUploadTask, callback)
    }

    fun createUploadInfo(file: RemoteFileInfo): DocumentDownloadRequest? {
        // The explicit download URL wins over the plain URL when both are present.
        val uri = Uri.parse(file.downloadUrl ?: file.url)
        // Only files served from one of the configured hosts can be uploaded
        if(!uri.hasPlatformHost(hostProvider.getAllowedHosts())) {
            return null
        }

        val fileName = uri.lastPathSegment?.removeExtension()
        val contentFileName = file.name?.removeExtension()
        val fileExtension = uri.lastPathSegment?.getExtension()
        val contentFileExtension = file.name?.getExtension()
        val mimeType = file.mimeType?.let { MediaTypes.fromFile(it) }
        val resolvedFileExtension = mimeType?.extension
        // A file qualifies if its MIME type is marked downloadable or the URL path has a non-blank
        // extension; a downloadable MIME type alone is enough.
        if(mimeType?.isDownloadable == true || (fileExtension != null && !fileExtension.isBlank())) {
            val url = uri.toString()
            // The name comes from the file's own name first, then the URL's last segment, then
            // "tmp". For example, name "Report.docx" with URL ".../abc.pdf" yields "Report".
            val resolvedFileName = contentFileName?.nullIfBlank() ?: fileName?.nullIfBlank() ?: "tmp"
            // The extension falls back from the file name to the URL path, then the MIME type,
            // then ".tmp". Blank values count as missing at each step.
            val resolvedExtension = contentFileExtension?.nullIfBlank() ?: fileExtension?.nullIfBlank() ?: resolvedFileExtension?.nullIfBlank()?: ".tmp"
            return DocumentDownloadRequest(
                url = url,
                name = resolvedFileName,
                extension = resolvedExtension
            )
        } else {
            return null
        }
    }
}
