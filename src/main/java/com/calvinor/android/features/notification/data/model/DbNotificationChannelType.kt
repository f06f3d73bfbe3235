/*
 * Lists notification channel categories, and Moshi serializes each one under its @Json string,
 * which equals the constant's name, so renaming a constant leaves the wire format unchanged.
 */
package com.calvinor.android.features.notification.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal enum class DbNotificationChannelType {
    @Json(name = "CONTENT")
    CONTENT,

    @Json(name = "CONTENT_COMMENT")
    CONTENT_COMMENT,

    @Json(name = "INTERACTION")
    INTERACTION,

    @Json(name = "POST")
    POST,

    @Json(name = "POST_COMMENT")
    POST_COMMENT,

    @Json(name = "SOCIAL_ADVOCACY")
    SOCIAL_ADVOCACY,

    @Json(name = "BROADCAST")
    BROADCAST,

    @Json(name = "JOURNEY")
    JOURNEY,

    @Json(name = "EVENT")
    EVENT,

    @Json(name = "EVENT_COMMENT")
    EVENT_COMMENT,

    @Json(name = "ARTICLE")
    ARTICLE,

    @Json(name = "ARTICLE_COMMENT")
    ARTICLE_COMMENT,

    @Json(name = "LEARNING_CONGRATS")
    LEARNING_CONGRATS,

    @Json(name = "LEARNING_REMINDER")
    LEARNING_REMINDER,

    @Json(name = "LEARNING_MANAGER_INTERACTIONS")
    LEARNING_MANAGER_INTERACTIONS,

    @Json(name = "LEARNING_AUTOMATIC_REMINDERS")
    LEARNING_AUTOMATIC_REMINDERS,

    @Json(name = "LEARNING_USERS_INTERACTIONS")
    LEARNING_USERS_INTERACTIONS,

    /**
     * UNKNOWN matches only the literal string "UNKNOWN", and this enum maps no other value onto
     * it.
     */
    @Json(name = "UNKNOWN")
    UNKNOWN,
}
