package app.player;

import android.content.ContentResolver;

import app.helpers.DispatcherProvider;

/**
 * Built by the application component's media module from what it holds; nothing calls its members yet.
 */
public final class ContentResolverSource {
    private final DispatcherProvider dispatcherProvider;
    private final ContentResolver contentResolver;

    public ContentResolverSource(DispatcherProvider dispatcherProvider, ContentResolver contentResolver) {
        this.dispatcherProvider = dispatcherProvider;
        this.contentResolver = contentResolver;
    }
}
