package app.media.links

import api.client.StatefulHolder

import mediaurl.ImageUrlBuilder

import url.UrlParser
import url.UrlPathBuilder

class ProfilePictureProvider(
    private val jsonWebTokenStorage: StatefulHolder
) : ImageUrlBuilder {
    override fun getProfilePictureUrl(imageId: String?): String? {
        // Without a stored token no URL can be built.
        val token = jsonWebTokenStorage.state
        return if (token == null) {
            null
        } else {
            // Only the host of the cell URL is kept, always over https.
            val baseUrl = "https://" + UrlParser.parseUrl(token.cellUrl).host
            val builder = UrlParser.builderOf(baseUrl)
            val orgId = token.organizationId
            // Blank ids would leave an empty segment, so null is returned instead.
            if (imageId == null || imageId.isBlank() || orgId.isBlank()) {
                null
            } else {
                // Segments are appended to a copy of the base builder.
                val scheme = UrlParser.copyOf(builder)
                // For org "o1" and image "i", the path is serve/profilepicture/o1/i.
                UrlPathBuilder.appendPathSegments(scheme, listOf("serve", "profilepicture", orgId, imageId)).buildString()
            }
        }
    }
}
