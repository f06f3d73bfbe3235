/*
 * Builds a UserListViewModel.Factory from both repositories and the context.
 */
package com.calvinor.android.features.contentlegacy;

import android.app.Application;
import android.content.Context;

import app.content9.ContentRepository;
import app.feature3.SocialSharingRepository;

public final class UserListViewModelFactoryModule {

    UserListViewModel.Factory provideUserListViewModelFactory(
        ContentRepository repository,
        SocialSharingRepository socialSharingRepository,
        Context context
    ) {
        // The injected Context must be an Application, or this cast throws ClassCastException.
        return new UserListViewModel.Factory(repository, socialSharingRepository, (Application) context);
    }
}
