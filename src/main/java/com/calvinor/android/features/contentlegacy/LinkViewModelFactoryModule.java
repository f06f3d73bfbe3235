/*
 * Creates a new SecuredRepository.LinkViewModelFactory around the content repository on each call,
 * and LinkViewModelFactoryHiltModule adds the null check.
 */
package com.calvinor.android.features.contentlegacy;

import app.content9.ContentRepository;

public final class LinkViewModelFactoryModule {

    SecuredRepository.LinkViewModelFactory provideLinkViewModelFactory(ContentRepository contentRepository) {
        return new SecuredRepository.LinkViewModelFactory(contentRepository);
    }
}
