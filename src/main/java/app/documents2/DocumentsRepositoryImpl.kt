/*
 * Fetches one page of a space's documents: the sort order becomes a field and a direction, a media
 * request is built with the search text and cursor, and the API client runs it. Items mapped
 * through the media URL builder yield Success with the next cursor, while any ApiException2,
 * including missing items, yields Error.
 */
package app.documents2

import api.client.ApiClient
import api.client.executeRequest
import app.content13.SpaceId
import app.content6.mapItems
import app.document.SortOrder
import app.documents.models.ApiFetchDocumentsResponse
import app.error.RequestContext
import app.network.error.ApiException2
import community.media.CommunityMediaRequests
import mediaurl.MediaUrlBuilder

class DocumentsRepositoryImpl(
    private val network: ApiClient,
    private val mediaUrlBuilder: MediaUrlBuilder,
) : DocumentsRepository {

    override suspend fun fetchDocuments(
        spaceId: SpaceId,
        requestContext: RequestContext,
        cursor: String,
        sort: SortOrder,
        q: String?,
    ): DocumentsResult {
        // ALPHA and REVERSE_ALPHA both map to "name", and both upload orders map to "created_at";
        // the direction comes from the second when, so REVERSE_ALPHA sends "name" with "desc".
        val apiSort = when (sort) {
            SortOrder.ALPHA -> "name"
            SortOrder.UPLOADED_ASC -> "created_at"
            SortOrder.REVERSE_ALPHA -> "name"
            SortOrder.UPLOADED_DESC -> "created_at"
        }
        val apiFilter =  when(sort) {
            SortOrder.ALPHA -> "asc"
            SortOrder.UPLOADED_ASC -> "asc"
            SortOrder.REVERSE_ALPHA -> "desc"
            SortOrder.UPLOADED_DESC -> "desc"
        }

        val request = CommunityMediaRequests.buildMediaRequest(spaceId.id, requestContext.organizationId, q, apiSort, apiFilter, cursor)
        return try {
            // A new client is created for each fetch; anything unrecognised becomes
            // UnknownException, keeping the cause message as info.
            val response = network.executeRequest<ApiFetchDocumentsResponse>(request)

            // Null items throw inside the try, so they reach the catch and come back as an Error
            // rather than escaping the call.
            val documents = response.items?.let {
                it.mapItems(mediaUrlBuilder)
            } ?: throw ApiException2.UnconsistantDataError(message = "invalid document")

            // A null "more" flag is read as no further pages.
            val hasMore = response.more ?: false
            DocumentsResult.Success(
                documents = documents,
                cursor = response.cursor,
                hasMore = hasMore
            )
        } catch (e: ApiException2) {
            DocumentsResult.Error(e.code, e.message, e.info)
        }
    }
}
