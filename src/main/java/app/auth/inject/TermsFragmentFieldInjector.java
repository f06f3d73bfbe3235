/*
 * Fills a TermsFragment's languageProvider and calviNorIntents fields through two static setters
 * that only assign their arguments.
 */
package app.auth.inject;

import app.helpers.LanguageProvider;
import app.links.AppIntents;

import com.calvinor.android.features.authentication.TermsFragment;

public abstract class TermsFragmentFieldInjector {
    public static void injectTermsDependency(TermsFragment termsFragment, LanguageProvider languageProvider) {
        termsFragment.languageProvider = languageProvider;
    }

    /**
     * Sets the fragment's intents (calviNorIntents); independent of the language provider injection.
     */
    public static void injectTermsCallbacks(TermsFragment termsFragment, AppIntents appIntents) {
        // Throws ClassCastException unless the AppIntents passed in is a CalviNorIntents.
        termsFragment.calviNorIntents = (app.links.CalviNorIntents) appIntents;
    }
}
