/*
 * Runs the post endpoints of the community API through ApiClient: loading one post, sending a
 * delete request, voting, and pinning or unpinning. Every request goes through fetchBody. It
 * builds the call from the client's environment title, JWT storage, user agent and language, runs
 * it on a newly created HTTP client, and decodes the body as the requested type, turning failures
 * into ApiException2. The public methods switch to ioContext, which is Dispatchers.IO by default,
 * and wrap the outcome in Result. A success carries the decoded value; an error carries a code, a
 * message and info. Cancellation is always rethrown so that coroutine cancellation keeps
 * propagating.
 */
package app.network.posts

import api.client.ApiClient
import api.client.ApiRequestBuilder
import api.client.Request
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
import community.post.api.PostDeleteRequests
import community.post.api.PostPinRequests
import community.post.api.PostRequests
import community.post.api.PostVoteRequests
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import java.io.IOException
import kotlin.coroutines.CoroutineContext

internal class NetworkDataSource(
    private val network: ApiClient,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : PostSyncRepository.PostRemoteFetcher, PostPinUpdater.PostPinRemoteApi, VoteIdeaUseCase.VoteRemoteDataSource, PostRepository.PostRemoteReader {

    override suspend fun fetchPost2(id: String): Result = withContext(ioContext) {
        // Every failure here, API errors included, is reported with code 0
        try {
            // The response is decoded into the private PostBody wrapper, and only its post field
            // is returned.
            Result.Success(fetchBody<PostBody>(PostRequests.getPost(id, ApiPostLegacy.descriptorFields.describe())).post)
        } catch (e: CancellationException) {
            // This catch must stay before the Throwable catch, or a cancelled coroutine would come
            // back as an ordinary Result.Error.
            throw e
        } catch (e: Throwable) {
            Result.Error(ErrorItem(0, e.message, null))
        }
    }

    override suspend fun fetchPost(url: String): Result = withContext(ioContext) {
        try {
            // Decoding as Unit ignores the response content, so success carries only
            // Result.Success.success.
            fetchBody<Unit>(PostDeleteRequests.deletePost(url))
            Result.Success.success
        } catch (e: ApiException2) {
            Result.Error(ErrorItem(e.code, e.message, e.info))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(ErrorItem(0, e.message, null))
        }
    }

    /**
     * The when covers every UserVote value: NONE clears the vote, while UP and DOWN send "up" or
     * "down". executeRequest supplies the ioContext switch.
     */
    override suspend fun sendVote(id: String, vote: PostVoteSummary.UserVote): Result {
        return when (vote) {
            PostVoteSummary.UserVote.NONE -> executeRequest(PostVoteRequests.clearVote(id))
            PostVoteSummary.UserVote.UP -> executeRequest(PostVoteRequests.votePost(id, "up"))
            PostVoteSummary.UserVote.DOWN -> executeRequest(PostVoteRequests.votePost(id, "down"))
        }
    }

    override suspend fun pinPost(id: String, slug: String): Result = withContext(ioContext) {
        // The request lambda is called inside performRequest's try, so a failure while building it
        // also becomes a Result.Error.
        performRequest<ApiPostLegacy> { PostPinRequests.pinPost(id, slug) }
    }

    override suspend fun unpinPost(path: String, name: String): Result = withContext(ioContext) {
        performRequest<ApiPostLegacy> { PostPinRequests.unpinPost(path, name) }
    }

    /**
     * Unlike the other paths, errors here are wrapped in ErrorMessage rather than ErrorItem.
     */
    private suspend fun executeRequest(request: Request): Result = withContext(ioContext) {
        try {
            Result.Success(fetchBody<ApiPostLegacy>(request))
        } catch (e: ApiException2) {
            Result.Error(ErrorMessage(e.code, e.message, e.info))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(ErrorMessage(0, e.message, null))
        }
    }

    /**
     * This does no context switch itself, so callers wrap it in withContext(ioContext).
     */
    private suspend inline fun <reified T> performRequest(request: () -> Request): Result =
        try {
            Result.Success(fetchBody<T>(request()))
        } catch (e: ApiException2) {
            Result.Error(ErrorItem(e.code, e.message, e.info))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(ErrorItem(0, e.message, null))
        }

    // Runs the request and turns parsing, connection and other failures into ApiException2
    private suspend inline fun <reified T> fetchBody(request: Request): T {
        val builder = ApiRequestBuilder(network.environment.title, network.jwtStorage, request, network.userAgent, network.userLanguage)
        val client = network.createHttpClient(null)
        try {
            return HttpStatement(builder.buildRequest(), client).execute().body()
        } catch (e: JsonConvertException) {
            throw ApiException2.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
        } catch (e: IOException) {
            throw ApiException2.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
        } catch (e: ApiException2) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw ApiException2.UnknownException("UnknownException: ${e.message}", e.cause?.message)
        }
    }
}

/** The answer of community/post/get: the post under "post", as the Retrofit client's PostResponse reads it. */
@Serializable
private class PostBody(val post: ApiPostLegacy)
