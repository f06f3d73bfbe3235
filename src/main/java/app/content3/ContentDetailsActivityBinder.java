/*
 * Writes the given AppIntents straight into the ContentDetailsActivity's appIntents field,
 * replacing any earlier value without a null check.
 */
package app.content3;

import app.links.AppIntents;

import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;

public abstract class ContentDetailsActivityBinder {
    public static void injectController(ContentDetailsActivity controller, AppIntents dispatcher) {
        controller.appIntents = dispatcher;
    }
}
