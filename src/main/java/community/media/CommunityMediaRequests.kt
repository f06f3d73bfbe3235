package community.media

import api.client.ApiVersion
import api.client.Request
import analytics2.toPairs

object CommunityMediaRequests {
    fun buildMediaRequest(
        spaceId: String,
        organizationId: String,
        name: String?,
        sortCriterion: String,
        sortDirection: String,
        cursor: String?
    ): Request {
        val path = "/organizations/$organizationId/communities/$spaceId/medias"
        // cursor and name may be null, so this map can hold null values; sort criterion and
        // direction are always given.
        val queryParams = mapOf(
            "cursor" to cursor,
            "name" to name,
            "sortCriterion" to sortCriterion,
            "sortDirection" to sortDirection
        )
        // Only path, API version and query parameters are set, with no body; the other arguments keep their defaults.
        return Request.GetRequest(path = path, body = null, version = ApiVersion.V2, queryParams = queryParams.toPairs())
    }
}
