/*
 * Lists the notification kinds as an enum whose constants Moshi reads and writes under the string
 * in each @Json annotation, and here every string matches its constant's name. Because the
 * annotation pins the wire name, a constant can be renamed in Kotlin without changing the JSON it
 * matches. Editing a @Json string does change which incoming value selects that constant and what
 * gets written out. Adding a kind means adding both the constant and its annotation, so that the
 * wire name stays explicit.
 */
package com.calvinor.android.features.notification.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal enum class DbNotificationApiType {
    @Json(name = "MY_CONTENT_LIKE")
    MY_CONTENT_LIKE,

    @Json(name = "MY_CONTENT_REACTION")
    MY_CONTENT_REACTION,

    @Json(name = "CONTENT_NEW")
    CONTENT_NEW,

    @Json(name = "CONTENT_UPDATE")
    CONTENT_UPDATE,

    @Json(name = "CONTENT_REPORT_CREATED")
    CONTENT_REPORT_CREATED,

    @Json(name = "CONTENT_REPORT_REVIEWED")
    CONTENT_REPORT_REVIEWED,

    @Json(name = "CONTENT_REPORT_ACCEPTED")
    CONTENT_REPORT_ACCEPTED,

    @Json(name = "COMMENT_MENTION")
    COMMENT_MENTION,

    @Json(name = "COMMENT_NEW")
    COMMENT_NEW,

    @Json(name = "COMMENT_REPLY")
    COMMENT_REPLY,

    @Json(name = "COMMENT_LIKE")
    COMMENT_LIKE,

    @Json(name = "COMMENT_REACTION")
    COMMENT_REACTION,

    @Json(name = "COMMENT_REPLY_LIKE")
    COMMENT_REPLY_LIKE,

    @Json(name = "COMMENT_REPLY_REACTION")
    COMMENT_REPLY_REACTION,

    @Json(name = "POST_MENTION")
    POST_MENTION,

    @Json(name = "POST_NEW")
    POST_NEW,

    @Json(name = "POST_UPDATE")
    POST_UPDATE,

    @Json(name = "MY_POST_LIKE")
    MY_POST_LIKE,

    @Json(name = "MY_POST_REACTION")
    MY_POST_REACTION,

    @Json(name = "POST_REPORT_CREATED")
    POST_REPORT_CREATED,

    @Json(name = "POST_REPORT_REVIEWED")
    POST_REPORT_REVIEWED,

    @Json(name = "POST_REPORT_ACCEPTED")
    POST_REPORT_ACCEPTED,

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

    @Json(name = "EVENT_REGISTRATION_RESPONSE")
    EVENT_REGISTRATION_RESPONSE,

    @Json(name = "ARTICLE_NEW")
    ARTICLE_NEW,

    @Json(name = "LEARNING_PATH_CONGRATS")
    LEARNING_PATH_CONGRATS,

    @Json(name = "TRAINING_COURSE_CONGRATS")
    TRAINING_COURSE_CONGRATS,

    @Json(name = "LEARNING_PATH_REMINDER")
    LEARNING_PATH_REMINDER,

    @Json(name = "TRAINING_COURSE_REMINDER")
    TRAINING_COURSE_REMINDER,

    @Json(name = "LEARNING_COURSE_ENDING_TODAY")
    LEARNING_COURSE_ENDING_TODAY,

    @Json(name = "LEARNING_COURSE_BEGINNING")
    LEARNING_COURSE_BEGINNING,

    @Json(name = "LEARNING_COURSE_ENDING_SOON")
    LEARNING_COURSE_ENDING_SOON,

    @Json(name = "LEARNING_DUEL")
    LEARNING_DUEL,

    /**
     * UNKNOWN is an ordinary constant that matches only the literal string "UNKNOWN", and this
     * enum maps no other value onto it.
     */
    @Json(name = "UNKNOWN")
    UNKNOWN,
}
