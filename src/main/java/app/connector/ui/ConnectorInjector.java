package app.connector.ui;

import app.deeplink2.LinkResolver;
import app.links.AppIntents;
import com.calvinor.android.features.connector.ConnectorActivity;

/**
 * Members injector of ConnectorActivity: sets the fields the screen declares.
 */
public final class ConnectorInjector {
    private ConnectorInjector() {
    }

    public static void injectLinkResolver(ConnectorActivity instance, LinkResolver linkResolver) {
        instance.linkResolver = linkResolver;
    }

    public static void injectCalviNorIntents(ConnectorActivity instance, AppIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }
}
