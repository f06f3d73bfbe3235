package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.OwnerLocalDataSource;

import analytics3.CoveoAnalyticsTracker;
import analytics3.FirebaseAnalyticsTracker;
import analytics3.InternalAnalyticsTracker;
import analytics3.PendoTrackingManager;
import analytics3.AnalyticsListener;

public abstract class ApiProvider implements Factory {
    public static AnalyticsListener provideApi(AppModule appModule, FirebaseAnalyticsTracker firebaseTracker, PendoTrackingManager pendoTracker, InternalAnalyticsTracker internalTracker, CoveoAnalyticsTracker coveoAnalyticsTracker, OwnerLocalDataSource ownerLocalDataSource) {
        // Combines four analytics trackers with owner data into a single AnalyticsListener; the
        // argument order must match the module method.
        return Preconditions.checkNotNullFromProvides(appModule.provideTrackingManager(firebaseTracker, pendoTracker, internalTracker, coveoAnalyticsTracker, ownerLocalDataSource));
    }
}
