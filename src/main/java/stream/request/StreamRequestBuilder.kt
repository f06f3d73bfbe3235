package stream.request

import api.client.ApiVersion
import api.client.Request
import co0.ApiContentStreamListResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Builds the POST that fetches one page of the organisation's content streams; pass the previous
 * page's cursor, or null for the first page. A refresh asks that no cached answer be given.
 */
object StreamRequestBuilder {

    fun buildStreamRequest(cursor: String?, refresh: Boolean): Request =
        Request.PostRequest(
            path = "stream/list",
            body = Json.encodeToString(ContentStreamListBody(cursor = cursor, maxResults = null)),
            version = ApiVersion.V1,
            queryParams = mapOf("fields" to ApiContentStreamListResponse.fieldSelection.describe()),
            headers = if (refresh) mapOf("Cache-Control" to "no-cache") else null,
        )
}
