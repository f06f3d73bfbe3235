package com.calvinor.android.content;

import links.ScreenState;

import android.content.Context;
import android.content.Intent;

import links.AccountPreferencesDataSource;

import eu0.e_2;

import gu0.d_2;

public abstract class HiltLocaleChangedReceiver extends AccountPreferencesDataSource {
    private volatile boolean injected = false;
    private final Object componentLock = new Object();

    // Injects the receiver's dependencies once, on the first broadcast.
    protected void inject(Context context) {
        // Same double-checked pattern; the flag is set only after a successful injection, so a
        // failure is retried on the next broadcast.
        if (!injected) {
            synchronized (componentLock) {
                if (!injected) {
                    ((ScreenState) e_2.a(context)).injectLocaleChangedReceiver((LocaleChangedReceiver) d_2.a(this));
                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must precede super.onReceive so handling sees injected dependencies.
        inject(context);
        super.onReceive(context, intent);
    }

    HiltLocaleChangedReceiver(String seed) {
        super(seed);
    }
}
