/*
 * Static setters that write dependencies straight into an InitMobileConfigurationService:
 * setEventBus stores a MobileConfigRepository in mobileConfigurationUseCase, and setEventSink
 * stores ownerLocalDataSource. Each call replaces the earlier value, including with null.
 */
package app.base;

import app.account2.OwnerLocalDataSource;
import app.feature3.MobileConfigRepository;

import com.calvinor.android.features.base.InitMobileConfigurationService;

public abstract class InitModule {

    public static void setEventBus(InitMobileConfigurationService instance, MobileConfigRepository mobileConfigurationUseCase) {
        instance.mobileConfigurationUseCase = mobileConfigurationUseCase;
    }

    public static void setEventSink(InitMobileConfigurationService instance, OwnerLocalDataSource ownerLocalDataSource) {
        instance.ownerLocalDataSource = ownerLocalDataSource;
    }
}
