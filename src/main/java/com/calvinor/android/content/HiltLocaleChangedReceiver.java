/*
 * Base receiver that injects the members of its LocaleChangedReceiver subclass before each
 * broadcast goes on to the logging base class. A volatile flag checked outside and inside a lock
 * ensures that only one of several racing first broadcasts injects.
 */
package com.calvinor.android.content;

import android.content.Context;
import android.content.Intent;

import app.links.LocaleChangedReceiverInjector;
import app.links.LoggingBroadcastReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltLocaleChangedReceiver extends LoggingBroadcastReceiver {
    private volatile boolean injected = false;
    private final Object componentLock = new Object();

    // Injects the receiver's dependencies once, on the first broadcast.
    protected void inject(Context context) {
        if (!injected) {
            synchronized (componentLock) {
                if (!injected) {
                    ((LocaleChangedReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectMembers(UnsafeCasts.<LocaleChangedReceiver>unsafeCast(this));
                    // The flag is set after injectMembers succeeds, so a thrown exception leaves
                    // it false and the next broadcast retries injection.
                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injecting first means whatever super.onReceive leads to already sees the injected
        // members.
        inject(context);
        super.onReceive(context, intent);
    }

    HiltLocaleChangedReceiver(String seed) {
        super(seed);
    }
}
