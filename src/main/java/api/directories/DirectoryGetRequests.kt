package api.directories

import api.client.ApiVersion
import api.client.Request

/**
 * The request for one directory, by its id.
 */
object DirectoryGetRequests {
    fun directoryGet(directoryId: String): Request =
        Request.GetRequest(path = "directory/get", body = null, version = ApiVersion.V1, queryParams = mapOf("uid" to directoryId))
}
