/*
 * Static setters that assign the registration service's fields one by one; each overwrites the
 * field it targets with whatever value is passed.
 */
package notifications;

import app.helpers.LanguageProvider;

import com.calvinor.android.features.notification.RegistrationService;

import device.UserDeviceRepository;

import installation.InstallationIdDataSource;

import notification.usecase.ChatService;

/**
 * Entry point to inject dependencies into an instance of {@code com.calvinor.android.features.notification.RegistrationService}.
 */
public abstract class RegistrationServiceInjector {

    /**
     * Method names do not match the fields they set: this one fills installationIdDataSource, and
     * injectRegistry fills languageProvider.
     */
    public static void injectConfig(RegistrationService instance,
                                    InstallationIdDataSource installationIdDataSource) {
        instance.installationIdDataSource = installationIdDataSource;
    }

    public static void injectRegistry(RegistrationService instance,
                                      LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }

    /**
     * Stores the SyncScheduler in messagingProvider; injectClock fills productNotificationManager
     * with a ChatService, and injectTracker fills userDeviceRepository.
     */
    public static void injectStore(RegistrationService instance,
                                   SyncScheduler syncScheduler) {
        instance.messagingProvider = syncScheduler;
    }

    public static void injectClock(RegistrationService instance,
                                   ChatService productNotificationManager) {
        instance.productNotificationManager = productNotificationManager;
    }

    public static void injectTracker(RegistrationService instance,
                                     UserDeviceRepository userDeviceRepository) {
        instance.userDeviceRepository = userDeviceRepository;
    }
}
