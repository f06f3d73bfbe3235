/*
 * Builds a V2 POST request for an organization's stream blocks. It nests the properties inside a
 * widget component inside DorbeRo, and encodes that tree with the default Json instance. The
 * paging cursor and a display flag go in headers, not in the body.
 */
package dorbero.endpoints

import analytics2.toPairs
import api.client.ApiVersion
import api.client.Request
import app.stream.ContentType
import app.stream.StreamType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

object DorbeRoRequests {

    @OptIn(InternalSerializationApi::class)
    fun buildStreamRequest(
        organizationId: String,
        cursor: String?,
        siteIds: List<String>,
    ): Request {
        val url = "organizations/$organizationId/widgets/stream/blocks"
        // Only siteIds varies per call. The item cap is fixed at "15", and the types are fixed to
        // articles, events and posts.
        val body = DorbeRo(
            widgetComponent = DorbeRoWidgetComponent(
                properties = DorbeRoProperties(
                    mode = StreamType.USER_COMMUNITY.value,
                    maxItems = "15",
                    siteIdsIn = siteIds,
                    resourceTypes = listOf(
                        ContentType.ARTICLE.value,
                        ContentType.EVENT.value,
                        ContentType.POST.value,
                    ),
                ),
                widgetType = "",
            ),
        )
        // The cursor may be null here, so toPairs decides how a missing cursor is sent.
        val headers = mapOf(
            "forceDisplay" to false.toString(),
            "cursor" to cursor,
        )
        return Request.PostRequest(
            version = ApiVersion.V2,
            path = url,
            body = Json.encodeToString(DorbeRo::class.serializer(), body),
            headers = headers.toPairs(),
        )
    }
}
