/*
 * Builds a StreamListViewModel from a content repository and a refresh resolver through a static
 * provider method, and each call returns a new instance.
 */
package com.calvinor.android.features.contentlegacy;

import dagger.internal.Factory;

import app.content9.ContentRepository;
import app.sync2.RefreshResolver;

public abstract class ContentLegacyXModule implements Factory<StreamListViewModel> {

    public static StreamListViewModel provideStreamListViewModel(ContentRepository repository, RefreshResolver refreshResolver) {
        return new StreamListViewModel(repository, refreshResolver);
    }
}
