/*
 * Injects the delete-notification receiver through Hilt before the base receiver handles a
 * broadcast, doing this at most once per receiver instance.
 */
package com.calvinor.android.features.notification;

import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import notifications.DeleteReceiverComponent;

import receiver.BaseReceiver;

public abstract class Hilt_DeleteSystemNotificationReceiver extends BaseReceiver {
    private volatile boolean injected = false;
    private final Object injectLock = new Object();

    Hilt_DeleteSystemNotificationReceiver(String str) {
        super(str);
    }

    protected void injectReceiver(Context context) {
        if (!this.injected) {
            // Double-checked on a volatile flag, so concurrent broadcasts do not inject twice.
            synchronized (this.injectLock) {
                if (!this.injected) {
                    ((DeleteReceiverComponent) BroadcastReceiverComponentManager.generatedComponent(context)).injectDeleteReceiver((DeleteSystemNotificationReceiver) UnsafeCasts.unsafeCast(this));
                    // The flag is set only after injection returns, so a failed injection leaves
                    // it false and the next broadcast tries again.
                    this.injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must come first so the base receiver's handling and the subclass's see
        // injected fields.
        injectReceiver(context);
        super.onReceive(context, intent);
    }
}
