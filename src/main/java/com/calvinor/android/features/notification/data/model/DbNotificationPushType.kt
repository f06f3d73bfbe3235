/*
 * Lists the push notification kinds, each bound by its @Json annotation to a wire string equal to
 * the constant name, so Moshi reads and writes the names verbatim. The constants are grouped by
 * prefix into content, post, social advocacy, comment report, event, article and learning, with
 * UNKNOWN last. A constant can be renamed without changing the JSON as long as its @Json name
 * stays the same.
 */
package com.calvinor.android.features.notification.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbNotificationPushType {
    @Json(name = "CONTENT_NEW")
    CONTENT_NEW,

    @Json(name = "CONTENT_UPDATE")
    CONTENT_UPDATE,

    @Json(name = "CONTENT_COMMENT_MENTION")
    CONTENT_COMMENT_MENTION,

    @Json(name = "CONTENT_COMMENT_NEW")
    CONTENT_COMMENT_NEW,

    @Json(name = "CONTENT_COMMENT_REPLY")
    CONTENT_COMMENT_REPLY,

    @Json(name = "CONTENT_MY_COMMENT_REPLY")
    CONTENT_MY_COMMENT_REPLY,

    @Json(name = "MY_CONTENT_COMMENT_NEW")
    MY_CONTENT_COMMENT_NEW,

    @Json(name = "POST_MENTION")
    POST_MENTION,

    @Json(name = "POST_NEW")
    POST_NEW,

    @Json(name = "POST_UPDATE")
    POST_UPDATE,

    @Json(name = "MY_POST_LIKE")
    MY_POST_LIKE,

    @Json(name = "MY_POST_COMMENT_NEW")
    MY_POST_COMMENT_NEW,

    @Json(name = "POST_COMMENT_MENTION")
    POST_COMMENT_MENTION,

    @Json(name = "POST_COMMENT_NEW")
    POST_COMMENT_NEW,

    @Json(name = "POST_COMMENT_REPLY")
    POST_COMMENT_REPLY,

    @Json(name = "POST_MY_COMMENT_REPLY")
    POST_MY_COMMENT_REPLY,

    @Json(name = "SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT")
    SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT,

    @Json(name = "SOCIAL_ADVOCACY_USER_PROMOTED_AMB")
    SOCIAL_ADVOCACY_USER_PROMOTED_AMB,

    @Json(name = "SOCIAL_ADVOCACY_USER_PROMOTED_POM")
    SOCIAL_ADVOCACY_USER_PROMOTED_POM,

    @Json(name = "COMMENT_REPORT_CREATED")
    COMMENT_REPORT_CREATED,

    @Json(name = "COMMENT_REPORT_REVIEWED")
    COMMENT_REPORT_REVIEWED,

    @Json(name = "COMMENT_REPORT_ACCEPTED")
    COMMENT_REPORT_ACCEPTED,

    @Json(name = "EVENT_NEW")
    EVENT_NEW,

    @Json(name = "EVENT_MENTION")
    EVENT_MENTION,

    @Json(name = "EVENT_COMMENT_MENTION")
    EVENT_COMMENT_MENTION,

    @Json(name = "EVENT_COMMENT_NEW")
    EVENT_COMMENT_NEW,

    @Json(name = "EVENT_COMMENT_REPLY")
    EVENT_COMMENT_REPLY,

    @Json(name = "MY_EVENT_COMMENT_NEW")
    MY_EVENT_COMMENT_NEW,

    @Json(name = "ARTICLE_NEW")
    ARTICLE_NEW,

    @Json(name = "ARTICLE_MENTION")
    ARTICLE_MENTION,

    @Json(name = "ARTICLE_COMMENT_MENTION")
    ARTICLE_COMMENT_MENTION,

    @Json(name = "ARTICLE_COMMENT_NEW")
    ARTICLE_COMMENT_NEW,

    @Json(name = "ARTICLE_COMMENT_REPLY")
    ARTICLE_COMMENT_REPLY,

    @Json(name = "MY_ARTICLE_COMMENT_NEW")
    MY_ARTICLE_COMMENT_NEW,

    @Json(name = "LEARNING_CONGRATS")
    LEARNING_CONGRATS,

    @Json(name = "LEARNING_REMINDER")
    LEARNING_REMINDER,

    /**
     * UNKNOWN is an ordinary constant that is read only from the string UNKNOWN; Moshi's standard
     * enum adapter throws on any string not listed here rather than mapping it to this value.
     */
    @Json(name = "UNKNOWN")
    UNKNOWN,
}
