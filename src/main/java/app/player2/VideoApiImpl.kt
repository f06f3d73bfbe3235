package app.player2

import android.net.Uri
import app.api.ApiClient2
import app.api.InputStreamRequestBody
import app.helpers.DispatcherProvider
import app.helpers.LanguageCode
import app.util3.ErrorMessage
import app.util3.LocalizedString
import app.video.state.SortOrder
import app.video.state.VideoQuery
import app.video.state.VideoUploadInfo
import com.calvinor.android.http.model.request.PlayVideoUpdateMetadataRequest
import kotlinx.coroutines.withContext
import mapping.LocalizedStringMapper
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * The post use case's video calls over ApiClient2. Only the metadata update ([fetchSearch]: the
 * title and language of a Play video that a saved post names) is called in the program; the other
 * calls answer another version's result types that stand nowhere (the off
 * app/playvideo/PlayVideoRepository), and PlayVideoRemoteDataSourceImpl does that work for
 * PlayVideoUseCase.
 */
class VideoApiImpl(
    private val apiClient: ApiClient2,
    private val dispatcherProvider: DispatcherProvider,
) : VideoApi {

    /** id is the video's, source its organisation's; a null title or language is left as it is. */
    override suspend fun fetchSearch(
        id: String,
        source: String,
        title: LocalizedString?,
        languageCode: LanguageCode?,
    ): UpdateMetadataResult = withContext(dispatcherProvider.io()) {
        // The language goes in the description field as a tag, as the back end's client sends it.
        val request = PlayVideoUpdateMetadataRequest(
            title = title?.let { LocalizedStringMapper.toApi(it) },
            description = languageCode?.languageTag,
        )
        try {
            // The wrapper hands its first two arguments to the service as video and organisation.
            val response = apiClient.updatePlayVideoMetadata(id, source, request) as Response<*>
            if (response.isSuccessful) UpdateMetadataResult.Success
            else UpdateMetadataResult.Error(ErrorMessage.create(HttpException(response).message))
        } catch (error: IOException) {
            UpdateMetadataResult.Error(ErrorMessage.create(error.message))
        }
    }

    override suspend fun fetchDetails(id: String, source: String, locale: String, title: LocalizedString): Any =
        uncalled("fetchDetails")

    override suspend fun fetchFeed(
        query: VideoQuery, source: String, cursor: String, sortOrder: SortOrder, limit: Int, locale: String,
    ): Any = uncalled("fetchFeed")

    override suspend fun fetchPage(id: String, source: String): Any = uncalled("fetchPage")

    override suspend fun fetchRelated(
        id: String, source: String, limit: Int, cursor: String, offset: Int?, count: Int?,
    ): Any = uncalled("fetchRelated")

    override suspend fun fetchStatus(id: String, source: String): Any = uncalled("fetchStatus")

    override fun openStream(id: String, source: String): PlayVideoResult = uncalled("openStream")

    override suspend fun uploadFile(
        uri: Uri, request: VideoUploadInfo, progressListener: InputStreamRequestBody.ProgressListener,
    ): Any = uncalled("uploadFile")

    private fun uncalled(name: String): Nothing =
        throw UnsupportedOperationException("VideoApi.$name: nothing in the program calls it")
}
