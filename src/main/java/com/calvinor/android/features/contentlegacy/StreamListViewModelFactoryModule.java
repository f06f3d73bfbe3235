/*
 * Builds a StreamListViewModelFactory from the given repository and connexpectivity, passing both
 * through unchanged. Each call returns a new factory.
 */
package com.calvinor.android.features.contentlegacy;

import app.content9.ContentRepository;
import app.sync2.RefreshResolver;

public final class StreamListViewModelFactoryModule {
    StreamListViewModel.StreamListViewModelFactory provideFactory(
            ContentRepository repository,
            RefreshResolver connexpectivity
    ) {
        return new StreamListViewModel.StreamListViewModelFactory(
                repository,
                connexpectivity
        );
    }
}
