/*
 * Builds the POST request for one page of the personal widget stream, using API version V2 and the
 * organization id in the path. The JSON body comes from a ValdeNorBody that names a "stream"
 * widget and asks for at most 15 items across eight content types. Paging is not part of the body:
 * it travels in a header.
 */
package app.selretec

import analytics2.toPairs
import api.client.ApiVersion
import api.client.Request
import app.stream.ContentType
import app.stream.StreamType
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The cursor picks the page and may be null, for example on a first request. It goes into the
 * header map beside forceDisplay set to "false", and toPairs turns that map into the request
 * headers.
 */
fun createWidgetStreamRequest(organizationId: String, cursor: String?): Request =
    Request.PostRequest(
        path = "organizations/$organizationId/widgets/stream/blocks",
        body = Json.encodeToString(
            ValdeNorBody(
                widgetComponent = ValdeNorWidgetComponent(
                    widgetType = "stream",
                    properties = ValdeNorProperties(
                        mode = StreamType. PERSONAL.value,
                        maxItems = "15",
                        resourceTypes = listOf(
                            ContentType.ARTICLE.value,
                            ContentType.EVENT.value,
                            ContentType.POST.value,
                            ContentType.VIDEO.value,
                            ContentType.VIDEO_PLAYLIST.value,
                            ContentType.PAGE.value,
                            ContentType.COMMUNITY.value,
                            ContentType.LEARNING.value,
                        )
                    )
                ),
            )
        ),
        version = ApiVersion.V2,
        headers = mapOf(
            "forceDisplay" to "false",
            "cursor" to cursor
        ).toPairs()
    )
