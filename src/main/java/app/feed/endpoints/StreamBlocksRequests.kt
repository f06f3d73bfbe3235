/*
 * Builds the POST request that loads stream blocks for one space, encoding the nested
 * FetchGarriVio classes into the JSON body.
 */
package app.feed.endpoints

import api.client.ApiVersion
import api.client.Request
import app.stream.ContentType
import app.stream.StreamType
import analytics2.toPairs
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object StreamBlocksRequests {

    fun createStreamBlocksRequest(
        organizationId: String,
        spaceId: String,
        apiResourceType: List<ContentType>,
        cursor: String?
    ): Request {
        // Paging goes through the cursor header, not the body; for spaceId s1 and one type with
        // value v the body is
        // {"widgetComponent":{"properties":{"mode":<StreamType.SPACE.value>,"spaceId":"s1","maxItems":"15","resourceTypes":["v"]},"widgetType":"stream"}}.
        return Request.PostRequest(
            path = "organizations/$organizationId/widgets/stream/blocks",
            version = ApiVersion.V2,
            headers = mapOf(
                "forceDisplay" to "false",
                "cursor" to cursor
            ).toPairs(),
            body = Json.encodeToString(
                FetchGarriVio(
                    widgetComponent = FetchGarriVioWidgetComponent(
                        properties = FetchGarriVioProperties(
                            mode = StreamType.SPACE.value,
                            spaceId = spaceId,
                            maxItems = "15",
                            resourceTypes = apiResourceType.map { it.value }
                        ),
                        widgetType = "stream"
                    )
                )
            )
        )

    }

}
