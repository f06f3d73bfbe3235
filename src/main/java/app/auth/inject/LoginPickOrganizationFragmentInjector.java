/*
 * Single-method contract that receives a LoginPickOrganizationFragment to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.LoginPickOrganizationFragment;

public interface LoginPickOrganizationFragmentInjector {
    void inject(LoginPickOrganizationFragment loginPickOrganizationFragment);
}
