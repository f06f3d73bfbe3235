/*
 * Single-method contract that receives a SignInFragment to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.SignInFragment;

public interface SignInFragmentInjector {
    void inject(SignInFragment signInFragment);
}
