package navigationnode;

import app.helpers.LanguageProvider;
import app.links.CalviNorIntents;
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListActivity;

/**
 * Members injector of NavigationNodeListActivity: sets the fields the screen declares (the language
 * provider is its navigationDependency).
 */
public final class NavigationNodeListInjector {
    private NavigationNodeListInjector() {
    }

    public static void injectLanguageProvider(NavigationNodeListActivity instance, LanguageProvider languageProvider) {
        instance.navigationDependency = languageProvider;
    }

    public static void injectCalviNorIntents(NavigationNodeListActivity instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }
}
