/*
 * Lists the notification center filter options, each holding two integer resource ids for display.
 */
package com.calvinor.android.features.notification.ui.center;

import app.di3.ResourceIds;
import app.di3.ViewIds;

public enum NotificationCenterFilter {
    ALL(ViewIds.notification_center_filter_all, ResourceIds.notification_center_filter_all),
    UNREAD(ViewIds.notification_center_filter_unread, ResourceIds.notification_center_filter_unread);

    /**
     * Filled from the first constructor argument, which the constants take from ViewIds.
     */
    private final int titleRes;
    /**
     * Filled from the second argument, which the constants take from ResourceIds.
     */
    private final int subtitleRes;

    NotificationCenterFilter(int title, int subtitle) {
        this.titleRes = title;
        this.subtitleRes = subtitle;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final int getSubtitleRes() {
        return subtitleRes;
    }
}
