/*
 * Models the widgets that can sit on a content item as one sealed hierarchy, with one data class
 * per widget kind, each tied to a fixed WidgetType. Each subtype keeps its kind-specific settings
 * as typed properties and exposes them as specificData, a JSON string built lazily from those
 * properties. Most subtypes also have a secondary constructor that rebuilds the properties from a
 * decoded map of the same keys, so the key constants must stay the same on both sides. isSupported
 * lets callers filter out configurations the app does not handle. The shared companion gives an id
 * extractor for batch work and a cursor mapper that hands rows to WidgetCursorMapper.
 */
package com.calvinor.android.http.model

import app.content.mapping.WidgetCursorMapper
import app.feed2.LocalizedString
import app.db.fromJsonClass as fromJsonCalvinor
import app.db.fromJsonType
import app.db.toJsonClass as toJsonCalvinor
import app.db.toJsonType
import functional.BatchOperation
import com.calvinor.android.http.model.ApiComponent.WidgetType
import com.calvinor.android.http.model.ApiComponent.WidgetType.FILES
import com.calvinor.android.http.model.ApiComponent.WidgetType.IFRAME
import com.calvinor.android.http.model.ApiComponent.WidgetType.IMAGE_GALLERY
import com.calvinor.android.http.model.ApiComponent.WidgetType.LINKS
import com.calvinor.android.http.model.ApiComponent.WidgetType.MANDATORY_READ
import com.calvinor.android.http.model.ApiComponent.WidgetType.PLAY
import com.calvinor.android.http.model.ApiComponent.WidgetType.USERS
import com.calvinor.android.http.model.ApiComponent.WidgetType.VIDEO
import com.calvinor.android.http.model.ApiProperties.Type
import com.calvinor.android.http.model.ApiProperties.Type.Companion.fromRaw
import com.squareup.moshi.Types
import database.CursorMapper

/**
 * widgetType is set by each subtype's superclass call, so it always matches the concrete class and
 * is never chosen by callers.
 */
sealed class Widget(val widgetType: WidgetType) {

    abstract val contentId: String
    abstract val id: String
    abstract val position: Int
    /**
     * Null for kinds that carry no extra settings (FileList, ImageGallery, MandatoryRead, Video),
     * and possibly for LinkList when it has no links.
     */
    abstract val specificData: String?
    abstract val title: LocalizedString?
    /** Whether this widget is supported by the app. */
    abstract val isSupported: Boolean

    /**
     * A list widget whose selection rules are stored in specificData, while the resolved
     * contentList items are passed in separately and never serialized here.
     */
    data class ContentList(
        override val id: String,
        override val contentId: String,
        override val position: Int,
        override val title: LocalizedString?,
        val contentIds: List<String>?,
        val contentList: List<ApiContent>,
        val customContentTypeIds: List<String>?,
        val instanceIds: List<String>?,
        val isAllInstancesSiblings: Boolean?,
        val isFeaturedOnly: Boolean?,
        val isOnlyFeatureFeeds: Boolean?,
        val maxNumber: Int?,
        val sortOrder: String?,
        val tagIds: List<String>?,
        val type: ApiProperties.Type?,
        private val metadataIdsJson: ApiMetadata2?
    ) : Widget(WidgetType.CONTENTS) {

        /**
         * JSON keys shared by specificData and the map constructor; note that isOnlyFeatureFeeds
         * is stored under "onlyFeatureFeeds", so renaming either key breaks reading already stored
         * data.
         */
        companion object {
            private const val CONTENT_IDS_JSON_FIELD = "contentIds"
            private const val CUSTOM_CONTENT_TYPE_IDS_JSON_FIELD = "customContentTypeIds"
            private const val INSTANCE_IDS_JSON_FIELD = "instanceIds"
            private const val IS_ALL_INSTANCES_SIBLING_JSON_FIELD = "isAllInstancesSiblings"
            private const val IS_FEATURE_ONLY_JSON_FIELD = "isFeaturedOnly"
            private const val IS_ONLY_FEATURE_FEEDS_JSON_FIELD = "onlyFeatureFeeds"
            private const val MAX_NUMBER_JSON_FIELD = "maxNumber"
            private const val METADATA_JSON_FIELD = "metadata"
            private const val SORT_ORDER_JSON_FIELD = "sortOrder"
            private const val TAG_IDS_JSON_FIELD = "tagIds"
            private const val TYPE_JSON_FIELD = "type"

            /**
             * Four identical List<String> tokens, one per list field, used both to encode the
             * field into a nested JSON string and to parse it back.
             */
            private val CONTENT_IDS_TYPE_TOKEN = Types.newParameterizedType(List::class.java, String::class.java)
            private val CUSTOM_CONTENT_TYPE_IDS_TYPE_TOKEN = Types.newParameterizedType(List::class.java, String::class.java)
            private val INSTANCE_IDS_TYPE_TOKEN = Types.newParameterizedType(List::class.java, String::class.java)
            private val TAG_IDS_TYPE_TOKEN = Types.newParameterizedType(List::class.java, String::class.java)
        }

        /**
         * Only the ApiMetadata2.Ids form yields an id; any other metadata form, or none, gives
         * null.
         */
        val metadataId: String?
            get() = (metadataIdsJson as? ApiMetadata2.Ids)?.baseMetadataId

        /**
         * PICK is always supported; LIST only with no metadata or Ids metadata and siblings not
         * set to true. For example LIST, metadata null, isAllInstancesSiblings null gives true,
         * while the same with isAllInstancesSiblings true gives false, and a null type gives
         * false.
         */
        override val isSupported: Boolean = type == Type.PICK || (type == Type.LIST
                && (metadataIdsJson == null || metadataIdsJson is ApiMetadata2.Ids)
                && isAllInstancesSiblings != true)

        /**
         * Built once on first access; list fields are first encoded to JSON strings and then
         * nested as string values, which is why the map constructor reads them as String and
         * parses them again.
         */
        override val specificData: String by lazy {
            mapOf(
                CONTENT_IDS_JSON_FIELD to contentIds?.let { contentIds -> contentIds.toJsonType(CONTENT_IDS_TYPE_TOKEN) },
                CUSTOM_CONTENT_TYPE_IDS_JSON_FIELD to customContentTypeIds?.let { customContentTypeIds -> customContentTypeIds.toJsonType(
                    CUSTOM_CONTENT_TYPE_IDS_TYPE_TOKEN
                ) },
                INSTANCE_IDS_JSON_FIELD to instanceIds?.let { instanceIds -> instanceIds.toJsonType(INSTANCE_IDS_TYPE_TOKEN) },
                IS_ALL_INSTANCES_SIBLING_JSON_FIELD to isAllInstancesSiblings,
                IS_FEATURE_ONLY_JSON_FIELD to isFeaturedOnly,
                IS_ONLY_FEATURE_FEEDS_JSON_FIELD to isOnlyFeatureFeeds,
                MAX_NUMBER_JSON_FIELD to maxNumber,
                METADATA_JSON_FIELD to metadataIdsJson?.toJsonCalvinor(),
                SORT_ORDER_JSON_FIELD to sortOrder,
                TAG_IDS_JSON_FIELD to tagIds?.let { tagIds -> tagIds.toJsonType(TAG_IDS_TYPE_TOKEN) },
                TYPE_JSON_FIELD to type?.toRaw()
            ).toJsonCalvinor()
        }

        /**
         * Rebuilds the settings from a decoded specificData map; a null map or missing key leaves
         * that field null, but a value of the wrong type makes its cast throw ClassCastException.
         */
        constructor(
            id: String,
            contentId: String,
            contentList: List<ApiContent>,
            position: Int,
            title: LocalizedString?,
            _mspecificData: Map<String, Any?>?
        ) : this(
            id = id,
            contentId = contentId,
            position = position,
            title = title,
            contentIds = (_mspecificData?.get(CONTENT_IDS_JSON_FIELD) as String?)?.fromJsonType(
                CONTENT_IDS_TYPE_TOKEN
            ),
            contentList = contentList,
            customContentTypeIds = (_mspecificData?.get(CUSTOM_CONTENT_TYPE_IDS_JSON_FIELD) as String?)?.fromJsonType(
                CUSTOM_CONTENT_TYPE_IDS_TYPE_TOKEN
            ),
            instanceIds = (_mspecificData?.get(INSTANCE_IDS_JSON_FIELD) as String?)?.fromJsonType(
                INSTANCE_IDS_TYPE_TOKEN
            ),
            isAllInstancesSiblings = (_mspecificData?.get(IS_ALL_INSTANCES_SIBLING_JSON_FIELD) as Boolean?),
            isFeaturedOnly = (_mspecificData?.get(IS_FEATURE_ONLY_JSON_FIELD) as Boolean?),
            isOnlyFeatureFeeds = (_mspecificData?.get(IS_ONLY_FEATURE_FEEDS_JSON_FIELD) as Boolean?),
            maxNumber = (_mspecificData?.get(MAX_NUMBER_JSON_FIELD) as Double?)?.toInt(),
            metadataIdsJson = (_mspecificData?.get(METADATA_JSON_FIELD) as String?)?.fromJsonCalvinor(),
            sortOrder = (_mspecificData?.get(SORT_ORDER_JSON_FIELD) as String?),
            tagIds = (_mspecificData?.get(TAG_IDS_JSON_FIELD) as String?)?.fromJsonType(
                TAG_IDS_TYPE_TOKEN
            ),
            type = (_mspecificData?.get(TYPE_JSON_FIELD) as String?)?.let { fromRaw(it) }
        )
    }

    /**
     * A files widget with no extra settings, always supported.
     */
    data class FileList(
        override val id: String,
        override val contentId: String,
        override val position: Int,
        override val title: LocalizedString?
    ) : Widget(FILES) {
        override val specificData: String? = null
        override val isSupported: Boolean = true
    }

    /**
     * An embedded-page widget whose only setting is a localized url.
     */
    data class Iframe(
        override val id: String,
        override val contentId: String,
        override val position: Int,
        override val title: LocalizedString?,
        val url: LocalizedString?
    ) : Widget(
        IFRAME
    ) {

        companion object {
            private const val URL_JSON_FIELD = "url"
            /**
             * Reading parses the url as a plain String-to-String map and wraps it, while writing
             * encodes the LocalizedString itself, so the two forms must stay compatible.
             */
            private val URL_TYPE_TOKEN =
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        }

        override val isSupported: Boolean = true
        /**
         * The url is nested as a JSON string under the "url" key rather than as an object.
         */
        override val specificData: String by lazy {
            mapOf(
                URL_JSON_FIELD to url.toJsonType(LocalizedString::class.java)
            ).toJsonCalvinor()
        }

        /**
         * A missing url becomes a LocalizedString over an empty map, so objects built this way
         * never have a null url.
         */
        constructor(
            id: String,
            contentId: String,
            position: Int,
            title: LocalizedString?,
            _mspecificData: Map<String, Any?>?
        ) : this(
            id,
            contentId,
            position,
            title,
            LocalizedString((_mspecificData?.get(URL_JSON_FIELD) as String?)?.fromJsonType(URL_TYPE_TOKEN)
                    ?: emptyMap())
        )
    }

    /**
     * An image gallery widget with no extra settings, always supported.
     */
    data class ImageGallery(
        override val id: String,
        override val contentId: String,
        override val position: Int,
        override val title: LocalizedString?
    ) : Widget(
        IMAGE_GALLERY
    ) {
        override val specificData: String? = null
        override val isSupported: Boolean = true
    }

    /**
     * Unlike the other kinds, its specificData is the links array itself rather than an object of
     * keys, so its secondary constructor takes the raw string instead of a map.
     */
    data class LinkList(
        override val id: String,
        override val contentId: String,
        override val position: Int,
        override val title: LocalizedString?,
        val links: List<ApiWidgetLink>?
    ) : Widget(LINKS) {

        companion object {
            private val LINKS_TYPE_TOKEN =
                Types.newParameterizedType(List::class.java, ApiWidgetLink::class.java)
        }

        override val isSupported = true
        /**
         * Null when links is null, so a LinkList without links stores no specific data.
         */
        override val specificData: String? by lazy { links?.toJsonType(LINKS_TYPE_TOKEN) }

        /**
         * The specificData parameter here is the raw JSON array; a null string gives null links.
         */
        constructor(
            id: String,
            contentId: String,
            position: Int,
            title: LocalizedString?,
            specificData: String?
        ) : this(
            id = id,
            contentId = contentId,
            position = position,
            title = title,
            links = specificData?.fromJsonType(LINKS_TYPE_TOKEN)
        )
    }

    data class MandatoryRead(
        override val id: String,
        override val contentId: String,
        override val position: Int,
        override val title: LocalizedString?
    ) : Widget(
        MANDATORY_READ
    ) {
        override val specificData: String? = null
        override val isSupported: Boolean = true
    }

    /**
     * A video-player widget holding a video id and an optional order of fields to show.
     */
    data class Play(
        override val id: String,
        override val contentId: String,
        override val position: Int,
        override val title: LocalizedString?,
        val fieldsOrder: List<String>?,
        val videoId: String?
    ) : Widget(PLAY) {

        companion object {
            private const val VIDEO_FIELDS_ORDER_JSON_FIELD = "fieldsOrder"
            private const val VIDEO_ID_JSON_FIELD = "videoId"

            private val VIDEO_FIELDS_ORDER_TYPE_TOKEN = Types.newParameterizedType(List::class.java, String::class.java)
        }

        override val isSupported: Boolean = true
        /**
         * fieldsOrder is nested as a JSON string, matching how the map constructor parses it.
         */
        override val specificData: String by lazy {
            mapOf(
                VIDEO_ID_JSON_FIELD to videoId,
                VIDEO_FIELDS_ORDER_JSON_FIELD to fieldsOrder?.toJsonType(VIDEO_FIELDS_ORDER_TYPE_TOKEN)
            ).toJsonCalvinor()
        }

        /**
         * A missing videoId falls back to an empty string, so objects built through this path
         * never hold a null videoId.
         */
        constructor(
            id: String,
            contentId: String,
            position: Int,
            title: LocalizedString?,
            _mspecificData: Map<String, Any?>?
        ) : this(
            id = id,
            contentId = contentId,
            position = position,
            title = title,
            fieldsOrder = (_mspecificData?.get(VIDEO_FIELDS_ORDER_JSON_FIELD) as String?)?.fromJsonType(VIDEO_FIELDS_ORDER_TYPE_TOKEN),
            videoId = _mspecificData?.get(VIDEO_ID_JSON_FIELD) as String? ?: ""
        )
    }

    /**
     * Defaults let callers build a user list from just id, contentId and position, with no user
     * ids and an unknown type.
     */
    data class UserList(
        override val id: String,
        override val contentId: String,
        override val position: Int,
        override val title: LocalizedString? = null,
        val feedKey: String? = null,
        val maxNumber: Int? = null,
        val sortOrder: String? = null,
        val type: Type? = null,
        val userIds: List<String> = emptyList(),
        val userList: List<ApiUser>? = null
    ) : Widget(USERS) {

        companion object {
            private const val FEED_KEY_JSON_FIELD = "feedKey"
            private const val MAX_NUMBER_JSON_FIELD = "maxNumber"
            private const val SORT_ORDER_JSON_FIELD = "sortOrder"
            private const val TYPE_JSON_FIELD = "type"
            private const val USER_IDS_JSON_FIELD = "userIds"

            /**
             * Only these selection modes count as supported.
             */
            private val SUPPORTED_SELECTION_MODE_LIST = listOf(Type.LIST, Type.PICK)

            private val USER_IDS_TYPE_TOKEN = Types.newParameterizedType(List::class.java, String::class.java)
        }

        /**
         * For example type PICK or LIST gives true, while null or any other Type gives false.
         */
        override val isSupported = type != null && SUPPORTED_SELECTION_MODE_LIST.contains(type)
        /**
         * userIds is never null, so its key always carries an encoded list, even when that list is
         * empty.
         */
        override val specificData: String by lazy {
            mapOf(
                FEED_KEY_JSON_FIELD to feedKey,
                MAX_NUMBER_JSON_FIELD to maxNumber,
                SORT_ORDER_JSON_FIELD to sortOrder,
                TYPE_JSON_FIELD to type?.toRaw(),
                USER_IDS_JSON_FIELD to userIds.toJsonType(USER_IDS_TYPE_TOKEN)
            ).toJsonCalvinor()
        }

        /**
         * Rebuilds the settings from a decoded map, with the resolved users passed in separately;
         * a wrong value type throws on its cast.
         */
        constructor(
            id: String,
            contentId: String,
            position: Int,
            title: LocalizedString?,
            _mspecificData: Map<String, Any?>?,
            userList: List<ApiUser>?
        ) : this(
            id = id,
            contentId = contentId,
            position = position,
            title = title,
            feedKey = _mspecificData?.get(FEED_KEY_JSON_FIELD) as String?,
            maxNumber = (_mspecificData?.get(MAX_NUMBER_JSON_FIELD) as Double?)?.let { userMaxNumber -> userMaxNumber.toInt() },
            sortOrder = _mspecificData?.get(SORT_ORDER_JSON_FIELD) as String?,
            type = (_mspecificData?.get(TYPE_JSON_FIELD) as String?)?.let { fromRaw(it) },
            userIds = (_mspecificData?.get(USER_IDS_JSON_FIELD) as String?)?.fromJsonType(USER_IDS_TYPE_TOKEN)
                ?: emptyList(), // fallback on empty list
            userList = userList
        )
    }

    /**
     * A video widget with no extra settings, always supported.
     */
    data class Video(
        override val id: String,
        override val contentId: String,
        override val position: Int,
        override val title: LocalizedString?
    ) : Widget(VIDEO) {
        override val specificData: String? = null
        override val isSupported: Boolean = true
    }

    companion object {
        @JvmField
        val GET_ID_FUNCTION: BatchOperation<Widget, String> = object : BatchOperation<Widget, String> {
            override fun apply(widget: Widget): String = widget.id
        }

        /**
         * Forces the cursor non-null, so calling the mapper with a null cursor throws
         * NullPointerException instead of returning a widget.
         */
        @JvmField
        val GET_FROM_CONTENT_WIDGET_CURSOR = CursorMapper { cursor -> WidgetCursorMapper.readWidget(cursor!!) }
    }
}
