package app.di3;

import app.di2.AppModule;
import app.links.PageStore;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the PageStore binding; the store declares no member yet.
 */
public final class BuildConfigProvider {
    private BuildConfigProvider() {
    }

    public static PageStore getConfig(AppModule appModule) {
        return Preconditions.checkNotNullFromProvides(new PageStore() {
        });
    }
}
