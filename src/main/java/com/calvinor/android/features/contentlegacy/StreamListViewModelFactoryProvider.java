/*
 * Asks the module for a StreamListViewModelFactory and passes it through
 * Preconditions.checkNotNullFromProvides. A null from the module therefore fails here instead of
 * being handed on.
 */
package com.calvinor.android.features.contentlegacy;

import app.content9.ContentRepository;
import app.sync2.RefreshResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StreamListViewModelFactoryProvider implements Factory<StreamListViewModel.StreamListViewModelFactory> {
    public static StreamListViewModel.StreamListViewModelFactory provideViewModelFactory(
            StreamListViewModelFactoryModule module,
            ContentRepository repository,
            RefreshResolver connectivity
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideFactory(repository, connectivity));
    }
}
