/*
 * Builds the POST request that lists a stream's content: the stream id goes into the JSON body as
 * configurationId, the query asks for the response type's fields, and a tracking parameter comes
 * from the modern-stream flag.
 */
package stream.request

import api.client.ApiVersion
import api.client.Request
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import co0.ApiContentStreamContentListResponse
import tracking.toQueryParam
import tracking.trackingParam

/**
 * The opt-in is required because calling serializer() on a KClass is marked as internal
 * serialization API.
 */
@OptIn(InternalSerializationApi::class)
internal fun buildContentStreamRequest(
    streamId: String,
    cursor: String?,
    maxResults: Int,
    modernStreamInQueryApp: Boolean,
): Request =
    Request.PostRequest(
        target = "stream/content/list",
        requestBody = Json.encodeToString(
            ContentStreamContentListBody::class.serializer(),
            ContentStreamContentListBody(
                configurationId = streamId,
                cursor = cursor,
                maxResults = maxResults,
            ),
        ),
        apiVersion = ApiVersion.V1,
        queryParams = mapOf("fields" to ApiContentStreamContentListResponse.fields().asQueryValue()).toQueryParam(),
        paramsToTrack = mapOf(trackingParam(modernStreamInQueryApp)).toQueryParam(),
    )
