/*
 * Single-method contract that receives a TermsFragment to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.TermsFragment;

public interface TermsFragmentInjector {
    void inject(TermsFragment termsFragment);
}
