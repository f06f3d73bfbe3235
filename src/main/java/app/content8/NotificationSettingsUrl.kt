/*
 * Builds the notification settings webview URL from the API host, its path segments and the first
 * stored instance's slug, followed by ls/webview/user/settings/notifications and an optional
 * frontVersion. It returns null if there is no API host or no instance.
 */
package app.content8

import android.net.Uri
import app.account2.HostProvider
import app.content2.PreferenceStore
import app.data.ContentField
import app.media3.KeyProvider

/**
 * Builds the URL for the notifications settings page.
 */
class NotificationSettingsUrl(
    private val instanceLocalDataSource: ContentField,
    private val hostProvider: HostProvider,
) : KeyProvider {

    override fun getKey(): String? {
        val hostData = hostProvider.getApiHost() ?: return null
        // No id is matched here, so with several instances the order that getInstances returns
        // decides which slug is used.
        val instance = instanceLocalDataSource.getInstances().firstOrNull() ?: return null
        val instanceSlug = instance.slug

        val builder = Uri.Builder()
            .scheme("https")
            .authority(hostData.host)
            .apply {
                hostData.path?.forEach { path -> appendPath(path) }
            }
            .appendPath(instanceSlug)
            .appendPath("ls")
            .appendPath("webview")
            .appendPath("user")
            .appendPath("settings")
            .appendPath("notifications")

        // The frontVersion parameter is added only when it is non-null, which keeps the query
        // string absent otherwise.
        PreferenceStore.frontVersion?.let { version ->
            builder.appendQueryParameter("frontVersion", version)
        }

        return builder.build().toString()
    }
}
