/*
 * Stores an AppIntents object into a LoginMailFragment's calviNorIntents field.
 */
package app.auth.inject;

import app.links.AppIntents;

import com.calvinor.android.features.authentication.LoginMailFragment;

public abstract class LoginMailFragmentFieldInjector {
    /**
     * Sets the login mail fragment's intents (calviNorIntents).
     */
    public static void injectLoginDependency(LoginMailFragment loginMailFragment, AppIntents appIntents) {
        // The cast requires a CalviNorIntents; any other AppIntents throws ClassCastException
        // here.
        loginMailFragment.calviNorIntents = (app.links.CalviNorIntents) appIntents;
    }
}
