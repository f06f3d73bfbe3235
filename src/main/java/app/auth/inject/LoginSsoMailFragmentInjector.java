/*
 * Single-method contract that receives a LoginSsoMailFragment to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.LoginSsoMailFragment;

public interface LoginSsoMailFragmentInjector {
    void inject(LoginSsoMailFragment loginSsoMailFragment);
}
