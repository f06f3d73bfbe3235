/*
 * Builds the web URL of an event from the API host, the host's base path and the slug of the
 * chosen instance. It returns null when any of these is missing.
 */
package app.content8

import android.net.Uri
import app.account2.HostProvider
import app.data.ContentField
import app.media3.SuffixConverter

class DocumentEventUrlProvider(
    private val instanceLocalDataSource: ContentField,
    private val hostProvider: HostProvider,
) : SuffixConverter {

    override fun convert(eventId: String?, instanceId: String?): String? {
        val hostData = hostProvider.getApiHost() ?: return null
        val instances = instanceLocalDataSource.getInstances()
        // An unknown or null instanceId falls back to the first stored instance.
        val selectedInstance = instances.find { it.id == instanceId } ?: instances.firstOrNull()

        if (selectedInstance == null) {
            return null
        }
        val slug = selectedInstance.slug

        // A null or blank eventId yields null.
        return eventId?.takeIf { it.isNotBlank() }?.let { event ->
            with(hostData) {
                val builder = Uri.Builder()
                builder.scheme("https").authority(host)
                path?.forEach { builder.appendPath(it) }
                builder
                    .appendPath(slug)
                    .appendPath("ls")
                    .appendPath("event")
                    .appendPath("id")
                    .appendPath(event)
                    .build()
                    .toString()
            }
        }
    }
}
