package streamrequest

import api.client.ApiVersion
import api.client.Request
import co0.ApiContentStreamContentListResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import stream.request.ContentStreamContentListBody

/**
 * Builds the POST that fetches one page of a stream's contents; pass the previous page's cursor, or
 * null for the first page. A refresh asks that no cached answer be given.
 */
object ContentRequestBuilder {

    fun buildContentRequest(streamId: String, cursor: String?, limit: Int, refresh: Boolean): Request =
        Request.PostRequest(
            path = "stream/content/list",
            body = Json.encodeToString(
                ContentStreamContentListBody(configurationId = streamId, cursor = cursor, maxResults = limit)
            ),
            version = ApiVersion.V1,
            queryParams = mapOf("fields" to ApiContentStreamContentListResponse.fieldSelection.describe()),
            headers = if (refresh) mapOf("Cache-Control" to "no-cache") else null,
        )
}
