package com.calvinor.android.features.authentication;

import android.content.Context;
import android.content.Intent;

import app.auth.inject.MicrosoftBroadcastReceiverInjector;

import links.LinkReceiver;

public abstract class InjectingBroadcastReceiver extends LinkReceiver {
    private volatile boolean injected = false;
    private final Object lock = new Object();

    InjectingBroadcastReceiver(String externalApplicationId) {
        super(externalApplicationId);
    }

    protected void inject(Context context) {
        // The flag is set only after inject returns, so if injection throws, the next broadcast
        // tries again; the lock keeps concurrent receives from injecting twice.
        if (!this.injected) {
            synchronized (this.lock) {
                if (!this.injected) {
                    ((MicrosoftBroadcastReceiverInjector) eu0.e_2.a(context)).inject((MicrosoftBroadcastReceiver) gu0.d_2.a(this));
                    this.injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must come before super.onReceive, which may use the injected fields.
        inject(context);
        super.onReceive(context, intent);
    }
}
