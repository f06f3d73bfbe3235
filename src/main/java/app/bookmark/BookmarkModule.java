package app.bookmark;

import dagger.Module;

/**
 * Dagger module of the application component; the component passes it to the factories and calls nothing on it.
 */
@Module
public final class BookmarkModule {
}
