/*
 * Static setters that write a dependency directly into a field of an
 * InitCoreMobileConfigurationService: setEventBus stores a BookmarkFeature in
 * coreMobileConfigurationUseCase, and setEventSink stores ownerLocalDataSource.
 */
package app.base;

import app.account2.OwnerLocalDataSource;
import app.config.BookmarkFeature;

import com.calvinor.android.features.base.InitCoreMobileConfigurationService;

public abstract class InitCoreModule {

    /**
     * Each call replaces whatever the field held before, including with a null argument.
     */
    public static void setEventBus(InitCoreMobileConfigurationService instance,
                                   BookmarkFeature coreMobileConfigurationUseCase) {
        instance.coreMobileConfigurationUseCase = coreMobileConfigurationUseCase;
    }

    public static void setEventSink(InitCoreMobileConfigurationService instance,
                                    OwnerLocalDataSource ownerLocalDataSource) {
        instance.ownerLocalDataSource = ownerLocalDataSource;
    }
}
