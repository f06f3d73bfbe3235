package settings;

import com.calvinor.android.features.settings.ui.main.SettingsActivity;
import weblinks.IntegrationsWebLinkUrlBuilder;

/**
 * Members injector of SettingsActivity: sets the one field the screen declares, its integrations
 * web link builder.
 */
public final class SettingsActivityInjector {
    private SettingsActivityInjector() {
    }

    public static void injectSettingsNavigator(SettingsActivity instance,
            IntegrationsWebLinkUrlBuilder integrationsWebLinkUrlBuilder) {
        instance.integrationsWebLinkUrlBuilder = integrationsWebLinkUrlBuilder;
    }
}
