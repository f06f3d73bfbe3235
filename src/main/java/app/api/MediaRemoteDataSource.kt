/*
 * Sends media and video uploads through ApiHttpClient's OkHttpClient and turns the raw OkHttp
 * response into an ApiResponse. Each method builds a body, either raw bytes or a single multipart
 * file part, and executes it synchronously. It then picks a branch from ApiError.fromCode: success
 * bodies are parsed with Moshi into the expected type; UNAUTHORIZED, client and server errors are
 * parsed into MessageResponse; anything else closes the response and throws IOException.
 * uploadMediaFile also unwraps the first item of a media list.
 */
package app.api

import app.video.state.FormDataField
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.MoshiConfig
import com.calvinor.android.http.model.request.MediaUploadRequest
import com.calvinor.android.http.model.request.SecuredMediaUploadRequest
import com.calvinor.android.http.model.request.VideoUploadRequest
import com.calvinor.android.http.model.response.ApiMediaListResponse
import com.calvinor.android.http.model.response.MessageResponse
import app.media3.UploadType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URLEncoder

class MediaRemoteDataSource(
    private val httpClient: ApiHttpClient,
) : ApiService {

    override fun sendRequest(request: SecuredMediaUploadRequest): ApiResponse<ApiMedia> {
        // A null formDataField throws IllegalArgumentException before anything is built or sent.
        requireNotNull(request.formDataField)
        val body = when (request.formDataField) {
            // BINARY sends the request body as is, and FORM_DATA wraps it as one multipart part
            // named file.
            UploadType.BINARY -> {
                request.body
            }

            UploadType.FORM_DATA -> {
                // A null or blank filename falls back to filename; the name is URL-encoded, so my
                // file.mp4 is sent as my+file.mp4.
                val filename = request.filename.takeUnless { it.isNullOrBlank() } ?: "filename"

                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        name = "file",
                        filename = URLEncoder.encode(filename, "UTF-8"),
                        body = request.body,
                    )
                    .build()
            }
        }

        val requestBuilder = Request.Builder()
            .url(request.url)
            .method(request.httpMethod, body = body)

        // header replaces rather than appends, so each caller key ends with a single value.
        request.headers?.forEach { requestBuilder.header(it.key, it.value) }

        // Blocks the calling thread; network failures surface as IOException from execute.
        val response = httpClient.client.newCall(requestBuilder.build()).execute()
        val code = response.code
        val apiError = ApiError.fromCode(code)
        val jsonBody = response.body
        return when {
            // string() consumes and closes the body, so this branch and the error branch need no
            // explicit close; a body that fails to parse yields a success holding null.
            apiError?.isSuccess() == true && jsonBody != null -> ApiResponse.success(
                jsonBody
                    .string()
                    .parseBody(ApiMedia::class.java),
                code,
                response.headers,
            )

            (
                apiError == ApiError.UNAUTHORIZED ||
                    apiError?.isClientError() == true ||
                    apiError?.isServerError() == true
                ) &&
                jsonBody != null -> {
                ApiResponse.error(
                    jsonBody
                        .string()
                        .parseBody(MessageResponse::class.java),
                    code,
                    response.headers,
                )
            }

            else -> {
                // Reached when fromCode gives null or a code outside these groups, or when the
                // body is null; the unread response is closed here to release the connection.
                response.close()
                throw IOException("Unexpected response $response")
            }
        }
    }

    @Throws(IOException::class)
    override fun sendRequest(request: VideoUploadRequest): ApiResponse<Unit> {
        requireNotNull(request.formDataField)
        val body = when (request.formDataField) {
            FormDataField.BINARY -> {
                request.body
            }

            FormDataField.FORM_DATA -> {
                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        name = "file",
                        filename = URLEncoder.encode("filename", "UTF-8"),
                        body = request.body,
                    )
                    .build()
            }
        }

        val requestBuilder = Request.Builder()
            .url(request.url)
            .method(request.httpMethod, body = body)

        request.headers?.forEach { requestBuilder.header(it.key, it.value) }

        val response = httpClient.client.newCall(requestBuilder.build()).execute()
        val code = response.code
        val apiError = ApiError.fromCode(code)
        val jsonBody = response.body
        return when {
            apiError?.isSuccess() == true && jsonBody != null -> ApiResponse.success(
                jsonBody.string().parseBody(Unit::class.java),
                code,
                response.headers,
            )

            (
                apiError == ApiError.UNAUTHORIZED ||
                    apiError?.isClientError() == true ||
                    apiError?.isServerError() == true
                ) &&
                jsonBody != null -> {
                ApiResponse.error(
                    jsonBody
                        .string()
                        .parseBody(MessageResponse::class.java),
                    code,
                    response.headers,
                )
            }

            else -> {
                response.close()
                throw IOException("Unexpected response $response")
            }
        }
    }

    @Throws(IOException::class)
    override fun uploadMediaFile(request: MediaUploadRequest): ApiResponse<ApiMedia> {
        // Always POSTs a multipart form built from the in-memory bytes and the given MIME type.
        val filename = request.filename.takeUnless { it.isNullOrBlank() } ?: "filename"
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                name = "file",
                filename = URLEncoder.encode(filename, "UTF-8"),
                body = request.data.toRequestBody(request.mimeType.toMediaType()),
            )
            .build()

        val requestBuilder = Request.Builder()
            .url(request.url)
            .method("POST", body = body)

        val response = httpClient.client.newCall(requestBuilder.build()).execute()

        val code = response.code
        val apiError = ApiError.fromCode(code)
        val jsonBody = response.body
        // The whole list response is parsed first and then narrowed to one item below.
        val apiResponse: ApiResponse<ApiMediaListResponse> = when {
            apiError?.isSuccess() == true && jsonBody != null -> ApiResponse.success(
                jsonBody
                    .string()
                    .parseBody(ApiMediaListResponse::class.java),
                code,
                response.headers,
            )

            (
                apiError == ApiError.UNAUTHORIZED ||
                    apiError?.isClientError() == true ||
                    apiError?.isServerError() == true
                ) &&
                jsonBody != null -> {
                ApiResponse.error(
                    jsonBody
                        .string()
                        .parseBody(MessageResponse::class.java),
                    code,
                    response.headers,
                )
            }

            else -> {
                response.close()
                throw IOException("Unexpected response $response")
            }
        }

        // Any result with no first item, such as an empty items list or an unparsable body, ends
        // in IOException, so this method only returns a success or throws.
        val apiMedia = apiResponse.body?.items?.firstOrNull() ?: throw IOException("Unexpected response $apiResponse")

        // The single media item keeps the list response's status code and headers.
        return ApiResponse.success(
            apiMedia,
            apiResponse.code,
            apiResponse.headers,
        )
    }

    /**
     * JSON parse failures surface as null instead of an exception; a null string also gives null.
     * Parsed with the API's Moshi (NetworkModule.provideMoshi).
     */
    private fun <T> String?.parseBody(clazz: Class<T>): T? {
        // Malformed JSON, which Moshi reports as an IOException, gives null; other exceptions from
        // the adapter are not caught here.
        return try {
            this?.let { MoshiConfig.CALVINOR_MOSHI.adapter(clazz).fromJson(it) }
        } catch (_: IOException) {
            null
        }
    }

    companion object
}
