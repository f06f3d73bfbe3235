/*
 * Base receiver that injects dependencies into its MicrosoftBroadcastReceiver subclass on the
 * first broadcast it handles, then lets LinkReceiver process the intent.
 */
package com.calvinor.android.features.authentication;

import android.content.Context;
import android.content.Intent;

import app.auth.inject.MicrosoftBroadcastReceiverInjector;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import links.LinkReceiver;

public abstract class InjectingBroadcastReceiver extends LinkReceiver {
    /**
     * Uses double-checked locking and is set only after inject returns, so a failed injection is
     * retried on the next broadcast.
     */
    private volatile boolean injected = false;
    private final Object lock = new Object();

    InjectingBroadcastReceiver(String externalApplicationId) {
        super(externalApplicationId);
    }

    protected void inject(Context context) {
        if (!this.injected) {
            synchronized (this.lock) {
                if (!this.injected) {
                    ((MicrosoftBroadcastReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).inject(UnsafeCasts.<MicrosoftBroadcastReceiver>unsafeCast(this));
                    this.injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection runs before super.onReceive, so injected fields are set before LinkReceiver
        // handles the intent.
        inject(context);
        super.onReceive(context, intent);
    }
}
