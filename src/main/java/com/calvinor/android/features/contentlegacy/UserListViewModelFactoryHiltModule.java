/*
 * Static Dagger provider that delegates to UserListViewModelFactoryModule with the content
 * repository, social sharing repository and context, and throws if the module yields null instead
 * of a UserListViewModel.Factory.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.content9.ContentRepository;
import app.feature3.SocialSharingRepository;

public abstract class UserListViewModelFactoryHiltModule implements Factory<UserListViewModel.Factory> {

    public static UserListViewModel.Factory provideUserListViewModelFactory(
        UserListViewModelFactoryModule module,
        ContentRepository repository,
        SocialSharingRepository socialSharingRepository,
        Context context
    ) {
        return Preconditions.checkNotNullFromProvides(
            module.provideUserListViewModelFactory(repository, socialSharingRepository, context)
        );
    }
}
