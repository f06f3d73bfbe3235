/*
 * Single-method contract that receives a LoginSsoPickProviderFragment to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.LoginSsoPickProviderFragment;

public interface LoginSsoPickProviderFragmentInjector {
    void inject(LoginSsoPickProviderFragment loginSsoPickProviderFragment);
}
