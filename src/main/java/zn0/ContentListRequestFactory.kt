package zn0

import content.models.ApiContentList
import kotlinx.serialization.json.Json
import api.client.Request

/**
 * Builds a POST for one page of live content, newest update first; pass the previous page's
 * cursor, or null for the first page. isOffline tagged the request for an offline cache that the
 * standing client has no hook for (its requests take no tags).
 */
fun createContentListRequest(
    organizationId: String,
    customContentType: String?,
    cursor: String?,
    isOffline: Boolean,
): Request = Request.PostRequest(
    path = "/content/list",
    body = Json.encodeToString(
        ApiFetchContentListBody.serializer(),
        ApiFetchContentListBody(
            customerId = organizationId,
            customContentType = customContentType,
            maxResults = 30,
            sortOrder = listOf("-updatedAt"),
            status = listOf("LIVE"),
            cursor = cursor,
            fields = ApiContentList.descriptor.describe(),
        ),
    ),
)
