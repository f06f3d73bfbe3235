/*
 * Assigns injected dependencies to HomeActivity fields, one field per static method, with no
 * checks.
 */
package app.home.tabs;

import com.calvinor.android.features.home.HomeActivity;

import app.helpers.LanguageProvider;

import coil.ImageLoader;

import app.media3.NameResolver;

public abstract class HomeActivityBinder {
    public static void bindHandler(HomeActivity homeActivity, ImageLoader imageLoader) {
        homeActivity.imageLoader = imageLoader;
    }

    public static void bindNavigator(HomeActivity homeActivity, LanguageProvider languageProvider) {
        homeActivity.languageProvider = languageProvider;
    }

    /**
     * The NameResolver is stored in the learningWebLinkUrlBuilder field, which is not named after
     * its type.
     */
    public static void bindProvider(HomeActivity homeActivity, NameResolver nameResolver) {
        homeActivity.learningWebLinkUrlBuilder = nameResolver;
    }
}
