/*
 * Writes a MobileConfigRepository straight into the StreamListActivity's
 * mobileConfigurationUseCase field, replacing any earlier value without a null check.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.StreamListActivity;
import app.feature3.MobileConfigRepository;

public abstract class StreamListActivityFieldSetter {
    public static void injectMobileConfigurationUseCase(StreamListActivity instance, MobileConfigRepository mobileConfigurationUseCase) {
        instance.mobileConfigurationUseCase = mobileConfigurationUseCase;
    }
}
