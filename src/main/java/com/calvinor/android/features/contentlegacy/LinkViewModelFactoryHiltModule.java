/*
 * Wraps LinkViewModelFactoryModule's provider in a static method Dagger can call, forwarding the
 * content repository and throwing if the module returns null.
 */
package com.calvinor.android.features.contentlegacy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.content9.ContentRepository;

public abstract class LinkViewModelFactoryHiltModule implements Factory<SecuredRepository.LinkViewModelFactory> {

    public static SecuredRepository.LinkViewModelFactory provideLinkViewModelFactory(
        LinkViewModelFactoryModule module,
        ContentRepository secured
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideLinkViewModelFactory(secured));
    }
}
