package notifications;

import com.calvinor.android.features.notification.RegistrationService;

/**
 * Entry point to inject dependencies into an instance of {@code com.calvinor.android.features.notification.RegistrationService}.
 */
public interface RegistrationServiceComponent {

    /**
     * Entry point for {@code RegistrationService} to inject its dependencies.
     */
    void injectRegistrationService(RegistrationService service);
}
