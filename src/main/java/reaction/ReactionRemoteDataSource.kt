package reaction

import api.client.ApiClient
import api.client.executeRequest
import api.client.executeUnitRequest
import app.error.ErrorItem
import app.mc.model.ErrorMessage
import app.network.error.ApiException2
import app.reaction.ContentKey
import app.reaction.Reaction
import app.reaction.models.ApiReactionUsersResponse
import app.reaction.request.addReactionRequest
import app.reaction.request.reactionUsersRequest
import app.reaction.request.removeReactionRequest
import app.reactions.ReactionRepository
import app.reactions.ReactionRepository2
import app.result2.Result
import app.result2.toResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remote reactions data source backed by the Ktor network client.
 * By default, the async operations use [Dispatchers.IO] to offload blocking operations to a
 * background thread.
 */
class ReactionRemoteDataSource(
    private val network: ApiClient,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : ReactionRepository2.ReactionRemoteDataSource, ReactionRepository.RemoteDataSource {

    override suspend fun addReaction(
        environmentId: String,
        key: ContentKey,
        reaction: Reaction
    ): Result = wrapUnitOperation {
        // The content key supplies both the resource type and the resource id of the path, so both
        // must stay derived from the same key.
        val request = addReactionRequest(
            organizationId = environmentId,
            resourceType = key.toApiContentKey(),
            resourceId = key.key,
            reactionString = reaction.toApiReaction()
        )
        network.executeUnitRequest(request)
    }

    /**
     * Despite the name, this fetches a page of reaction users for the given reactions; a null
     * cursor requests the first page and the response carries what is needed for the next.
     */
    override suspend fun sendReaction(
        environmentId: String,
        key: ContentKey,
        reactions: List<Reaction>,
        cursor: String?
    ): Result = wrapNetworkOperation {
        val request = reactionUsersRequest(
            organizationId = environmentId,
            resourceType = key.toApiContentKey(),
            resourceId = key.key,
            reactions = reactions.map { it.toApiReaction() },
            cursor = cursor
        )
        network.executeRequest<ApiReactionUsersResponse>(request)
    }

    override suspend fun removeReaction(
        environmentId: String,
        key: ContentKey,
        reaction: Reaction
    ): Result = wrapUnitOperation {
        val request = removeReactionRequest(
            organizationId = environmentId,
            resourceType = key.toApiContentKey(),
            resourceId = key.key,
            reactionString = reaction.toApiReaction()
        )
        network.executeUnitRequest(request)
    }

    /**
     * Wraps a data operation, converting any exceptions to [Result] types
     */
    private suspend fun wrapNetworkOperation(
        block: suspend () -> ApiReactionUsersResponse
    ): Result = withContext(ioContext) {
        try {
            // block() runs inside ioContext, so the request is built and executed off the caller's
            // dispatcher.
            Result.Success(block())
        } catch (exception: ApiException2) {
            // API failures keep the server's code, message and description so callers can show
            // them.
            ErrorMessage(
                errorCode = exception.code,
                errorMessage = exception.message,
                errorInfo = exception.info
            ).toResult()
        } catch (any: Throwable) {
            // Any other failure, including a CancellationException, becomes an error result with
            // code 0 and no description, so the caller cannot tell it apart from an API error by
            // type.
            ErrorMessage(
                errorCode = 0,
                errorMessage = any.message,
                errorInfo = null
            ).toResult()
        }
    }

    /**
     * Runs an operation without a response body; only [ApiException2] is turned into an error result
     */
    private suspend fun wrapUnitOperation(
        block: suspend () -> Unit
    ): Result = withContext(ioContext) {
        // Unlike wrapNetworkOperation, only ApiException2 is caught here; any other throwable
        // propagates to the caller of addReaction or removeReaction.
        try {
            block()
            // Success is returned only after the request completes without throwing.
            Result.Success.success
        } catch (exc: ApiException2) {
            Result.Error(
                ErrorItem(
                    errorCode = exc.code,
                    errorMessage = exc.message,
                    errorInfo = exc.info,
                )
            )
        }
    }
}
