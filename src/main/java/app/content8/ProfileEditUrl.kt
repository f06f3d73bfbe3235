/*
 * Builds the profile edit webview URL for a directory. It resolves the API host, the owner's
 * organization default instance id and the matching instance slug, returning null at the first
 * missing link. A null or blank directoryId also gives null, and otherwise the id and an optional
 * frontVersion go into the query string.
 */
package app.content8

import android.net.Uri
import app.account2.HostProvider
import app.account2.OwnerLocalDataSource
import app.content2.PreferenceStore
import app.data.ContentField
import app.locale.nullIfBlank
import app.media3.Sanitizer

/**
 * Url builder for Profile Edit action
 */
internal class ProfileEditUrl(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val instanceLocalDataSource: ContentField,
    private val hostProvider: HostProvider,
) : Sanitizer {

    override fun sanitize(directoryId: String?): String? {
        val hostData = hostProvider.getApiHost() ?: return null

        val owner = ownerLocalDataSource.getOwner() ?: return null
        val organizationInfo = owner.organizationInfo ?: return null
        val defaultInstanceId = organizationInfo.defaultInstanceId ?: return null
        // The instance is chosen by the organization's default id, never by a caller-supplied id
        // as in CalendarUrl.
        val instance = instanceLocalDataSource.getInstances().find { it.id == defaultInstanceId } ?: return null
        val instanceSlug = instance.slug

        // Only the null-or-blank test matters here; its result is discarded, and the untouched
        // directoryId is what gets appended below.
        directoryId.nullIfBlank() ?: return null

        return Uri.Builder()
            .scheme("https")
            .authority(hostData.host)
            .apply {
                hostData.path?.forEach { path -> appendPath(path) }
            }
            .appendPath(instanceSlug)
            .appendPath("ls")
            .appendPath("webview")
            .appendPath("profile")
            .appendPath("edit")
            .appendQueryParameter("directoryId", directoryId)
            .apply {
                PreferenceStore.frontVersion?.let { version ->
                    appendQueryParameter("frontVersion", version)
                }
            }
            .build()
            .toString()
    }
}
