/*
 * Injects the mark-as-read receiver through Hilt on the first broadcast, then hands off to the
 * base receiver's handling.
 */
package com.calvinor.android.features.notification;

import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import notifications.MarkAsReadReceiverComponent;

import receiver.BaseReceiver;

abstract class Hilt_MarkAsReadSystemNotificationReceiver extends BaseReceiver {
  private volatile boolean injected = false;
  private final Object injectLock = new Object();

  Hilt_MarkAsReadSystemNotificationReceiver(String tag) {
    super(tag);
  }

  protected void injectReceiver(Context context) {
    if (!injected) {
      // Volatile flag plus lock means one injection even if broadcasts arrive concurrently.
      synchronized (injectLock) {
        if (!injected) {
          ((MarkAsReadReceiverComponent) BroadcastReceiverComponentManager.generatedComponent(context)).injectMarkAsReadReceiver(UnsafeCasts.<MarkAsReadSystemNotificationReceiver>unsafeCast(this));
          // Set after the inject call, so if injection throws, it is attempted again on the next
          // broadcast.
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Runs before the base handling, so the dispatcher is set by the time the subclass uses it.
    injectReceiver(context);
    super.onReceive(context, intent);
  }
}
