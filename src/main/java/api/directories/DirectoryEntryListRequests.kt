package api.directories

import api.client.ApiVersion
import api.client.Request
import app.directory.models.ApiFetchDirectoriesEntryResponse

/**
 * The request for one page of a directory's entries; a null cursor asks for the first page.
 */
object DirectoryEntryListRequests {
    fun directoryEntryList(directoryId: String, recursive: Boolean, cursor: String?, lang: String): Request {
        val queryParams = mutableMapOf(
            "fields" to ApiFetchDirectoriesEntryResponse.fields.describe(),
            "directory" to directoryId,
            "recursive" to recursive.toString(),
            "lang" to lang,
        )
        cursor?.let { queryParams["cursor"] = it }
        return Request.GetRequest(path = "directory/entry/list", body = null, version = ApiVersion.V1, queryParams = queryParams)
    }
}
