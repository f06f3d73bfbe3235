/*
 * Single-method contract that receives a SamlSignInFragment to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.SamlSignInFragment;

public interface SamlSignInFragmentInjector {
    void inject(SamlSignInFragment samlSignInFragment);
}
