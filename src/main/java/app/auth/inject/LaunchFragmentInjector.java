/*
 * Single-method contract that receives a LaunchFragment to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.LaunchFragment;

public interface LaunchFragmentInjector {
    void inject(LaunchFragment launchFragment);
}
