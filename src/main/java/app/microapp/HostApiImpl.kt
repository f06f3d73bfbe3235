package app.microapp

import android.net.Uri
import app.account2.HostProvider
import app.text.ops.MicroAppUrlLinkBuilder

/**
 * Builds the web address of a micro app on the API host, as the other link builders build theirs:
 * the host's path, the site's slug, then the micro app's id.
 */
class HostApiImpl(
    private val hostProvider: HostProvider,
) : MicroAppUrlLinkBuilder {

    override fun apply(microAppId: String, siteSlug: String): String? {
        val hostData = hostProvider.getApiHost() ?: return null
        return Uri.Builder()
            .scheme("https")
            .authority(hostData.host)
            .apply {
                hostData.path?.forEach { path -> appendPath(path) }
            }
            .appendPath(siteSlug)
            .appendPath("ls")
            .appendPath("microapp")
            .appendPath("id")
            .appendPath(microAppId)
            .build()
            .toString()
    }
}
