package app.media;

import android.content.ContentResolver;

import app.helpers.DispatcherProvider;
import app.player.ContentResolverSource;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the ContentResolverSource from the arguments the component hands it.
 */
public final class ContentResolverSourceFactory {
    private ContentResolverSourceFactory() {
    }

    public static ContentResolverSource create(MediaModule mediaModule, DispatcherProvider dispatcherProvider, ContentResolver contentResolver) {
        return Preconditions.checkNotNullFromProvides(new ContentResolverSource(dispatcherProvider, contentResolver));
    }
}
