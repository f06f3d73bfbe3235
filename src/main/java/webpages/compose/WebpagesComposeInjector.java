/*
 * Static setters that assign WebpagesActivity's router and analytics fields; the private
 * constructor keeps the class from being instantiated.
 */
package webpages.compose;

import app.media3.StringConverter;
import app.media3.SuffixConverter;

import com.calvinor.android.features.webpages.screen.WebpagesActivity;

/**
 * Member injectors for WebpagesActivity: each sets one of its injected fields.
 */
public final class WebpagesComposeInjector {

    private WebpagesComposeInjector() {
    }

    /**
     * The StringConverter is stored as is in the router field.
     */
    public static void injectStringConverter(WebpagesActivity instance, StringConverter router) {
        instance.router = router;
    }

    public static void injectSuffixConverter(WebpagesActivity instance, SuffixConverter analytics) {
        instance.analytics = analytics;
    }
}
