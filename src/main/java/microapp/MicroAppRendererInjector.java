package microapp;

import app.deeplink2.LinkResolver;
import app.links.CalviNorIntents;
import com.calvinor.android.features.microapp.screen.MicroAppActivity;

/**
 * Members injector of MicroAppActivity: sets the fields the screen declares.
 */
public final class MicroAppRendererInjector {
    private MicroAppRendererInjector() {
    }

    public static void injectLinkResolver(MicroAppActivity instance, LinkResolver linkResolver) {
        instance.linkResolver = linkResolver;
    }

    public static void injectCalviNorIntents(MicroAppActivity instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }
}
