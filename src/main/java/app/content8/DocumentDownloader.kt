/*
 * Downloads a document into a temporary file. execute fetches the body through safeCall on the IO
 * dispatcher, which maps every exception to an ApiResult. It then streams the body to disk with
 * writeStreamToFile and reports progress to an optional listener. A download succeeds only when a
 * Uri came back and its file exists. A failed write becomes the download_failed error, and an API
 * failure returns the result's own error.
 */
package app.content8

import android.net.Uri
import androidx.core.net.toFile
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.di3.ResourceIds
import app.documents3.DocumentDownloadRequest
import app.monitoring.ErrorFactory
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.SafeRunner
import app.helpers.HttpErrorParser.parseHttpError
import logging.Logger
import app.media3.DownloadResult
import app.media3.RangeListener
import app.media3.TaskRunner
import app.util3.ErrorMessage
import com.calvinor.android.http.model.request.MediaDetailsRequest
import com.squareup.moshi.JsonDataException
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.IOException
import kotlinx.coroutines.withContext

class DocumentDownloader(private val dispatchers: DispatcherProvider = Dispatchers, private val apiClient: ApiClient2, private val monitor: LogManager) : TaskRunner {

    override suspend fun execute(request: DocumentDownloadRequest, listener: RangeListener?): DownloadResult =
        when (val response = withContext(dispatchers.io()) { safeCall { apiClient.fetchMediaDetails(MediaDetailsRequest(request.url)) } }) {
            is ApiResult.Success -> {
                // The success value is cast straight to ResponseBody, so fetchMediaDetails must
                // yield a raw body on this path.
                val result = response.value as ResponseBody
                val uri = withContext(dispatchers.io()) {
                    try {
                        writeStreamToFile(result, request, listener)
                    } catch (e: IOException) {
                        Logger.forest.error(e)
                        null
                    }
                }
                val file = SafeRunner.runSafely {
                    uri?.toFile()
                }
                // A null uri from a failed write, or a file that is missing or could not be
                // resolved, both end in the download_failed error.
                if (uri != null && file?.exists() == true) {
                    DownloadResult.Success(uri)
                } else {
                    DownloadResult.Error(ErrorMessage.FACTORY.create(ResourceIds.download_failed))
                }
            }

            is ApiResult.ErrorResult -> {
                DownloadResult.Error(response.error)
            }
        }

    private fun writeStreamToFile(body: ResponseBody, request: DocumentDownloadRequest, listener: RangeListener?): Uri =
        body.byteStream().use { inputStream ->
            val file = File.createTempFile("${request.name}-".padEnd(3, '-'), request.extension)
            try {
            file.outputStream().use { outputStream ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                val total = body.contentLength()
                var downloaded: Long = 0
                var count: Int

                while (inputStream.read(buffer).also { count = it } != -1) {
                    outputStream.write(buffer, 0, count)
                    // Progress fires when the running total crosses a 10,000-byte boundary, not on
                    // exact multiples. For example, going from 9,000 to 17,192 bytes moves the
                    // quotient from 0 to 1 and reports once.
                    val previous = downloaded
                    downloaded += count.toLong()

                    // Report progress every 10 KB
                    if (downloaded / 10_000 != previous / 10_000) {
                        listener?.onRange(downloaded, total)
                    }
                }

                // This final report lets the listener see the full count even when the last chunk
                // stayed inside one boundary.
                listener?.onRange(downloaded, total)
            }
            } catch (e: IOException) {
                // The partial file is deleted before rethrowing, so execute logs the error and
                // never returns a truncated file.
                file.delete()
                throw e
            }

            Uri.fromFile(file)
        }

    private suspend fun <T> safeCall(call: suspend () -> T): ApiResult {
        try {
            with(call()) {
                // A value that is not a Response counts as success as it is. An unsuccessful
                // Response is thrown as HttpException, so the catch below maps it by status code.
                return if (this !is Response<*> || isSuccessful) {
                    ApiResult.Success(this)
                } else throw HttpException(this)
            }
        } catch (throwable: Throwable) {
            Logger.forest.error(throwable)
            val error = when (throwable) {
                is IOException -> ApiResult.NetworkError
                is HttpException -> {
                    val apiError = ApiError.fromCode(throwable.code())
                    val message = parseHttpError(throwable)
                    ApiResult.GenericError(apiError, message)
                }

                is JsonDataException -> {
                    // Malformed JSON is also reported to the monitor before it maps to
                    // ServerError.
                    val logFactory = ErrorFactory.create(ResponseBody::class.java.simpleName, null, throwable)
                    monitor.setListener(logFactory)
                    ApiResult.ServerError
                }

                else -> ApiResult.ServerError
            }
            return error
        }
    }
}
