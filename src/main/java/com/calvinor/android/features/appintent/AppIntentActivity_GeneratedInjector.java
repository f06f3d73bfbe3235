package com.calvinor.android.features.appintent;

/**
 * Injection entry point of AppIntentActivity: its Hilt base casts the component to this type.
 */
public interface AppIntentActivity_GeneratedInjector {
    void inject(AppIntentActivity appIntentActivity);
}
