package app.owner.viewmodel;

import app.feature3.MobileConfigRepository;
import com.calvinor.android.features.user.directory.UserDirectoryActivity;

/**
 * Members injector of UserDirectoryActivity: the component hands it the mobile configurations
 * that the screen's title is read from.
 */
public final class OwnerViewModelInjector {
    private OwnerViewModelInjector() {
    }

    public static void injectFeedSync(UserDirectoryActivity instance, MobileConfigRepository feedSync) {
        instance.mobileConfigurationUseCase = feedSync;
    }
}
