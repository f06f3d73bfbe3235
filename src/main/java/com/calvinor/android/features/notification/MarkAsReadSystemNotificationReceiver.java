/*
 * Handles the mark-as-read action for a system notification. createIntent builds an explicit
 * intent with the action and the notification id encoded as URI data. onReceive decodes that id
 * and passes it to the dispatcher as a one-element list.
 */
package com.calvinor.android.features.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import notification.usecase.NotificationUseCaseLegacy;

import contract.NotificationUriCodec;

import java.util.Collections;

public final class MarkAsReadSystemNotificationReceiver extends Hilt_MarkAsReadSystemNotificationReceiver {
    NotificationUseCaseLegacy dispatcher;

    public MarkAsReadSystemNotificationReceiver() {
        super("MarkAsReadSystemNotificationReceiver");
    }

    public static Intent createIntent(Context context, String notificationId) {
        Uri uri = NotificationUriCodec.buildUri(notificationId);
        // The action string set here must match the one checked in onReceive, or the broadcast is
        // ignored.
        return new Intent(context, MarkAsReadSystemNotificationReceiver.class).setAction("com.calvinor.android.action.MARK_AS_READ_NOTIFICATION").setData(uri);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass injects the dispatcher first, which is why it is safe to call below.
        super.onReceive(context, intent);
        // An intent with no action, or an empty one, is dropped before the data is decoded.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if ("com.calvinor.android.action.MARK_AS_READ_NOTIFICATION".equals(intent.getAction())) {
            String notificationId = NotificationUriCodec.getNotificationId(intent.getData());
            // The use case takes a list, so the single id is wrapped as a one-element list.
            this.dispatcher.markAsRead(Collections.singletonList(notificationId));
        }
    }
}
