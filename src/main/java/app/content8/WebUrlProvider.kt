/*
 * Builds webview URLs for a journey item and for a broadcast from the API host, an instance slug
 * and the frontVersion preference. Both methods return null when no API host is known or no slug
 * can be found.
 */
package app.content8

import android.net.Uri
import app.account2.HostProvider
import app.account2.OwnerLocalDataSource
import app.content2.PreferenceStore
import app.data.ContentField
import app.media3.PathBuilder
import app.video.state.VideoId

class WebUrlProvider(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val instanceLocalDataSource: ContentField,
    private val hostProvider: HostProvider
) : PathBuilder {

    override fun buildPath(
        enrollmentId: String,
        enrollmentItemId: String,
        videoId: VideoId?
    ): String? {
        // The host is checked first, so a missing host returns null even when videoId is set.
        val hostData = hostProvider.getApiHost() ?: return null
        if (videoId == null) return null
        // ById searches all stored instances, not only the first, and returns null when none
        // matches. BySlug uses the slug as given, without checking that it exists.
        val instanceSlug = when (videoId) {
            is VideoId.ById -> {
                instanceLocalDataSource.getInstances()
                    .firstOrNull { instance -> instance.id == videoId.id }
                    ?.slug ?: return null
            }
            is VideoId.BySlug -> {
                videoId.slug
            }
        }

        val builder: Uri.Builder = Uri.Builder()
            .scheme("https")
            .authority(hostData.host)
        hostData.path?.forEach { segment ->
            builder.appendPath(segment)
        }
        // Yields .../<slug>/ls/webview/journeys/id/<enrollmentId>/items/id/<enrollmentItemId>.
        // appendPath encodes each id, so a slash inside one stays within a single segment.
        builder.appendPath(instanceSlug)
            .appendPath("ls")
            .appendPath("webview")
            .appendPath("journeys")
            .appendPath("id")
            .appendPath(enrollmentId)
            .appendPath("items")
            .appendPath("id")
            .appendPath(enrollmentItemId)
        PreferenceStore.frontVersion?.let { version ->
            builder.appendQueryParameter("frontVersion", version)
        }
        return builder.build().toString()
    }

    override fun buildKey(broadcastId: String, slug: String?): String? {
        val hostData = hostProvider.getApiHost() ?: return null
        // A null caller-supplied slug returns null. Otherwise the path ends in
        // /ls/webview/broadcasts/<broadcastId>.
        val instanceSlug = slug ?: return null
        val builder: Uri.Builder = Uri.Builder()
            .scheme("https")
            .authority(hostData.host)
        hostData.path?.forEach { segment -> builder.appendPath(segment) }
        builder.appendPath(instanceSlug)
            .appendPath("ls")
            .appendPath("webview")
            .appendPath("broadcasts")
            .appendPath(broadcastId)
        PreferenceStore.frontVersion?.let { version ->
            builder.appendQueryParameter("frontVersion", version)
        }
        return builder.build().toString()
    }
}
