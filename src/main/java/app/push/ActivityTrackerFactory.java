package app.push;

import app.account2.OwnerUseCase;
import app.network.HttpClient;
import app.notification.NotificationIdGenerator;
import dagger.internal.Preconditions;
import push.PushModule;

/**
 * Dagger factory that builds the ActivityTracker from the arguments the component hands it.
 */
public final class ActivityTrackerFactory {
    private ActivityTrackerFactory() {
    }

    public static ActivityTracker create(PushModule pushModule, OwnerUseCase accountManager, HttpClient httpClient,
            NotificationIdGenerator notificationIdGenerator) {
        return Preconditions.checkNotNullFromProvides(new ActivityTracker(accountManager, httpClient,
                notificationIdGenerator));
    }
}
