package app.auth.inject;

import app.links.AppIntents;

import com.calvinor.android.features.authentication.LoginMailFragment;

public abstract class LoginMailFragmentFieldInjector {
    /**
     * Sets appIntents on the login mail fragment.
     */
    public static void injectLoginDependency(LoginMailFragment loginMailFragment, AppIntents appIntents) {
        loginMailFragment.appIntents = appIntents;
    }
}
