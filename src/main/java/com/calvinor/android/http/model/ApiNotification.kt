/*
 * Models a notification as the HTTP API returns it, decoded by Moshi generated adapters, and pairs
 * each model with a FieldSet naming the JSON fields to request. The comment and content types each
 * publish their own set. The notification's set embeds those sets under the matching JSON keys
 * through addNested, so one request for ApiNotification.fields asks for the nested objects in the
 * same shape the adapters read. Identifiers may arrive as id, uid or uuid, and every model with
 * them resolves one through resolvedId.
 */
package com.calvinor.android.http.model

import app.feed2.LocalizedString
import app.time.Timestamp
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiNotification(
    @Json(name = API_ID) private val _id: String? = null,
    @Json(name = API_UID) private val _uid: String? = null,
    @Json(name = API_UUID) private val _uuid: String? = null,
    private val isRead: Boolean? = null,
    val channel: ApiNotificationChannelType? = null,
    @Json(name = API_COMMENT_DETAILS) val comment: ApiComment? = null,
    @Json(name = API_CREATED_AT) val creationDate: Timestamp? = null,
    val customerId: String? = null,
    val description: Description? = null,
    @Json(name = API_CONTENT_DETAILS) val genericContent: ApiGenericContent? = null,
    val link: LocalizedString? = null,
    val instanceId: String? = null,
    @Json(name = API_PARENT_CONTENT_DETAILS) val parentGenericContent: ApiGenericContent? = null,
    val priority: Int? = null,
    val status: ApiStatus? = null,
    val title: LocalizedString? = null,
    val type: ApiNotificationType? = null,
    @Json(name = API_UPDATED_AT) val updateDate: Timestamp? = null,
    val actionCount: Int? = null,
    val additionalContext: ApiAdditionalContext? = null,
) {

    val id: String? get() = _id
    val uid: String? get() = _uid
    val uuid: String? get() = _uuid

    val read: Boolean? get() = isRead

    /**
     * Takes the first non-null of id, uid and uuid, so id null and uid "a" gives "a". If all three
     * are null, requireNotNull throws IllegalArgumentException.
     */
    val resolvedId
        get() = requireNotNull(id ?: uid ?: uuid)

    @JsonClass(generateAdapter = true)
    data class ApiComment(
        @Json(name = API_ID) private val _id: String? = null,
        @Json(name = API_UID) private val _uid: String? = null,
        @Json(name = API_UUID) private val _uuid: String? = null,
        val authorId: String? = null,
        val parent: String? = null,
        val text: LocalizedString? = null,
    ) {

        val id: String? get() = _id
        val uid: String? get() = _uid
        val uuid: String? get() = _uuid

        // Uses the same id, uid, uuid precedence and throws on all-null, like the notification's
        // resolvedId.
        val resolvedId
            get() = requireNotNull(id ?: uid ?: uuid)

        companion object {
            private const val API_ID = "id"
            private const val API_UID = "uid"
            private const val API_UUID = "uuid"

            // These names match the constructor's JSON keys one for one, so the server returns
            // exactly what the adapter reads.
            private val FIELDS = FieldSet.builder()
                .add(API_ID)
                .add(API_UID)
                .add(API_UUID)
                .add("authorId")
                .add("parent")
                .add("text")
                .build()

            @JvmStatic
            val fields get() = FIELDS
        }
    }

    /**
     * Every variant keeps the raw text. SimpleString pairs it with a localized value,
     * GarriLioDescription pairs it with a program name, and Unsupported holds only the raw text.
     */
    sealed class Description {

        data class SimpleString(
            val raw: String,
            val value: LocalizedString,
        ) : Description()

        data class GarriLioDescription(
            val raw: String,
            val programName: LocalizedString,
        ) : Description()

        data class Unsupported(val raw: String) : Description()
    }

    @JsonClass(generateAdapter = true)
    data class ApiGenericContent(
        @Json(name = API_ID) private val _id: String? = null,
        @Json(name = API_UID) private val _uid: String? = null,
        @Json(name = API_UUID) private val _uuid: String? = null,
        val authorId: String?,
        val excerpt: LocalizedString?,
        val slug: LocalizedString?,
        val title: LocalizedString?,
        val type: ApiContentType?,
        val url: String?,
    ) {
        val id: String? get() = _id
        val uid: String? get() = _uid
        val uuid: String? get() = _uuid

        /**
         * Takes the first non-null of id, uid and uuid and throws IllegalArgumentException when
         * all are null.
         */
        val resolvedId
            get() = requireNotNull(id ?: uid ?: uuid)

        companion object {
            private const val API_ID = "id"
            private const val API_UID = "uid"
            private const val API_UUID = "uuid"

            // url is listed with the other fields the adapter reads, so the response includes it.
            private val FIELDS = FieldSet.builder()
                .add(API_ID)
                .add(API_UID)
                .add(API_UUID)
                .add("authorId")
                .add("excerpt")
                .add("slug")
                .add("title")
                .add("type")
                .add("url")
                .build()

            @JvmStatic
            val fields get() = FIELDS
        }
    }

    companion object {
        private const val API_COMMENT_DETAILS = "commentDetails"
        private const val API_CONTENT_DETAILS = "contentDetails"
        private const val API_CREATED_AT = "createdAt"
        private const val API_ID = "id"
        private const val API_PARENT_CONTENT_DETAILS = "parentContentDetails"
        private const val API_UID = "uid"
        private const val API_UPDATED_AT = "updatedAt"
        private const val API_UUID = "uuid"

        /**
         * ApiGenericContent.fields is nested twice, under contentDetails and parentContentDetails,
         * because both properties share that type. additionalContext takes
         * ApiAdditionalContext.FIELDS directly rather than a fields getter.
         */
        private val FIELDS = FieldSet.builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add("channel")
            .addNested(API_COMMENT_DETAILS, ApiComment.fields)
            .addNested(API_CONTENT_DETAILS, ApiGenericContent.fields)
            .add(API_CREATED_AT)
            .add("customerId")
            .add("description")
            .add("link")
            .add("instanceId")
            .add("isRead")
            .addNested(API_PARENT_CONTENT_DETAILS, ApiGenericContent.fields)
            .add("priority")
            .add("status")
            .add("title")
            .add("type")
            .add(API_UPDATED_AT)
            .add("actionCount")
            .addNested("additionalContext", ApiAdditionalContext.FIELDS)
            .build()

        @JvmStatic
        val fields get() = FIELDS
    }
}
