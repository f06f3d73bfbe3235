package app.auth.inject;

import app.links.AppIntents;

import com.calvinor.android.features.authentication.LoginSsoPickProviderFragment;

public abstract class LoginSsoPickProviderFragmentFieldInjector {
    /**
     * Sets the fragment's intents (calviNorIntents) directly; call before the fragment uses it.
     */
    public static void injectFragmentDependency(LoginSsoPickProviderFragment loginSsoPickProviderFragment, AppIntents appIntents) {
        loginSsoPickProviderFragment.calviNorIntents = (app.links.CalviNorIntents) appIntents;
    }
}
