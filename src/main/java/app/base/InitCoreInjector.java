package app.base;

import com.calvinor.android.features.base.InitCoreMobileConfigurationService;

/**
 * Injects the members of an InitCoreMobileConfigurationService.
 */
public interface InitCoreInjector {
    /**
     * Sets the members of the given service; it is called once per service from
     * InjectingActivity.inject.
     */
    void inject(InitCoreMobileConfigurationService service);
}
