/*
 * Models a page component decoded from JSON by Moshi and turns it into Widget values. A component
 * is either a row whose cells hold further components or a widget tagged with a widget type.
 * flattenComponents reduces a tree of rows to a flat list, and toWidget then picks a private
 * builder by widgetType that copies the resolved id, position, title and selected properties.
 * Handled types fail with IllegalStateException when properties is missing, while unhandled or
 * null widget types give null.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import app.feed2.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import functional.BatchOperation
import functional.ObjectPredicate

@JsonClass(generateAdapter = true)
data class ApiComponent(

    @Json(name = API_ID)
    val _id: String? = null,

    @Json(name = API_UID)
    val _uid: String? = null,

    @Json(name = API_UUID)
    val _uuid: String? = null,

    @Json(name = API_CELLS)
    val cells: List<ApiCell>? = null,

    @Json(name = API_PROPERTIES)
    val properties: ApiProperties? = null,

    @Json(name = API_TITLE)
    val title: LocalizedString? = null,

    @Json(name = API_TYPE)
    val type: Type? = null,

    @Json(name = API_WIDGET_TYPE)
    val widgetType: WidgetType? = null

) {
    @Keep
    enum class Type(private val matcher: String) {
        @Json(name = "row")
        ROW("row"),

        @Json(name = "widget")
        WIDGET("widget");
    }

    @Keep
    enum class WidgetType(private val matcher: String) {
        @Json(name = "contact")
        CONTACT("contact"),

        @Json(name = "content-list")
        CONTENTS("content-list"),

        @Json(name = "community-list")
        COMMUNITY_LIST("community-list"),

        @Json(name = "community-post-list")
        COMMUNITY_POST_LIST("community-post-list"),

        @Json(name = "drive")
        DRIVE("drive"),

        @Json(name = "drive-file-preview")
        DRIVE_FILE_PREVIEW("drive-file-preview"),

        @Json(name = "media")
        MEDIA("media"),

        @Json(name = "meta")
        METADATA("meta"),

        @Json(name = "featured-image")
        FEATURED_IMAGE("featured-image"),

        @Json(name = "file-management")
        FILE_MANAGEMENT("file-management"),

        @Json(name = "file-list")
        FILES("file-list"),

        @Json(name = "image-gallery")
        IMAGE_GALLERY("image-gallery"),

        @Json(name = "iframe")
        IFRAME("iframe"),

        @Json(name = "intro")
        INTRO("intro"),

        @Json(name = "html")
        HTML("html"),

        @Json(name = "links")
        LINKS("links"),

        @Json(name = "user")
        USERS("user"),

        @Json(name = "video")
        VIDEO("video"),

        @Json(name = "mandatory-read")
        MANDATORY_READ("mandatory-read"),

        @Json(name = "play")
        PLAY("play"),

        @Json(name = "comments")
        COMMENTS("comments"),

        @Json(name = "contribution")
        CONTRIBUTION("contribution");

        /**
         * Returns the wire string, for example "content-list" for CONTENTS.
         */
        fun toRaw() = matcher

        companion object {
            @JvmStatic
            fun fromRaw(raw: String?) = raw?.let { values().first { type -> type.matcher == raw } }
        }
    }

    /**
     * FILES, FILE_MANAGEMENT and DRIVE share one file-list builder. The trailing takeIf turns a
     * built widget into null when its isSupported is false, so callers get null either for
     * unsupported widgets or for the types grouped at the end.
     */
    fun toWidget(contentId: String, widgetPosition: Int): Widget? = when(widgetType) {
        WidgetType.CONTENTS -> buildContentListWidget(contentId, widgetPosition)
        WidgetType.FILES, WidgetType.FILE_MANAGEMENT, WidgetType.DRIVE -> buildFileListWidget(contentId, widgetPosition)
        WidgetType.VIDEO -> buildVideoWidget(contentId, widgetPosition)
        WidgetType.IMAGE_GALLERY -> buildImageGalleryWidget(contentId, widgetPosition)
        WidgetType.PLAY -> buildPlayWidget(contentId, widgetPosition)
        WidgetType.LINKS -> buildLinkListWidget(contentId, widgetPosition)
        WidgetType.USERS -> buildUserListWidget(contentId, widgetPosition)
        WidgetType.IFRAME -> buildIframeWidget(contentId, widgetPosition)
        WidgetType.MANDATORY_READ -> buildMandatoryReadWidget(contentId, widgetPosition)

        // Not handled specifically
        WidgetType.CONTACT,
        WidgetType.COMMUNITY_LIST,
        WidgetType.COMMUNITY_POST_LIST,
        WidgetType.DRIVE_FILE_PREVIEW,
        WidgetType.MEDIA,
        WidgetType.METADATA,
        WidgetType.FEATURED_IMAGE,
        WidgetType.INTRO,
        WidgetType.HTML,
        WidgetType.COMMENTS,
        WidgetType.CONTRIBUTION,
        null -> null
    }?.run { takeIf { isSupported } }

    /**
     * Passes properties straight through and always sets contentList to empty; throws when
     * properties is null.
     */
    private fun buildContentListWidget(contentId: String, widgetPosition: Int) = properties?.let {
        Widget.ContentList(
            id = resolveId(),
            contentId = contentId,
            position = widgetPosition,
            title = title,
            contentIds = it.contentIds,
            contentList = emptyList(),
            customContentTypeIds = it.customContentTypeIds,
            instanceIds = it.instanceIds,
            isAllInstancesSiblings = it.isAllInstancesSiblings,
            isFeaturedOnly = it.isFeaturedOnly,
            isOnlyFeatureFeeds = it.isOnlyFeatureFeeds,
            maxNumber = it.maxNumber,
            sortOrder = it.sortOder,
            tagIds = it.tagIds,
            type = it.type,
            metadataIdsJson = it.metadataIds
        )
    } ?: error("null properties for Widget Content List on contentId: $contentId")

    /**
     * Properties must be present even though none of its fields are read, so a null properties
     * still throws.
     */
    private fun buildFileListWidget(contentId: String, widgetPosition: Int) = properties?.let {
        Widget.FileList(
            id = resolveId(),
            contentId = contentId,
            position = widgetPosition,
            title = title
        )
    } ?: error("null properties for Widget File List on contentId: $contentId, position: $widgetPosition")

    private fun buildImageGalleryWidget(contentId: String, widgetPosition: Int) = properties?.let {
        Widget.ImageGallery(
            id = resolveId(),
            contentId = contentId,
            position = widgetPosition,
            title = title
        )
    } ?: error("null properties for Widget Image Gallery on contentId: $contentId, position: $widgetPosition")

    /**
     * Only url is taken from properties; the value may itself be null.
     */
    private fun buildIframeWidget(contentId: String, widgetPosition: Int) = properties?.let {
        Widget.Iframe(
            id = resolveId(),
            contentId = contentId,
            position = widgetPosition,
            title = title,
            url = it.url
        )
    } ?: error("null properties for Widget Iframe on contentId: $contentId, position: $widgetPosition")

    private fun buildMandatoryReadWidget(contentId: String, widgetPosition: Int) = properties?.let {
        Widget.MandatoryRead(
            id = resolveId(),
            contentId = contentId,
            position = widgetPosition,
            title = title
        )
    } ?: error("null properties for Widget MandatoryRead on contentId: $contentId, position: $widgetPosition")

    /**
     * fieldsOrder is read through properties again rather than through it, which gives the same
     * non-null object inside this let; videoId is null when properties has no video.
     */
    private fun buildPlayWidget(contentId: String, widgetPosition: Int) = properties?.let {
        Widget.Play(
            id = resolveId(),
            contentId = contentId,
            position = widgetPosition,
            title = title,
            fieldsOrder = properties?.fieldsOrder,
            videoId = it.video?.videoId
        )
    } ?: error("null properties for Widget Play on contentId: $contentId, position: $widgetPosition")

    private fun buildVideoWidget(contentId: String, widgetPosition: Int) = properties?.let {
        Widget.Video(
            id = resolveId(),
            contentId = contentId,
            position = widgetPosition,
            title = title
        )
    } ?: error("null properties for Widget Video on contentId: $contentId, position: $widgetPosition")

    /**
     * The when over items is exhaustive: only the Links variant supplies links, while Unknown and
     * absent items both leave the link list null.
     */
    private fun buildLinkListWidget(contentId: String, widgetPosition: Int) = properties?.let { wrapper ->
        val itemsLinks = when (wrapper.items) {
            is ApiItems.Links -> wrapper.items.links
            is ApiItems.Unknown -> null
            null -> null
        }
        // Arguments are positional, so their order must match the LinkList constructor: id,
        // contentId, position, title, links.
        Widget.LinkList(resolveId(), contentId, widgetPosition, title, itemsLinks)
    } ?: error("null properties for Widget Link List on contentId: $contentId, position: $widgetPosition")

    private fun buildUserListWidget(contentId: String, widgetPosition: Int) = properties?.let {
        Widget.UserList(
            id = resolveId(),
            contentId = contentId,
            position = widgetPosition,
            title = title,
            feedKey = it.feedKey,
            maxNumber = it.maxNumber,
            sortOrder = it.sortOder,
            type = it.type,
            userIds = it.userIds ?: emptyList()
        )
    } ?: error("null properties for Widget User List on contentId: $contentId, position: $widgetPosition")

    /**
     * Picks the first non-null of id, uid and uuid; for example _id = null and _uid = "u1" gives
     * "u1". When all three are null, requireNotNull throws IllegalArgumentException, and every
     * builder calls this.
     */
    fun resolveId(): String = requireNotNull(_id ?: _uid ?: _uuid)

    companion object {
        // The three id keys are alternative JSON spellings that resolveId checks in order.
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_CELLS = "cells"
        private const val API_PROPERTIES = "properties"
        private const val API_TITLE = "title"
        private const val API_TYPE = "type"
        private const val API_WIDGET_TYPE = "widgetType"

        // @JvmField exposes these as static fields for Java; the predicates test for the INTRO and
        // HTML widget types, which toWidget does not build.
        @JvmField
        val IS_WIDGET_INTRO_PREDICATE = ObjectPredicate<ApiComponent> { it.widgetType == WidgetType.INTRO }
        @JvmField
        val IS_WIDGET_HTML_PREDICATE = ObjectPredicate<ApiComponent> { it.widgetType == WidgetType.HTML }
        // Returns the content field of properties, or null when properties is null.
        @JvmField
        val GET_PROPERTIES_CONTENT_FUNCTION = BatchOperation<ApiComponent, LocalizedString?> { it.properties?.content }

        /**
         * Recursively replaces rows by the components of their cells, keeping widgets as they are.
         */
        @JvmStatic
        fun flattenComponents(components: List<ApiComponent>): List<ApiComponent> = components.map {
            when (it.type) {
                // A widget is kept as a one-element list so every branch returns a list for the
                // final flatten.
                ApiComponent.Type.WIDGET -> listOf(it)
                ApiComponent.Type.ROW -> {
                    // Cells whose components are null are skipped, and a row with null cells
                    // contributes nothing. For example, a row with cells [A] and [row with cell
                    // [B]] flattens to [A, B].
                    val cells = it.cells?.mapNotNull { cell -> cell.components }?.flatten()
                    flattenComponents(cells.orEmpty())
                }
                // Components with no type are dropped from the result.
                null -> emptyList()
            }
        }.flatten()

        // Gives 1 only for MANDATORY_READ; any other type, or a null receiver, gives null.
        fun ApiComponent.WidgetType?.toMandatoryReadCode() = this?.let {
            when (this) {
                WidgetType.MANDATORY_READ -> 1
                else -> null
            }
        }
    }
}
