/*
 * Builds a media permalink by appending
 * "v2/organizations/{organizationId}/medias/{mediaId}/permalink" to the stored organization
 * token's cell URL. It returns null when no token is stored or either id is null or blank.
 */
package app.content8

import android.net.Uri
import app.account2.OrganizationTokenLocalDataSource
import app.media3.TextTransform

class MediaPermalinkBuilder(
    private val organizationTokenLocalDataSource: OrganizationTokenLocalDataSource,
) : TextTransform {

    override fun transform(mediaId: String?): String? {
        val token = organizationTokenLocalDataSource.organizationToken ?: return null
        val uri = Uri.parse(token.cellUrl)
        val organizationId = token.organizationId
        return if (mediaId.isNullOrBlank() || organizationId.isBlank()) {
            null
        } else {
            // appendPath encodes each segment, so a slash inside either id is escaped rather than
            // adding a path level.
            uri.buildUpon()
                .appendPath("v2")
                .appendPath("organizations")
                .appendPath(organizationId)
                .appendPath("medias")
                .appendPath(mediaId)
                .appendPath("permalink")
                .build()
                .toString()
        }
    }
}
