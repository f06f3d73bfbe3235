/*
 * Defines the fixed set of Android notification channel groups, each pairing a stable group id
 * with a string resource for its visible name. createChannelGroup resolves the name through a
 * Context and builds the platform NotificationChannelGroup. channelGroupFactory wraps that call as
 * a BatchOperation so a caller can turn constants into groups with one shared Context.
 */
package com.calvinor.android.features.notification.model;

import android.app.NotificationChannelGroup;
import android.content.Context;

import com.calvinor.android.R;

import functional.BatchOperation;

public enum NotificationChannelGroupType {
    CONTENT("group_channel_id_contents", R.string.notification_channel_group_content),
    COMMUNITY("group_channel_id_communities", R.string.notification_channel_group_community),
    INTERACTION("group_channel_id_interaction", R.string.notification_channel_group_interaction),
    SOCIAL_ADVOCACY("group_channel_id_social_advocacy", R.string.notification_channel_group_social_advocacy),
    TARGETED("group_channel_id_targeted", R.string.notification_channel_group_targeted),
    LEARNING("group_channel_id_learning", R.string.notification_channel_group_learning);

    /**
     * Id handed to the platform as the group id. Keep it unchanged across releases, or the old
     * group and the new one exist side by side.
     */
    private final String channelId;
    /**
     * String resource id, resolved only when a Context is available, so the name follows the
     * device locale.
     */
    private final int nameResId;

    NotificationChannelGroupType(String channelId, int nameResId) {
        this.channelId = channelId;
        this.nameResId = nameResId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Looks up the localized name each time it is called, so it reflects the locale of the given
     * context.
     */
    public CharSequence getName(Context context) {
        return context.getString(nameResId);
    }

    /**
     * Builds a new group object on every call; it is not registered with the system here.
     */
    public NotificationChannelGroup createChannelGroup(Context context) {
        return new NotificationChannelGroup(channelId, getName(context));
    }

    /**
     * Captures the given context once, so each apply call needs only the constant to produce its
     * group.
     */
    public static BatchOperation<NotificationChannelGroupType, NotificationChannelGroup>
    channelGroupFactory(final Context context) {
        return new BatchOperation<NotificationChannelGroupType, NotificationChannelGroup>() {
            @Override
            public NotificationChannelGroup apply(NotificationChannelGroupType ngt) {
                return ngt.createChannelGroup(context);
            }
        };
    }
}
