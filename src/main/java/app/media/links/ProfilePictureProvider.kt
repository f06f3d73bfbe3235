/*
 * Builds a profile picture URL on the current token's cell host, or returns null when no token is
 * held or the image id or organization id is blank.
 */
package app.media.links

import api.client.StatefulHolder

import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.appendPathSegments
import io.ktor.http.clone
import mediaurl.ImageUrlBuilder

class ProfilePictureProvider(
    private val jsonWebTokenStorage: StatefulHolder
) : ImageUrlBuilder {
    override fun getProfilePictureUrl(imageId: String?): String? {
        val token = jsonWebTokenStorage.state
        return if (token == null) {
            null
        } else {
            // Only the host of the cell URL is kept, always over https.
            val baseUrl = "https://" + Url(token.cellUrl).host
            val builder = URLBuilder(baseUrl)
            val orgId = token.organizationId
            if (imageId == null || imageId.isBlank() || orgId.isBlank()) {
                null
            } else {
                val scheme = builder.clone()
                scheme.appendPathSegments(listOf("serve", "profilepicture", orgId, imageId)).buildString()
            }
        }
    }
}
