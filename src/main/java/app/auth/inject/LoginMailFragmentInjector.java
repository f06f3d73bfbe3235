/*
 * Single-method contract that receives a LoginMailFragment to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.LoginMailFragment;

public interface LoginMailFragmentInjector {
    void inject(LoginMailFragment loginMailFragment);
}
