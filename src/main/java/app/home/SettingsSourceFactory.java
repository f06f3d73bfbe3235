package app.home;

import app.content9.ContentRepository;
import app.homedata.SettingsSource;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the SettingsSource from the arguments the component hands it; the source declares no
 * member yet.
 */
public final class SettingsSourceFactory {
    private SettingsSourceFactory() {
    }

    public static SettingsSource create(HomeModule homeModule, ContentRepository contentRepository) {
        return Preconditions.checkNotNullFromProvides(new SettingsSource() {
        });
    }
}
