/*
 * Stores a LogManager into a SamlSignInFragment's monitor field through one plain assignment.
 */
package app.auth.inject;

import app.error2.LogManager;

import com.calvinor.android.features.authentication.SamlSignInFragment;

public abstract class SamlSignInFragmentFieldInjector {
    public static void injectSamlDependency(SamlSignInFragment samlSignInFragment, LogManager logManager) {
        samlSignInFragment.monitor = logManager;
    }
}
