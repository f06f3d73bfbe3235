/*
 * Lists the app's notification channels and builds the matching system channel for each. An entry
 * fixes its id, its name resource, its group and whether it is deprecated. Importance, vibration
 * and lights are the same for every entry. toSystemChannel combines an entry with the caller's
 * on/off choice into a NotificationChannel attached to the group's channel id. The single
 * ChannelGroupMapper in the companion is reachable statically from Java.
 */
package com.calvinor.android.features.notification.model

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.calvinor.android.R

/**
 * The Android notification channels of the app. The id registers the channel with the system, the
 * preference key holds the user's choice for it in the account preferences, and a deprecated
 * channel is no longer created when the channels are refreshed.
 */
@Keep
enum class ChannelType(
    val id: String,
    private val nameResId: Int,
    private val channelGroup: NotificationChannelGroupType,
    val isDeprecated: Boolean = false
) {
    /**
     * Seventeen entries: six in the CONTENT group, five in LEARNING, two each in COMMUNITY and
     * TARGETED, and one each in INTERACTION and SOCIAL_ADVOCACY. Only LEARNING_CONGRATS and
     * LEARNING_REMINDER are deprecated. Changing an id also changes preferenceKey, so the system
     * sees a new channel and the stored choice is no longer found.
     */
    CONTENT("channel_id_contents", R.string.notification_channel_content, NotificationChannelGroupType.CONTENT),
    CONTENT_COMMENT("channel_id_content_comments", R.string.notification_channel_content_comment, NotificationChannelGroupType.CONTENT),
    INTERACTION("channel_id_interaction", R.string.notification_channel_interaction, NotificationChannelGroupType.INTERACTION),
    POST("channel_id_posts", R.string.notification_channel_post, NotificationChannelGroupType.COMMUNITY),
    POST_COMMENT("channel_id_post_comments", R.string.notification_channel_post_comment, NotificationChannelGroupType.COMMUNITY),
    SOCIAL_ADVOCACY("channel_id_social_advocacy", R.string.notification_channel_social_advocacy, NotificationChannelGroupType.SOCIAL_ADVOCACY),
    BROADCAST("channel_id_broadcast", R.string.notification_channel_broadcast, NotificationChannelGroupType.TARGETED),
    JOURNEY("channel_id_journey", R.string.notification_channel_journey, NotificationChannelGroupType.TARGETED),
    EVENT("channel_id_events", R.string.notification_channel_event, NotificationChannelGroupType.CONTENT),
    EVENT_COMMENT("channel_id_event_comments", R.string.notification_channel_event_comment, NotificationChannelGroupType.CONTENT),
    ARTICLE("channel_id_articles", R.string.notification_channel_article, NotificationChannelGroupType.CONTENT),
    ARTICLE_COMMENT("channel_id_event_articles", R.string.notification_channel_article_comment, NotificationChannelGroupType.CONTENT),
    LEARNING_CONGRATS("channel_id_learning_congratulation", R.string.notification_channel_learning_congrats, NotificationChannelGroupType.LEARNING, true),
    LEARNING_REMINDER("channel_id_learning_reminder", R.string.notification_channel_learning_reminder, NotificationChannelGroupType.LEARNING, true),
    LEARNING_USERS_INTERACTIONS("channel_id_learning_users_interactions", R.string.notification_channel_learning_users_interactions, NotificationChannelGroupType.LEARNING),
    LEARNING_MANAGER_INTERACTIONS("channel_id_learning_manager_interactions", R.string.notification_channel_learning_manager_interactions, NotificationChannelGroupType.LEARNING),
    LEARNING_AUTOMATIC_REMINDERS("channel_id_learning_automatic_reminders", R.string.notification_channel_learning_automatic_reminders, NotificationChannelGroupType.LEARNING);

    /**
     * Derived from the id, for example ARTICLE gives "prefs:notification:channel_id_articles".
     */
    val preferenceKey: String
        get() = "prefs:notification:$id"

    /**
     * Every entry uses IMPORTANCE_DEFAULT; toSystemChannel uses it only for enabled channels.
     */
    val importance: Int
        get() = NotificationManager.IMPORTANCE_DEFAULT

    val hasVibration: Boolean
        get() = true

    val hasLights: Boolean
        get() = true

    fun getChannelGroup(): NotificationChannelGroupType = channelGroup

    /**
     * True when the importance is at least IMPORTANCE_DEFAULT; in that case the channel keeps the
     * system's default sound.
     */
    fun hasSound(): Boolean = importance >= NotificationManager.IMPORTANCE_DEFAULT

    /**
     * Resolved from the color resource on each call, through the given context.
     */
    fun lightColor(context: Context): Int = ContextCompat.getColor(context, R.color.notification_light)

    /**
     * A disabled channel is created with IMPORTANCE_NONE, which is how the system records a
     * channel that the user turned off.
     */
    fun toSystemChannel(context: Context, enabled: Boolean): NotificationChannel {
        // The name comes from the string resource, so it follows the context's locale when the
        // channel is built.
        val channel = NotificationChannel(
            id,
            context.getString(nameResId),
            if (enabled) importance else NotificationManager.IMPORTANCE_NONE
        )
        // The channel is linked to its group by the group type's channelId, not by this entry's
        // own id.
        channel.group = channelGroup.channelId
        channel.enableVibration(hasVibration)
        channel.enableLights(hasLights)
        // The light color is set even though enableLights above already decides whether lights are
        // used.
        channel.lightColor = lightColor(context)
        if (!hasSound()) {
            channel.setSound(null, null)
        }
        return channel
    }

    companion object {
        @JvmStatic
        val CHANNEL_GROUP_FUNCTION: ChannelGroupMapper = ChannelGroupMapper()
    }
}
