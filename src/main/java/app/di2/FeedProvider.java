/*
 * Builds the CoreDataSource through the app module's provideCoreDataSource, forwarding the
 * context, API client, content resolver, refresh resolver, request event listener and time
 * provider unchanged and in the same order. The module's result passes through Dagger's null
 * check, so a null return throws NullPointerException rather than reaching callers.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.content.ContentResolver;
import android.content.Context;

import app.api.ApiClient2;

import app.instance.domain.CoreDataSource;

import app.links.TimeProvider;

import sync.requests.RequestEventListener;

import app.sync2.RefreshResolver;

public abstract class FeedProvider implements Factory {
    public static CoreDataSource provideFeed(AppModule appModule, Context context, ApiClient2 apiClient, ContentResolver resolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return Preconditions.checkNotNullFromProvides(appModule.provideCoreDataSource(context, apiClient, resolver, refreshResolver, requestEventListener, timeProvider));
    }
}
