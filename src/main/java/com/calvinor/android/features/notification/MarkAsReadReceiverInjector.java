/*
 * Sets the receiver's package-private dispatcher field for Hilt's injection code.
 */
package com.calvinor.android.features.notification;

import notification.usecase.NotificationUseCaseLegacy;

public abstract class MarkAsReadReceiverInjector {
  public static void setDispatcher(MarkAsReadSystemNotificationReceiver instance, NotificationUseCaseLegacy dispatcher) {
    instance.dispatcher = dispatcher;
  }
}
