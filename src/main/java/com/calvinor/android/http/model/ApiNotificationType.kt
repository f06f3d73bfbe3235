/*
 * Lists the notification types that can arrive from the server, each tied to a wire string. Moshi
 * maps JSON strings to constants through the @Json names. Each constant also holds the same string
 * in matcher, which toRaw returns for use outside Moshi. Several constant names do not spell out
 * their wire strings, so code that needs the wire value should call toRaw or rely on @Json rather
 * than using name.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiNotificationType(
    private val matcher: String,
) {

    @Json(name = "comment_mention")
    COMMENT_MENTION("comment_mention"),

    @Json(name = "comment_new")
    COMMENT_NEW("comment_new"),

    @Json(name = "comment_reply")
    COMMENT_REPLY("comment_reply"),

    @Json(name = "content_new")
    CONTENT_NEW("content_new"),

    @Json(name = "content_like")
    CONTENT_LIKE("content_like"),

    /**
     * The wire string is "reply_like", not the constant name COMMENT_REPLY_LIKE.
     */
    @Json(name = "reply_like")
    COMMENT_REPLY_LIKE("reply_like"),

    @Json(name = "comment_like")
    COMMENT_LIKE("comment_like"),

    @Json(name = "content_update")
    CONTENT_UPDATE("content_update"),

    @Json(name = "post_mention")
    POST_MENTION("post_mention"),

    @Json(name = "post_new")
    POST_NEW("post_new"),

    @Json(name = "post_update")
    POST_UPDATE("post_update"),

    @Json(name = "social_advocacy_new_shareable_content")
    SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT("social_advocacy_new_shareable_content"),

    @Json(name = "social_advocacy_user_promoted_amb")
    SOCIAL_ADVOCACY_USER_PROMOTED_AMB("social_advocacy_user_promoted_amb"),

    @Json(name = "social_advocacy_user_promoted_pom")
    SOCIAL_ADVOCACY_USER_PROMOTED_POM("social_advocacy_user_promoted_pom"),

    @Json(name = "comment_report_created")
    COMMENT_REPORT_CREATED("comment_report_created"),

    @Json(name = "comment_report_reviewed")
    COMMENT_REPORT_REVIEWED("comment_report_reviewed"),

    @Json(name = "comment_report_accepted")
    COMMENT_REPORT_ACCEPTED("comment_report_accepted"),

    @Json(name = "content_report_created")
    CONTENT_REPORT_CREATED("content_report_created"),

    @Json(name = "content_report_reviewed")
    CONTENT_REPORT_REVIEWED("content_report_reviewed"),

    @Json(name = "content_report_accepted")
    CONTENT_REPORT_ACCEPTED("content_report_accepted"),

    @Json(name = "post_report_created")
    POST_REPORT_CREATED("post_report_created"),

    @Json(name = "post_report_reviewed")
    POST_REPORT_REVIEWED("post_report_reviewed"),

    @Json(name = "post_report_accepted")
    POST_REPORT_ACCEPTED("post_report_accepted"),

    @Json(name = "event_comment_new")
    EVENT_COMMENT_NEW("event_comment_new"),

    /**
     * Event and article mentions put the subject last in their wire strings, as
     * "comment_mention_on_event" here and "comment_mention_on_article" below.
     */
    @Json(name = "comment_mention_on_event")
    EVENT_COMMENT_MENTION("comment_mention_on_event"),

    @Json(name = "event_comment_reply")
    EVENT_COMMENT_REPLY("event_comment_reply"),

    @Json(name = "event_new")
    EVENT_NEW("event_new"),

    @Json(name = "event_mention")
    EVENT_MENTION("event_mention"),

    @Json(name = "event_registration_response")
    EVENT_REGISTRATION_RESPONSE("event_registration_response"),

    @Json(name = "my_event_comment_new")
    MY_EVENT_COMMENT_NEW("my_event_comment_new"),

    @Json(name = "article_comment_new")
    ARTICLE_COMMENT_NEW("article_comment_new"),

    @Json(name = "comment_mention_on_article")
    ARTICLE_COMMENT_MENTION("comment_mention_on_article"),

    @Json(name = "article_comment_reply")
    ARTICLE_COMMENT_REPLY("article_comment_reply"),

    @Json(name = "article_new")
    ARTICLE_NEW("article_new"),

    @Json(name = "my_article_comment_new")
    MY_ARTICLE_COMMENT_NEW("my_article_comment_new"),

    /**
     * The constant is LEARNING_CONGRATS but the wire string is "learning_congratulation".
     */
    @Json(name = "learning_congratulation")
    LEARNING_CONGRATS("learning_congratulation"),

    @Json(name = "learning_reminder")
    LEARNING_REMINDER("learning_reminder"),

    @Json(name = "learning_course_beginning")
    LEARNING_COURSE_BEGINNING("learning_course_beginning"),

    @Json(name = "learning_course_ending_soon")
    LEARNING_COURSE_ENDING_SOON("learning_course_ending_soon"),

    @Json(name = "learning_course_ending_today")
    LEARNING_COURSE_ENDING_TODAY("learning_course_ending_today"),

    @Json(name = "learning_duel")
    LEARNING_DUEL("learning_duel"),

    /**
     * The semicolon closes the list of constants so that members can follow.
     */
    @Json(name = "reaction")
    REACTION("reaction");

    fun toRaw(): String {
        return matcher
    }

    /**
     * Has no members of its own, but because it exists, extension functions can be declared on
     * ApiNotificationType.Companion and called on the type name.
     */
    companion object
}
