/*
 * Writes the given MobileConfigRepository into the FeedActivity's mobileConfigurationUseCase
 * field, replacing any earlier value without a null check.
 */
package app.feed3;

import com.calvinor.android.features.community.ui.feed.FeedActivity;

import app.feature3.MobileConfigRepository;

public abstract class FeedActivityBinder {
    public static void injectController(FeedActivity controller, MobileConfigRepository mobileConfig) {
        controller.mobileConfigurationUseCase = mobileConfig;
    }
}
