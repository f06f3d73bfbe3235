package app.di3;

import dagger.Module;

/**
 * Dagger module of the application component; the component passes it to the factories and calls nothing on it.
 */
@Module
public final class CoreModule {
}
