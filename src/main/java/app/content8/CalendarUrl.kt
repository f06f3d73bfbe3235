/*
 * Builds webview page URLs for a space or a community. Each of the three public builders only
 * picks a Section and hands off to buildUrl. buildUrl resolves the API host and the instance whose
 * id equals instanceId, checks the id with StringUtils.validateId, and turns the rendering type
 * into a path word. It returns null when the host or the instance is missing, and it adds a
 * frontVersion query parameter when PreferenceStore holds one.
 */
package app.content8

import android.net.Uri
import app.account2.HostProvider
import app.account2.OwnerLocalDataSource
import app.content2.PreferenceStore
import app.content13.RenderingType
import app.content13.SpaceId
import app.data.ContentField
import app.media3.MediaUrlBuilder
import app.text.StringUtils

/**
 * Url builder for the webview pages of a space or community.
 */
internal class CalendarUrl(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val instanceLocalDataSource: ContentField,
    private val hostProvider: HostProvider,
) : MediaUrlBuilder {

    override fun buildPreviewUrl(
        spaceId: SpaceId,
        instanceId: String,
        renderingType: RenderingType,
    ) = buildUrl(spaceId, instanceId, renderingType, Section.HOME)

    override fun buildDownloadUrl(
        spaceId: SpaceId,
        instanceId: String,
        renderingType: RenderingType,
    ) = buildUrl(spaceId, instanceId, renderingType, Section.LEARNING)

    override fun buildThumbnailUrl(
        spaceId: SpaceId,
        instanceId: String,
        renderingType: RenderingType,
    ) = buildUrl(spaceId, instanceId, renderingType, Section.CALENDAR)

    private fun buildUrl(
        spaceId: SpaceId,
        instanceId: String,
        renderingType: RenderingType,
        section: Section,
    ): String? {
        val hostData = hostProvider.getApiHost() ?: return null
        val instance = instanceLocalDataSource.getInstances().find { it.id == instanceId } ?: return null
        val instanceSlug = instance.slug

        val id = spaceId.id
        // This check runs only after the host and instance lookups, so a missing host or instance
        // returns null without ever reaching it.
        StringUtils.validateId(id)

        // This when has no else branch, so a new RenderingType constant will not compile until it
        // gets a path word here.
        val type = when (renderingType) {
            RenderingType.COMMUNITY -> "community"
            RenderingType.SPACE -> "space"
        }

        val builder = Uri.Builder()
            .scheme("https")
            .authority(hostData.host)
            .apply {
                hostData.path?.forEach { path -> appendPath(path) }
            }
            .apply {
                // The calendar page puts its section after the id.
                if (section == Section.CALENDAR) {
                    this.appendPath(instanceSlug)
                        .appendPath("ls")
                        .appendPath("webview")
                        .appendPath(type)
                        .appendPath("id")
                        .appendPath(id)
                        .appendPath(section.path)
                } else {
                    this.appendPath(instanceSlug)
                        .appendPath("ls")
                        .appendPath("webview")
                        .appendPath(type)
                        .appendPath(section.path)
                        .appendPath("id")
                        .appendPath(id)
                }
            }
        // When frontVersion is null the URL carries no query string at all.
        PreferenceStore.frontVersion?.let { version ->
            builder.appendQueryParameter("frontVersion", version)
        }
        return builder.build().toString()
    }

    /**
     * Each constant's path is the literal segment that buildUrl writes into the URL.
     */
    private enum class Section(val path: String) {
        HOME("home"),
        LEARNING("learning"),
        CALENDAR("calendar"),
    }
}
