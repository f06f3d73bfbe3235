/*
 * Single-method contract that receives an AuthenticatorActivity to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.AuthenticatorActivity;

public interface AuthenticatorActivityInjector {
    void inject(AuthenticatorActivity authenticatorActivity);
}
