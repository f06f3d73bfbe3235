/*
 * Builds a thumbnail URL for a video from the stored organization token's cell URL and
 * organization id, and returns null when there is no token, no video or no organization id.
 */
package app.playvideo

import android.net.Uri
import app.account2.OrganizationTokenLocalDataSource
import app.player2.StringMapper

internal class ThumbnailUrlProvider(
    private val tokenDataSource: OrganizationTokenLocalDataSource,
) : StringMapper {
    override fun map(video: String?): String? {
        val token = tokenDataSource.organizationToken ?: return null
        val uri = Uri.parse(token.cellUrl)
        val organizationId = token.organizationId

        return if (video != null &&
            !video.isNullOrBlank() &&
            !organizationId.isNullOrBlank()
        ) {
            // With organization id 7 and video abc, the cell URL gets
            // /v2/organizations/7/videos/abc/thumbnail.jpg appended, and appendPath encodes each
            // segment on its own.
            uri
                .buildUpon()
                .appendPath("v2")
                .appendPath("organizations")
                .appendPath(organizationId)
                .appendPath("videos")
                .appendPath(video)
                .appendPath("thumbnail.jpg")
                .build()
                .toString()
        } else {
            null
        }
    }
}
