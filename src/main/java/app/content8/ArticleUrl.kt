/*
 * Builds an https link to one article from the API host, an instance slug and the article id. It
 * returns null when there is no API host or no stored instance at all.
 */
package app.content8

import android.net.Uri
import app.account2.HostProvider
import app.data.ContentField
import app.media3.StringConverter

class ArticleUrl(
    private val instanceLocalDataSource: ContentField,
    private val hostProvider: HostProvider,
) : StringConverter {

    override fun convert(id: String, instanceId: String?): String? {
        val hostData = hostProvider.getApiHost() ?: return null
        val instances = instanceLocalDataSource.getInstances()
        // Falls back to the first instance when none has the given id.
        val instance = instances.find { it.id == instanceId }
            ?: instances.firstOrNull() ?: return null

        return Uri.Builder()
            .scheme("https")
            .authority(hostData.host)
            .apply {
                hostData.path?.forEach { path -> appendPath(path) }
            }
            .appendPath(instance.slug)
            .appendPath("ls")
            .appendPath("article")
            .appendPath("id")
            .appendPath(id)
            .build()
            .toString()
    }

}
