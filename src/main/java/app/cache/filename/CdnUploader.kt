/*
 * Uploads a local file to the CDN and returns it as an `UploadedFile`. Each of the four entry
 * points does the same steps: it picks a media type from `MimeTypes`, streams the file as the
 * request body, and wraps it in a multipart part whose filename has passed through
 * `FilenameSanitizer`. It then runs the `CdnApi` call synchronously with `execute()`. Two methods
 * call `uploadWithProgress` and map the body with `toUploadedFile`. The other two call
 * `uploadWithCallback` and wrap the response's `file` field directly.
 */
package app.cache.filename

import app.api.CdnApi
import app.mapping9.toUploadedFile
import app.mime.MimeTypes
import app.progress.ProgressCallback
import app.result4.Result
import io.getstream.chat.android.client.api.models.UploadFileResponse
import io.getstream.chat.android.models.UploadedFile
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

public class CdnUploader(
    private val retrofitCdnApi: CdnApi,
) : FileUploader {
    
    /**
     * Keeps letters, digits, '-' and '_' and replaces every other character with '_', in both the
     * base and the extension; for example "my file.pdf" becomes "my_file.pdf". If sanitizing
     * throws, the raw name is used instead.
     */
    private val filenameSanitizer = FilenameSanitizer()

    override fun uploadFile(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
    ): Result<UploadedFile> {
        val mediaType = MimeTypes.getMediaType(file)
        val requestBody = file.asRequestBody(mediaType)
        val sanitizedFilename = filenameSanitizer.sanitize(file.name)
        // The form field is always named "file". The server sees only the sanitized name, while
        // the body still reads the bytes from the original path on disk.
        val part = MultipartBody.Part.createFormData("file", sanitizedFilename, requestBody)
        // `execute()` blocks the calling thread until the response arrives, so callers must not be
        // on a thread that cannot block. No progress callback is passed here.
        val result = retrofitCdnApi.uploadWithProgress(channelType, channelId, part, null).execute()

        // A failure is returned unchanged; only the success value is converted.
        return when (result) {
            is Result.Failure -> result
            is Result.Success -> {
                val uploadedFile = result.value.toUploadedFile()
                Result.Success(uploadedFile)
            }
        }
    }

    override fun uploadFileWithCallback(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
        callback: ProgressCallback,
    ): Result<UploadedFile> {
        val mediaType = MimeTypes.getMediaType(file)
        val requestBody = file.asRequestBody(mediaType)
        val sanitizedFilename = filenameSanitizer.sanitize(file.name)
        val part = MultipartBody.Part.createFormData("file", sanitizedFilename, requestBody)
        val result = retrofitCdnApi.uploadWithCallback(channelType, channelId, part, callback).execute()

        return when (result) {
            is Result.Failure -> result
            is Result.Success -> {
                // `uploadWithCallback` yields an `UploadFileResponse`, whose `file` field is
                // wrapped directly instead of going through `toUploadedFile`.
                val response: UploadFileResponse = result.value
                Result.Success(UploadedFile(response.file))
            }
        }
    }

    override fun uploadFileWithProgress(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
        callback: ProgressCallback,
    ): Result<UploadedFile> {
        val mediaType = MimeTypes.getMediaType(file)
        val requestBody = file.asRequestBody(mediaType)
        val sanitizedFilename = filenameSanitizer.sanitize(file.name)
        val part = MultipartBody.Part.createFormData("file", sanitizedFilename, requestBody)
        // Same request as `uploadFile`, except that the caller's progress callback is forwarded.
        val result = retrofitCdnApi.uploadWithProgress(channelType, channelId, part, callback).execute()

        return when (result) {
            is Result.Failure -> result
            is Result.Success -> {
                val uploadedFile = result.value.toUploadedFile()
                Result.Success(uploadedFile)
            }
        }
    }

    override fun uploadFileWithoutCallback(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
    ): Result<UploadedFile> {
        val mediaType = MimeTypes.getMediaType(file)
        val requestBody = file.asRequestBody(mediaType)
        val sanitizedFilename = filenameSanitizer.sanitize(file.name)
        val part = MultipartBody.Part.createFormData("file", sanitizedFilename, requestBody)
        // Same endpoint as `uploadFileWithCallback`, but with a null callback.
        val result = retrofitCdnApi.uploadWithCallback(channelType, channelId, part, null).execute()

        return when (result) {
            is Result.Failure -> result
            is Result.Success -> {
                val response: UploadFileResponse = result.value
                Result.Success(UploadedFile(response.file))
            }
        }
    }
}
