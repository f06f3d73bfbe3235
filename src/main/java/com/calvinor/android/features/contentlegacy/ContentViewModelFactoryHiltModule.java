/*
 * Exposes the ContentViewModelFactoryModule provider as a static Dagger method that passes the
 * repository, context and language provider straight through.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.content9.ContentRepository;
import app.helpers.LanguageProvider;

public abstract class ContentViewModelFactoryHiltModule implements Factory<PrivateEvent.ContentViewModel> {

    public static PrivateEvent.ContentViewModel provideContentViewModel(
        ContentViewModelFactoryModule module,
        ContentRepository repository,
        Context context,
        LanguageProvider languageProvider
    ) {
        // checkNotNullFromProvides throws if the module returns null, so consumers never receive a
        // null view model.
        return Preconditions.checkNotNullFromProvides(module.provideContentViewModel(repository, context, languageProvider));
    }
}
