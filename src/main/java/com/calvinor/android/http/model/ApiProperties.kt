/*
 * Holds a set of optional settings parsed from JSON by Moshi, covering content selection, list
 * limits and ordering, display text and an enabled flag. Every field defaults to null, so a key
 * missing from the payload leaves that field null. Each field's JSON key comes from a private
 * constant in the companion. A derived sort string joins the list order with the list direction,
 * and two nested enums map direction and type strings to constants.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

@JsonClass(generateAdapter = true)
data class ApiProperties(
    @Json(name = API_CONTENT) val content: LocalizedString? = null,
    @Json(name = API_CONTENT_IDS) val contentIds: List<String>? = null,
    @Json(name = API_CUSTOM_CONTENT_TYPE_IDS) val customContentTypeIds: List<String>? = null,
    @Json(name = API_FEED_KEY) val feedKey: String? = null,
    @Json(name = API_FIELDS) val fields: ApiMetadataFields? = null,
    @Json(name = API_INSTANCE_IDS) val instanceIds: List<String>? = null,
    @Json(name = API_IS_ALL_INSTANCES_SIBLINGS) val isAllInstancesSiblings: Boolean? = null,
    @Json(name = API_IS_FEATURED_ONLY) val isFeaturedOnly: Boolean? = null,
    @Json(name = API_IS_ONLY_FEATURE_FEEDS) val isOnlyFeatureFeeds: Boolean? = null,
    @Json(name = API_ITEMS) val items: ApiItems? = null,
    @Json(name = API_LIST_DIRECTION) val listDirection: ListDirection? = null,
    @Json(name = API_LIST_ORDER) val listOrder: String? = null,
    @Json(name = API_ORDER) val fieldsOrder: List<String>? = null,
    @Json(name = API_MAX_NUMBER) val maxNumber: Int? = null,
    @Json(name = API_METADATA_IDS) val metadataIds: ApiMetadata2? = null,
    @Json(name = API_TAG_IDS) val tagIds: List<String>? = null,
    @Json(name = API_TYPE) val type: Type? = null,
    @Json(name = API_USER_IDS) val userIds: List<String>? = null,
    @Json(name = API_CONFIRM_LABEL) val confirmLabel: LocalizedString? = null,
    @Json(name = API_URL) val url: LocalizedString? = null,
    @Json(name = API_PLAY) val video: ApiWidgetPlay? = null,
    @Json(name = API_UNACKNOWLEDGED_DESCRIPTION) val unacknowledgedDescription: LocalizedString? = null,
    @Json(name = API_ACKNOWLEDGED_DESCRIPTION) val acknowledgedDescription: LocalizedString? = null,
    @Json(name = API_IS_ENABLED) val isEnabled: Boolean? = null
) {

    // Sort parameter: the list order, prefixed with "-" when descending.
    val sortOder: String? = listOrder?.let {
        // Example: listOrder "date" with DESC gives "-date", while ASC or a missing direction
        // gives "date"; a null listOrder gives null whatever the direction.
        val sortParam = when (listDirection) {
            ListDirection.DESC -> "-"
            else -> ""
        }
        sortParam + it
    }

    // @Keep stops the Android shrinker from removing or renaming these constants, so Moshi can
    // still find them and their @Json names at runtime.
    @Keep
    enum class ListDirection(private val matcher: String) {
        @Json(name = "asc") ASC("asc"),
        @Json(name = "desc") DESC("desc");

        companion object

        fun toRaw() = matcher
    }

    @Keep
    enum class Type(private val matcher: String) {
        @Json(name = "list") LIST("list"),
        @Json(name = "pick") PICK("pick");

        companion object {
            /**
             * Checks the constants in declaration order and returns the first whose string equals
             * the input exactly. A null input, or an unmatched string such as "List", yields null
             * rather than throwing.
             */
            fun fromRaw(matcher: String?): Type? =
                matcher?.let { raw -> Type.values().firstOrNull { it.matcher == raw } }
        }

        fun toRaw() = matcher
    }

    // These strings are the JSON keys. Renaming a Kotlin property keeps its key, but editing a
    // constant changes which key is read and written.
    companion object {
        private const val API_CONTENT = "content"
        private const val API_CONTENT_IDS = "contents"
        private const val API_CUSTOM_CONTENT_TYPE_IDS = "customContentType"
        private const val API_FEED_KEY = "feedKey"
        private const val API_FIELDS = "fields"
        private const val API_INSTANCE_IDS = "instance"
        private const val API_IS_ALL_INSTANCES_SIBLINGS = "isAllInstancesSiblings"
        private const val API_IS_FEATURED_ONLY = "featuredOnly"
        private const val API_IS_ONLY_FEATURE_FEEDS = "onlyFeatureFeeds"
        private const val API_ITEMS = "items"
        private const val API_LIST_DIRECTION = "listOrderDir"
        private const val API_LIST_ORDER = "listOrder"
        private const val API_ORDER = "order"
        private const val API_MAX_NUMBER = "maxNumber"
        private const val API_METADATA_IDS = "metadata"
        private const val API_TAG_IDS = "customContentTypeTags"
        private const val API_TYPE = "type"
        private const val API_USER_IDS = "usersIds"
        private const val API_CONFIRM_LABEL = "confirmLabel"
        private const val API_URL = "url"
        private const val API_PLAY = "video"
        private const val API_UNACKNOWLEDGED_DESCRIPTION = "unacknowledgedDescription"
        private const val API_ACKNOWLEDGED_DESCRIPTION = "acknowledgedDescription"
        private const val API_IS_ENABLED = "isEnabled"
    }
}
