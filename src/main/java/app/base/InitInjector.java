package app.base;

import com.calvinor.android.features.base.InitMobileConfigurationService;

/**
 * Injects the members of an InitMobileConfigurationService.
 */
public interface InitInjector {
    /**
     * Sets the members of the given service; it is called once per service from
     * InjectingService.inject.
     */
    void inject(InitMobileConfigurationService service);
}
