/*
 * Supplies a PrivateEvent.ContentViewModel built from the repository, the language provider and
 * the given context.
 */
package com.calvinor.android.features.contentlegacy;

import android.app.Application;
import android.content.Context;

import app.content9.ContentRepository;
import app.helpers.LanguageProvider;

public final class ContentViewModelFactoryModule {

    PrivateEvent.ContentViewModel provideContentViewModel(ContentRepository repository,
                                             Context context,
                                             LanguageProvider languageProvider) {
        // The cast throws ClassCastException unless the injected Context is an Application
        // instance.
        return new PrivateEvent.ContentViewModel((Application) context, repository, languageProvider);
    }
}
