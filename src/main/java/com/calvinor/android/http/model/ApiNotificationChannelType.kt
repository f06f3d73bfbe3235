/*
 * Pairs each JSON notification type name with a channel id string. @Json supplies the name Moshi
 * reads and writes, and toRaw returns the matching id stored in the constructor.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiNotificationChannelType(private val matcher: String) {
    @Json(name = "content")
    CONTENT("channel_id_contents"),

    @Json(name = "content_comment")
    CONTENT_COMMENT("channel_id_content_comments"),

    @Json(name = "interaction")
    INTERACTION("channel_id_interaction"),

    @Json(name = "post")
    POST("channel_id_posts"),

    @Json(name = "post_comment")
    POST_COMMENT("channel_id_post_comments"),

    @Json(name = "event")
    EVENT("channel_id_events"),

    @Json(name = "event_comment")
    EVENT_COMMENT("channel_id_event_comments"),

    @Json(name = "article")
    ARTICLE("channel_id_articles"),

    @Json(name = "article_comment")
    ARTICLE_COMMENT("channel_id_event_articles"),

    @Json(name = "social_advocacy")
    SOCIAL_ADVOCACY("channel_id_social_advocacy"),

    @Json(name = "learning_congratulation")
    LEARNING_CONGRATS("channel_id_learning_congratulation"),

    @Json(name = "learning_reminder")
    LEARNING_REMINDER("channel_id_learning_reminder"),

    @Json(name = "learning_duel")
    LEARNING_DUEL("channel_id_learning_duel");

    fun toRaw(): String {
        // For example, POST returns "channel_id_posts".
        return matcher
    }

    companion object
}
