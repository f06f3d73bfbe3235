/*
 * Builds a SecuredRepository over the content repository through a static provider, and each call
 * constructs a fresh instance with no null check.
 */
package com.calvinor.android.features.contentlegacy;

import dagger.internal.Factory;

import app.content9.ContentRepository;

public abstract class LinkViewModelProviderModule implements Factory<SecuredRepository> {

    public static SecuredRepository provideSecuredRepository(ContentRepository contentRepository) {
        return new SecuredRepository(contentRepository);
    }
}
