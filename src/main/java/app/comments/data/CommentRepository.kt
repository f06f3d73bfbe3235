/*
 * Implements CommentService on top of ApiClient2: each method builds a request object, makes one
 * API call inside withContext on the IO dispatcher through safeApiCall (given the same dispatcher
 * and the monitor), and turns the ApiResult into its own result type. Only fetchComments reads the
 * success payload. It maps the listed items into comment models with the four URL collaborators,
 * and passes on the cursor and hasMore flag for paging. The other three methods drop the payload
 * and return a fixed state: Empty, Pending or Idle.
 */
package app.comments.data

import app.account.safeApiCall
import app.api.ApiClient2
import app.api.ApiResult
import app.comment.mapping.toCommentModel
import app.comment2.CommentService
import app.comment2.CommentsResult
import app.comment2.Outcome
import app.comment2.ResourceItem
import app.comment2.Response
import app.comment2.Status2
import app.di3.ResourceIds
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import app.result3.UserNameFormatter
import app.util3.ErrorMessage
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.request.CommentListRequest
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.CommentStatusRequest
import com.calvinor.android.http.model.request.FieldSet
import com.calvinor.android.http.model.request.SubscriptionRequest
import com.calvinor.android.http.model.response.ApiCommentListResponse
import kotlinx.coroutines.withContext

class CommentRepository(
    private val dispatchers: DispatcherProvider,
    private val apiClient: ApiClient2,
    private val mediaUrlBuilder: TextTransform,
    private val documentUrlBuilder: TextFormatter,
    private val userImageUrlBuilder: UserNameFormatter,
    private val videoThumbnailUrlBuilder: StringMapper,
    private val monitor: LogManager
) : CommentService {

    override suspend fun fetchCommentsPage(publicView: String, statusFilter: Boolean): Response {
        // publicView is sent as the commentId of the request.
        val request = CommentStatusRequest(commentId = publicView)
        val result = withContext(dispatchers.io()) {
            safeApiCall(dispatchers.io(), monitor) {
                when {
                    // statusFilter true calls fetchPublicFiles and false calls fetchSavedItems,
                    // both with the same request.
                    statusFilter -> apiClient.fetchPublicFiles(request)
                    else -> apiClient.fetchSavedItems(request)
                }
            }
        }
        // Only the error is passed on; any success body is discarded and reported as
        // Response.Empty.
        return when (result) {
            is ApiResult.ErrorResult -> Response.Failure(result.error)
            is ApiResult.Success -> Response.Empty
        }
    }

    override suspend fun fetchReplies(
        refreshRequired: String,
        content: ResourceItem,
        requestCount: Boolean
    ): Outcome {
        // refreshRequired becomes the comment id and content.resourceId the commentable item;
        // requestCount true sets HIDE, false sets LIVE.
        val updateStatusRequest =
            CommentSaveRequest
                .builder()
                .setCommentId(refreshRequired)
                .setCommentableItemId(content.resourceId)
                .setStatus(if (requestCount) ApiStatus.HIDE else ApiStatus.LIVE)

        // The requested fields are id, content and status; this builder and the request builder
        // are only built inside the call below.
        val fieldSet = FieldSet.builder()
            .add("id")
            .add("content")
            .add("status")

        val result = withContext(dispatchers.io()) {
            safeApiCall(dispatchers.io(), monitor) {
                apiClient.saveComment(
                    updateStatusRequest.build(),
                    fieldSet.build(),
                    ApiComment.DETAILS_COMMENT_FIELDS
                )
            }
        }

        // Success always maps to Outcome.Pending whatever the server returned.
        return when (result) {
            is ApiResult.ErrorResult -> Outcome.Failure(result.error)
            is ApiResult.Success -> Outcome.Pending
        }
    }

    override suspend fun fetchComments(
        content: ResourceItem,
        appId: String,
        domainUid: String?,
        viewUid: String?,
        personaIds: Int?,
        domainType: String?,
        parameters: Boolean?,
        homeUrn: List<*>?
    ): CommentsResult {
        // Parameters map by position, not by name: domainUid is the cursor, viewUid the parentId,
        // personaIds maxResults, domainType sortOrder and parameters showHidden.
        val request = CommentListRequest(
            organizationId = appId,
            contentId = content.resourceId,
            parentId = viewUid,
            cursor = domainUid,
            maxResults = personaIds,
            sortOrder = domainType,
            showHidden = parameters
        )
        val result = withContext(dispatchers.io()) {
            safeApiCall(dispatchers.io(), monitor) {
                apiClient.fetchSearch(request, ApiCommentListResponse.FIELDS)
            }
        }

        return when (result) {
            is ApiResult.ErrorResult -> CommentsResult.Error(result.error)
            is ApiResult.Success -> {
                // The success value is treated as an ApiCommentListResponse.
                val response = result.value as ApiCommentListResponse

                val newKey = response.cursor
                // A null hasMore counts as false, so the caller sees no further page.
                val hasMore = response.hasMore == true

                // A null items list turns a successful call into a generic error, while an empty
                // list still gives Success with no comments.
                val items = response.items ?: return CommentsResult.Error(ErrorMessage.FACTORY.create(ResourceIds.genericError))

                // Every item is mapped with the same builders, appId and content, so the models
                // keep the order of the server list.
                val responseComments = items.map { item ->
                    item.toCommentModel(mediaUrlBuilder, documentUrlBuilder, userImageUrlBuilder, videoThumbnailUrlBuilder, appId, content)
                }

                // Both the mapped models and the raw API items are returned, with newKey as the
                // cursor for the next page, which may be null.
                CommentsResult.Success(responseComments, items, newKey, hasMore)
            }
        }
    }

    override suspend fun fetchCommentsCount(feedUid: String, statTypes: Boolean): Status2 {
        // feedUid is sent as the id of the subscription request.
        val subscriptionRequest = SubscriptionRequest(id = feedUid)
        val result = withContext(dispatchers.io()) {
            safeApiCall(dispatchers.io(), monitor) {
                when {
                    // statTypes true calls fetchNotificationsFeed and false calls
                    // fetchNotificationCount.
                    statTypes -> apiClient.fetchNotificationsFeed(subscriptionRequest)
                    else -> apiClient.fetchNotificationCount(subscriptionRequest)
                }
            }
        }

        // Success always maps to Status2.Idle; the body is not read.
        return when (result) {
            is ApiResult.ErrorResult -> Status2.Failure(result.error)
            is ApiResult.Success -> Status2.Idle
        }
    }
}
