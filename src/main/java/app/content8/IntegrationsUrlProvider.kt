/*
 * Builds the web link to the integrations settings page of the first stored instance, using the
 * API host and any path segments it carries.
 */
package app.content8

import android.net.Uri
import app.account2.HostProvider
import app.content2.PreferenceStore
import app.data.ContentField
import app.media3.IdProvider
import weblinks.IntegrationsWebLinkUrlBuilder

internal class IntegrationsUrlProvider(
    private val instanceLocalDataSource: ContentField,
    private val hostProvider: HostProvider
) : IdProvider, IntegrationsWebLinkUrlBuilder {

    override fun buildUrl(): String? = getId()

    override fun getId(): String? {
        val hostData = hostProvider.getApiHost() ?: return null

        val instance = instanceLocalDataSource.getInstances().firstOrNull() ?: return null
        val instanceSlug = instance.slug
        val builder: Uri.Builder = Uri.Builder()
            .scheme("https")
            .authority(hostData.host)
        hostData.path?.forEach { segment ->
            builder.appendPath(segment)
        }

        builder.appendPath(instanceSlug)
            .appendPath("ls")
            .appendPath("webview")
            .appendPath("user")
            .appendPath("settings")
            .appendPath("integrations")
        PreferenceStore.frontVersion?.let { version ->
            builder.appendQueryParameter("frontVersion", version)
        }
        return builder.build().toString()
    }

}
