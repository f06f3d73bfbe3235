package app.network.posts

import api.client.ApiClient
import api.client.ApiRequestBuilder
import api.client.PostIdRequests
import api.client.PostSlugRequests
import api.client.PostUrlRequests
import api.client.Request
import api.client.VoteRequests
import api.models.ApiPostLegacy
import app.error.ErrorItem
import app.mc.model.ErrorMessage
import app.network.error.ApiException2
import app.post.vote.PostPinUpdater
import app.post.vote.PostRepository
import app.post.vote.PostSyncRepository
import app.post.vote.VoteIdeaUseCase
import app.result2.Result
import community.post.PostVoteSummary
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.coroutines.CoroutineContext

internal class NetworkDataSource(
    private val network: ApiClient,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : PostSyncRepository.PostRemoteFetcher, PostPinUpdater.PostPinRemoteApi, VoteIdeaUseCase.VoteRemoteDataSource, PostRepository.PostRemoteReader {

    override suspend fun fetchPost2(id: String): Result<ApiPostLegacy> = withContext(ioContext) {
        // Every failure here, API errors included, is reported with code 0
        try {
            // The ApiException2 code from fetchBody is dropped here because the only handler is
            // the generic one.
            Result.Success(fetchBody<ApiPostLegacy>(PostIdRequests.byId(id, ApiPostLegacy.fieldSelection().fields())))
        } catch (e: Throwable) {
            Result.Error(ErrorItem(0, e.message, null))
        }
    }

    override suspend fun fetchPost(url: String): Result<Unit> = withContext(ioContext) {
        try {
            // The response body is read as Unit, so only success or failure of the call is
            // reported.
            fetchBody<Unit>(PostUrlRequests.byUrl(url))
            Result.Success.unit()
        } catch (e: ApiException2) {
            Result.Error(ErrorItem(e.code, e.message, e.details))
        } catch (e: Throwable) {
            Result.Error(ErrorItem(0, e.message, null))
        }
    }

    /**
     * The when covers every UserVote value, so adding a new value forces a new branch to be
     * written here.
     */
    override suspend fun sendVote(id: String, vote: PostVoteSummary.UserVote): Result<ApiPostLegacy> {
        return when (vote) {
            PostVoteSummary.UserVote.NONE -> executeRequest(VoteRequests.none(id))
            PostVoteSummary.UserVote.UP -> executeRequest(VoteRequests.vote(id, "up"))
            PostVoteSummary.UserVote.DOWN -> executeRequest(VoteRequests.vote(id, "down"))
        }
    }

    override suspend fun pinPost(id: String, slug: String): Result<ApiPostLegacy> = withContext(ioContext) {
        performRequest { PostSlugRequests.byIdAndSlug(id, slug) }
    }

    override suspend fun unpinPost(path: String, name: String): Result<ApiPostLegacy> = withContext(ioContext) {
        performRequest { PostSlugRequests.byPathAndName(path, name) }
    }

    private suspend fun executeRequest(request: Request): Result<ApiPostLegacy> = withContext(ioContext) {
        try {
            Result.Success(fetchBody<ApiPostLegacy>(request))
        } catch (e: ApiException2) {
            // Vote failures are wrapped in ErrorMessage, while pin, unpin and fetch failures use
            // ErrorItem.
            Result.Error(ErrorMessage(e.code, e.message, e.details))
        } catch (e: Throwable) {
            Result.Error(ErrorMessage(0, e.message, null))
        }
    }

    /**
     * The caller supplies the dispatcher; the request lambda runs inside the try, so an exception
     * thrown while building the request also becomes an error result.
     */
    private suspend inline fun <reified T> performRequest(request: () -> Request): Result<T> =
        try {
            Result.Success(fetchBody<T>(request()))
        } catch (e: ApiException2) {
            Result.Error(ErrorItem(e.code, e.message, e.details))
        } catch (e: Throwable) {
            Result.Error(ErrorItem(0, e.message, null))
        }

    // Runs the request and turns parsing, connection and other failures into ApiException2
    private suspend inline fun <reified T> fetchBody(request: Request): T {
        // A fresh builder is created per call from the client's current session, locale and
        // config, so later changes to those take effect on the next request.
        val builder = ApiRequestBuilder(network.environment.baseUrl, network.session, request, network.locale, network.requestConfig)
        val client = network.httpClient(null)
        try {
            // The catch order matters: ApiException2 raised inside the call is rethrown unchanged,
            // so only other exceptions get wrapped as Unknown and lose their own code.
            return HttpStatement(builder.toRequestBuilder(), client).execute().body()
        } catch (e: JsonConvertException) {
            throw ApiException2.JsonConvert("JsonConvertException: ${e.message}", e.cause?.message)
        } catch (e: IOException) {
            throw ApiException2.NoConnection("NoConnectionException: ${e.message}", e.cause?.message)
        } catch (e: ApiException2) {
            throw e
        } catch (e: Exception) {
            throw ApiException2.Unknown("UnknownException: ${e.message}", e.cause?.message)
        }
    }
}
