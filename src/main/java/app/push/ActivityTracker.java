package app.push;

import app.account2.OwnerUseCase;
import app.network.HttpClient;
import app.notification.NotificationIdGenerator;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class ActivityTracker {
    private final OwnerUseCase accountManager;
    private final HttpClient httpClient;
    private final NotificationIdGenerator notificationIdGenerator;

    public ActivityTracker(OwnerUseCase accountManager, HttpClient httpClient,
            NotificationIdGenerator notificationIdGenerator) {
        this.accountManager = accountManager;
        this.httpClient = httpClient;
        this.notificationIdGenerator = notificationIdGenerator;
    }
}
