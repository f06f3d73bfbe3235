/*
 * Loads one page of a community's posts from the remote API and enriches posts that carry an event
 * attachment with event details from a second fetch. Both methods follow the same path: build a
 * post list request, run it through the ApiClient, turn any thrown failure into an ApiException2
 * and then into an Error result, map the response items to posts, collect attachment event ids,
 * fetch those events through the TaskRunner and merge them in when that fetch succeeds. fetchPosts
 * asks for pinned posts ten at a time and returns ApiResult; fetchFilteredPosts takes the caller's
 * query, asks for fifteen and returns ApiOutcome.
 */
package app.communities.data

import api.client.ApiClient
import api.client.executeRequest
import api.models.ApiPostLegacyListResponse
import app.helpers.LanguageProvider
import app.community.request.PostListQuery
import app.community.request.postListRequest
import app.content13.CommunityId
import app.error.RequestContext
import app.events5.FetchEventsResult
import app.events5.TaskRunner
import app.listing.kind.EventListMerger
import app.mapping4.toPost
import app.network.error.ApiException2
import mediaurl.ImageUrlBuilder
import mediaurl.MediaUrlBuilder
import io.ktor.serialization.JsonConvertException
import java.io.IOException

/**
 * The request language comes from the client's userLanguage, while the languages handed to post
 * mapping come from the LanguageProvider, so the two can differ.
 */
internal class RemotePostRepository(
    private val network: ApiClient,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val userImageUrlBuilder: ImageUrlBuilder,
    private val languageProvider: LanguageProvider,
    private val eventRemoteDataSource: TaskRunner
) : PostRepository {

    override suspend fun fetchPosts(requestContext: RequestContext, communityId: CommunityId, cursor: String?): ApiResult {
        val response = try {
            try {
                // The query is fixed to pinned posts and the page size to ten; the caller's cursor
                // is forwarded as is.
                network.executeRequest<ApiPostLegacyListResponse>(
                    postListRequest(
                        communityId = communityId.id,
                        lang = network.userLanguage.value,
                        cursor = cursor,
                        maxResults = 10,
                        query = PostListQuery(isPinned = true)
                    )
                )
            } catch (exception: JsonConvertException) {
                // Each failure is rethrown as an ApiException2 so the outer catch can turn every
                // kind into one ApiResult.Error with code, message and info.
                throw ApiException2.JsonConvertException(
                    message = "JsonConvertException: " + exception.message,
                    info = exception.cause?.message
                )
            } catch (exception: IOException) {
                // Any IOException, such as a dropped connection, becomes a ConnectionException
                // whose info holds the cause's message, or null when there is no cause.
                throw ApiException2.ConnectionException(
                    message = "NoConnectionException: " + exception.message,
                    info = exception.cause?.message
                )
            } catch (exception: ApiException2) {
                // An existing ApiException2 is rethrown as is; without this clause the general
                // Exception handler below would rewrap it as UnknownException and lose its code.
                throw exception
            } catch (error: Exception) {
                throw ApiException2.UnknownException(
                    message = "UnknownException: " + error.message,
                    info = error.cause?.message
                )
            }
        } catch (apiError: ApiException2) {
            // Request failures end here as a returned Error; exceptions from post mapping or the
            // events fetch below are not caught by this block.
            return ApiResult.Error(
                errorCode = apiError.code,
                errorMsg = apiError.message,
                errorInfo = apiError.info
            )
        }

        // Items for which toPost returns null are dropped, and a missing items list yields an
        // empty list rather than an error; the provider's language list is rebuilt for each item.
        val posts = response.items?.mapNotNull { event ->
            event.toPost(
                visibleInCommunityId = communityId,
                mediaUrlBuilder = mediaUrlBuilder,
                userImageUrlBuilder = userImageUrlBuilder,
                preferredUserLanguages = languageProvider.languages.map { it.lang }
            )
        } ?: emptyList()

        // Only posts with an attachment id contribute; for three posts where only the second has
        // event id "e1", this gives ["e1"] and one events fetch follows.
        val eventIds = posts.mapNotNull { it.eventAttachment?.id?.id }
        
        val mergedPosts = if (eventIds.isNotEmpty()) {
            val result = eventRemoteDataSource.execute(
                requestContext = requestContext,
                ids = eventIds
            )
            
            // Any result other than Success, or a Success with null events, keeps the posts
            // unmerged, so a failed events fetch does not fail the page.
            val events = (result as? FetchEventsResult.Success)?.events
            events?.let { EventListMerger.mergeEvents(posts, it) } ?: posts
        } else {
            posts
        }

        // Emptiness is judged on the posts as mapped, before event details are merged in.
        return if (posts.isEmpty()) {
            ApiResult.Empty
        } else {
            // The next cursor is taken from the response as is, and a missing more flag is read as
            // no further pages.
            ApiResult.Success(
                items = mergedPosts,
                cursor = response.cursor,
                hasMore = response.more ?: false
            )
        }
    }

    /**
     * Same flow as fetchPosts, but the caller's filter replaces the pinned query and pages hold up
     * to fifteen posts.
     */
    override suspend fun fetchFilteredPosts(requestContext: RequestContext, communityId: CommunityId, filter: PostListQuery, cursor: String?): ApiOutcome {
        val response = try {
            try {
                network.executeRequest<ApiPostLegacyListResponse>(
                    postListRequest(
                        communityId = communityId.id,
                        lang = network.userLanguage.value,
                        cursor = cursor,
                        maxResults = 15,
                        query = filter
                    )
                )
            } catch (exception: JsonConvertException) {
                throw ApiException2.JsonConvertException(
                    message = "JsonConvertException: " + exception.message,
                    info = exception.cause?.message
                )
            } catch (exception: IOException) {
                throw ApiException2.ConnectionException(
                    message = "NoConnectionException: " + exception.message,
                    info = exception.cause?.message
                )
            } catch (exception: ApiException2) {
                throw exception
            } catch (error: Exception) {
                throw ApiException2.UnknownException(
                    message = "UnknownException: " + error.message,
                    info = error.cause?.message
                )
            }
        } catch (apiError: ApiException2) {
            // As in fetchPosts, request failures end here as a returned Error, while later mapping
            // or event fetch exceptions pass through.
            return ApiOutcome.Error(
                errorCode = apiError.code,
                errorMsg = apiError.message,
                errorInfo = apiError.info
            )
        }

        val posts = response.items?.mapNotNull { event ->
            event.toPost(
                visibleInCommunityId = communityId,
                mediaUrlBuilder = mediaUrlBuilder,
                userImageUrlBuilder = userImageUrlBuilder,
                preferredUserLanguages = languageProvider.languages.map { it.lang }
            )
        } ?: emptyList()

        val eventIds = posts.mapNotNull { it.eventAttachment?.id?.id }
        
        val mergedPosts = if (eventIds.isNotEmpty()) {
            val result = eventRemoteDataSource.execute(
                requestContext = requestContext,
                ids = eventIds
            )
            
            // A non-Success events result leaves the mapped posts as they are.
            val events = (result as? FetchEventsResult.Success)?.events
            events?.let { EventListMerger.mergeEvents(posts, it) } ?: posts
        } else {
            posts
        }

        // Emptiness is judged on the posts as mapped, before event details are merged in.
        return if (posts.isEmpty()) {
            ApiOutcome.Empty
        } else {
            ApiOutcome.Success(
                items = mergedPosts,
                cursor = response.cursor,
                hasMore = response.more ?: false
            )
        }
    }
}
