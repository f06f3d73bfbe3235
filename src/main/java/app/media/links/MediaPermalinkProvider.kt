/*
 * Builds a media permalink URL under the current token's cell URL, or returns null when no token
 * is held or the file path or organization id is blank.
 */
package app.media.links

import api.client.StatefulHolder

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import mediaurl.MediaUrlBuilder

class MediaPermalinkProvider(
    private val jsonWebTokenStorage: StatefulHolder
) : MediaUrlBuilder {

    override fun getPermalink(filePath: String?): String? {
        val token = jsonWebTokenStorage.state
        return if (token == null) {
            null
        } else {
            val cellUrl = token.cellUrl
            val builder = URLBuilder(cellUrl)
            val orgId = token.organizationId
            if (filePath == null || filePath.isBlank() || orgId.isBlank()) {
                null
            } else {
                builder.appendPathSegments(listOf("v2", "organizations", orgId, "medias", filePath, "permalink")).buildString()
            }
        }
    }
}
