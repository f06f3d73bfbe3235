/*
 * Single-method contract that receives a LoginSsoWorkplaceFragment to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.LoginSsoWorkplaceFragment;

public interface LoginSsoWorkplaceFragmentInjector {
    void inject(LoginSsoWorkplaceFragment loginSsoWorkplaceFragment);
}
