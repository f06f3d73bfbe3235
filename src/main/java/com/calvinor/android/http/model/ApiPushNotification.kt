/*
 * Maps a push notification from the API's JSON into a Moshi data class. At construction it also
 * works out the content, community and post that the notification refers to. Private flags sort
 * the notification type into post, content, event and article groups. Those flags decide whether
 * the nested content details become an ApiContent or, together with the parent details, an
 * ApiCommunity and an ApiPost. The companion's field set lists the same keys the @Json annotations
 * use, with nested field sets for the content details and additional context.
 */
package com.calvinor.android.http.model

import com.calvinor.android.features.notification.model.ChannelType
import com.calvinor.android.http.model.ApiPushNotificationType.*
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString
import app.time.Timestamp

/**
 * Moshi's generated adapter rejects a payload where createdAt, updatedAt or customerId is missing
 * or null, because those properties are non-null and have no default.
 */
@JsonClass(generateAdapter = true)
data class ApiPushNotification(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,
    @Json(name = API_IS_READ) val isRead: Boolean? = null,
    @Json(name = API_CHANNEL) val channel: ChannelType? = null,
    @Json(name = API_COMMENT_DETAILS) val comment: ApiComment? = null,
    @Json(name = API_CREATED_AT) val creationDate: Timestamp,
    @Json(name = API_CUSTOMER_ID) val customerId: String,
    @Json(name = API_JOURNEY_ID) val journeyId: String? = null,
    @Json(name = API_ENROLLMENT_ITEM_ID) val enrollmentItemId: String? = null,
    @Json(name = API_ENROLLMENT_ITEM_URL) val enrollmentItemUrl: String? = null,
    @Json(name = API_CONTENT_DETAILS) val genericContent: ApiGenericContent? = null,
    @Json(name = API_LINK) val link: LocalizedString? = null,
    @Json(name = API_INSTANCE_ID) val instanceId: String? = null,
    @Json(name = API_INSTANCE_SLUG) val instanceSlug: String? = null,
    @Json(name = API_PARENT_CONTENT_DETAILS) val parentGenericContent: ApiGenericContent? = null,
    @Json(name = API_PRIORITY) val priority: Int? = null,
    @Json(name = API_TITLE) val title: LocalizedString? = null,
    @Json(name = API_MESSAGE) val message: LocalizedString? = null,
    @Json(name = API_TYPE) val type: ApiPushNotificationType? = null,
    @Json(name = API_UPDATED_AT) val updateDate: Timestamp,
    @Json(name = API_ACTION_COUNT) val actionCount: Int? = null,
    @Json(name = API_REASON) val reason: String? = null,
    @Json(name = API_ADDITIONAL_CONTEXT) val additionalContext: ApiAdditionalContext?
) {

    // Post notifications, including comment, mention and report notifications on posts. Together
    // with the event and article groups, this flag decides whether parentCommunity and post are
    // built.
    private val isGenericContentPost: Boolean = when (type) {
        MY_POST_COMMENT_NEW,
        POST_COMMENT_MENTION,
        POST_COMMENT_NEW,
        POST_COMMENT_REPLY,
        POST_COMMENT_REPORT_CREATED,
        POST_COMMENT_REPORT_REVIEWED,
        POST_COMMENT_REPORT_ACCEPTED,
        POST_MENTION,
        POST_MY_COMMENT_REPLY,
        POST_NEW,
        POST_UPDATE -> true
        else -> false
    }

    // Only this group lets contentDetails become an ApiContent. A null type makes every group flag
    // false.
    private val isGenericContentContent: Boolean = when (type) {
        CONTENT_COMMENT_MENTION,
        CONTENT_COMMENT_NEW,
        CONTENT_COMMENT_REPLY,
        CONTENT_MY_COMMENT_REPLY,
        CONTENT_COMMENT_REPORT_CREATED,
        CONTENT_COMMENT_REPORT_REVIEWED,
        CONTENT_COMMENT_REPORT_ACCEPTED,
        CONTENT_NEW,
        CONTENT_UPDATE,
        MY_CONTENT_COMMENT_NEW -> true
        else -> false
    }

    // Event notifications, which are handled like posts when the community and post are derived.
    private val isGenericEvent: Boolean = when (type) {
        EVENT_COMMENT_MENTION,
        EVENT_COMMENT_NEW,
        EVENT_COMMENT_REPLY,
        EVENT_MENTION,
        EVENT_NEW,
        EVENT_REGISTRATION_RESPONSE,
        MY_EVENT_COMMENT_NEW -> true
        else -> false
    }

    private val isGenericArticle: Boolean = when (type) {
        ARTICLE_COMMENT_MENTION,
        ARTICLE_COMMENT_NEW,
        ARTICLE_COMMENT_REPLY,
        ARTICLE_MENTION,
        ARTICLE_NEW,
        MY_ARTICLE_COMMENT_NEW -> true
        else -> false
    }

    // Public flag for the three social advocacy types. Nothing in this class derives other values
    // from it.
    val isGarriLioContent: Boolean = when (type) {
        SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT,
        SOCIAL_ADVOCACY_USER_PROMOTED_POM,
        SOCIAL_ADVOCACY_USER_PROMOTED_AMB -> true
        else -> false
    }

    // Null unless the type is in the content group and contentDetails is present. For example,
    // CONTENT_NEW with details yields an ApiContent, while POST_NEW yields null here.
    val content: ApiContent? =
        if (isGenericContentContent && genericContent != null) {
            // Reading genericContent.primaryId throws IllegalArgumentException if the details
            // carry none of id, uid or uuid. Such a payload therefore fails while the notification
            // is being constructed.
            ApiContent.builder()
                .setExcerpt(genericContent.excerpt)
                .setId(genericContent.primaryId)
                .setInstanceId(instanceId)
                .setTitle(genericContent.title)
                .build()
        } else {
            null
        }

    // Built only for post, event or article types, and only when parentContentDetails is present.
    // Its instance id comes from the notification, not from the details.
    val parentCommunity: ApiCommunity? =
        if (isGenericContentPost || isGenericEvent || isGenericArticle) {
            parentGenericContent?.let {
                ApiCommunity.newBuilder()
                    .setId(parentGenericContent.primaryId)
                    .setTitle(parentGenericContent.title)
                    .setInstanceId(instanceId)
                    .build()
            }
        } else {
            null
        }

    // This initializer reads parentCommunity, which works because Kotlin runs property
    // initializers in declaration order. Moving post above parentCommunity would make it see null.
    // Example: POST_COMMENT_NEW with contentDetails id p1 and parentContentDetails id c1 gives
    // post p1, whose community id is the identifier of community c1.
    val post = if (isGenericContentPost || isGenericEvent || isGenericArticle) {
        genericContent?.let {
            ApiPost.newBuilder()
                .setCommunityId(parentCommunity?.identifier)
                .setExcerpt(genericContent.excerpt)
                .setId(genericContent.primaryId)
                .setInstanceId(instanceId)
                .setTitle(genericContent.title)
                .build()
        }
    } else {
        null
    }

    // A fixed list, separate from the group flags. CONTENT_COMMENT_MENTION, for instance, is in
    // the content group but not in this list, so it reports no comments. A null type is never in
    // the list.
    val hasComments: Boolean = type in listOf(
        CONTENT_COMMENT_NEW,
        CONTENT_COMMENT_REPORT_CREATED,
        CONTENT_COMMENT_REPORT_REVIEWED,
        CONTENT_COMMENT_REPORT_ACCEPTED,
        POST_COMMENT_NEW,
        POST_COMMENT_REPORT_CREATED,
        POST_COMMENT_REPORT_REVIEWED,
        POST_COMMENT_REPORT_ACCEPTED,
        EVENT_COMMENT_NEW,
        EVENT_COMMENT_MENTION,
        EVENT_COMMENT_REPLY,
        MY_EVENT_COMMENT_NEW,
        POST_COMMENT_REPORT_ACCEPTED,
        ARTICLE_COMMENT_NEW,
        ARTICLE_COMMENT_MENTION,
        ARTICLE_COMMENT_REPLY,
        MY_ARTICLE_COMMENT_NEW
    )

    // These flags are fixed at construction from the values derived above. Each reports whether
    // that value was built.
    val hasCommunity: Boolean = (parentCommunity != null)

    val hasContent: Boolean = (content != null)

    val hasPost: Boolean = (post != null)

    // First available identifier among id, uid and uuid
    val primaryId: String
        get() {
            // Evaluated on every access rather than stored. It returns id if non-null, else uid,
            // else uuid, and throws IllegalArgumentException when all three are null. For example,
            // a null id and a uid of u7 gives u7.
            return requireNotNull(
                _id
                    ?: _uid
                    ?: _uuid
            )
        }

    companion object {

        /**
         * Field selection: the contentDetails entry nests ApiGenericContent's own field set, and
         * the additionalContext entry nests ApiAdditionalContext.FIELDS.
         */
        val fields = FieldSet.builder().add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add(API_CHANNEL)
            .add(API_COMMENT_DETAILS)
            .addNested(
                API_CONTENT_DETAILS,
                ApiGenericContent.fields
            )
            .add(API_CREATED_AT)
            .add(API_CUSTOMER_ID)
            .add(API_LINK)
            .add(API_INSTANCE_ID)
            .add(API_INSTANCE_SLUG)
            .add(API_IS_READ)
            .add(API_PARENT_CONTENT_DETAILS)
            .add(API_PRIORITY)
            .add(API_TITLE)
            .add(API_MESSAGE)
            .add(API_TYPE)
            .add(API_UPDATED_AT)
            .add(API_ACTION_COUNT)
            .add(API_JOURNEY_ID)
            .add(API_ENROLLMENT_ITEM_ID)
            .add(API_ENROLLMENT_ITEM_URL)
            .add(API_REASON)
            .addNested(API_ADDITIONAL_CONTEXT, ApiAdditionalContext.FIELDS)
            .build()

        private const val API_ACTION_COUNT = "actionCount"
        private const val API_ADDITIONAL_CONTEXT = "additionalContext"
        private const val API_CHANNEL = "channel"
        private const val API_COMMENT_DETAILS = "commentDetails"
        private const val API_CONTENT_DETAILS = "contentDetails"
        private const val API_CREATED_AT = "createdAt"
        private const val API_CUSTOMER_ID = "customerId"
        private const val API_ENROLLMENT_ITEM_ID = "enrollmentItemId"
        private const val API_ENROLLMENT_ITEM_URL = "enrollmentItemUrl"
        private const val API_ID = "id"
        private const val API_INSTANCE_ID = "instanceId"
        private const val API_INSTANCE_SLUG = "instanceSlug"
        private const val API_IS_READ = "isRead"
        private const val API_JOURNEY_ID = "journeyId"
        private const val API_LINK = "link"
        private const val API_MESSAGE = "message"
        private const val API_PARENT_CONTENT_DETAILS = "parentContentDetails"
        private const val API_PRIORITY = "priority"
        private const val API_REASON = "reason"
        private const val API_TITLE = "title"
        private const val API_TYPE = "type"
        private const val API_UID = "uid"
        private const val API_UPDATED_AT = "updatedAt"
        private const val API_UUID = "uuid"
    }

    // Shape shared by contentDetails and parentContentDetails. url has no @Json annotation, so
    // Moshi reads it from a key named url, and it is not in the field set below.
    @JsonClass(generateAdapter = true)
    data class ApiGenericContent(
        @Json(name = API_ID) val _id: String? = null,
        @Json(name = API_UID) val _uid: String? = null,
        @Json(name = API_UUID) val _uuid: String? = null,
        @Json(name = API_EXCERPT) val excerpt: LocalizedString?,
        @Json(name = API_SLUG) val slug: LocalizedString?,
        @Json(name = API_TITLE) val title: LocalizedString?,
        @Json(name = API_TYPE) val type: ApiContentType?,
        val url: String?
    ) {

        // First available identifier among id, uid and uuid
        val primaryId: String
            get() {
                // Same fallback as the notification's primaryId. The builders above call it during
                // construction, so missing ids here make the whole notification fail.
                return requireNotNull(
                    _id
                        ?: _uid
                        ?: _uuid
                )
            }

        companion object {

            val fields = FieldSet.builder().add(API_ID)
                .add(API_UID)
                .add(API_UUID)
                .add(API_EXCERPT)
                .add(API_SLUG)
                .add(API_TITLE)
                .add(API_TYPE)
                .build()

            private const val API_EXCERPT = "excerpt"
            private const val API_ID = "id"
            private const val API_SLUG = "slug"
            private const val API_TITLE = "title"
            private const val API_TYPE = "type"
            private const val API_UID = "uid"
            private const val API_UUID = "uuid"
        }
    }
}
