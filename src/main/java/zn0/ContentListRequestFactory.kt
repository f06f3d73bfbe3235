package zn0

import content.models.ApiContentList
import kotlinx.serialization.serializer
import analytics2.offlineTag
import analytics2.requestTags
import api.client.ApiRequest
import z81.c_2

/**
 * Builds a POST for one page of live content, newest update first; pass the previous page's
 * cursor, or null for the first page.
 */
fun createContentListRequest(
    organizationId: String,
    customContentType: String?,
    cursor: String?,
    isOffline: Boolean,
): ApiRequest = ApiRequest.Post(
    path = "/content/list",
    body = c_2.d.b(
        ApiFetchContentListBody::class.serializer(),
        ApiFetchContentListBody(
            customerId = organizationId,
            customContentType = customContentType,
            maxResults = 30,
            sortOrder = listOf("-updatedAt"),
            status = listOf("LIVE"),
            cursor = cursor,
            fields = ApiContentList.serializers.items,
        ),
    ),
    tags = requestTags(mapOf(offlineTag(isOffline))),
)
