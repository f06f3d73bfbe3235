/*
 * Base receiver that injects the members of its ApplicationUpdatedReceiver subclass before each
 * broadcast goes on to the logging base class. Injection happens once per instance: a volatile
 * flag and a lock make sure concurrent first broadcasts inject only once.
 */
package com.calvinor.android.content;

import android.content.Context;
import android.content.Intent;

import app.links.ApplicationUpdatedReceiverInjector;
import app.links.LoggingBroadcastReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltApplicationUpdatedReceiver extends LoggingBroadcastReceiver {
    private volatile boolean injected = false;
    private final Object componentLock = new Object();

    // Injects the receiver's dependencies once, on the first broadcast.
    protected void inject(Context context) {
        if (!injected) {
            synchronized (componentLock) {
                if (!injected) {
                    ((ApplicationUpdatedReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectMembers(UnsafeCasts.<ApplicationUpdatedReceiver>unsafeCast(this));
                    // The flag is set only after injectMembers returns, so if injection throws it
                    // stays false and the next broadcast tries again.
                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection comes before super.onReceive, so anything that call reaches finds the members
        // already set.
        inject(context);
        super.onReceive(context, intent);
    }

    HiltApplicationUpdatedReceiver(String seed) {
        super(seed);
    }
}
