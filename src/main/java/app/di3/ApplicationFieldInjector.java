package app.di3;

import app.account2.OwnerLocalDataSource;
import app.account2.OwnerUseCase;
import app.chat.user.ChatRepositoryImpl;
import app.community4.CommunityFollowManager;
import app.error2.LogManager;
import app.feature4.FeatureFlagChecker;
import analytics3.AnalyticsLifecycleObserver;
import auth.intune.IntuneManager;
import com.calvinor.android.CalviNorApplication;
import app.content.stream.ContentStreamRepository;
import startup.initializers.InitializerRunner;
import workers.AppWorkerFactory;

/**
 * Static field setters for the application object. Each setter writes the field named in its body,
 * not the field its method name suggests.
 */
public abstract class ApplicationFieldInjector {
    /**
     * Writes the parameter into intuneManager.
     */
    public static void setFirebase(CalviNorApplication instance, IntuneManager firebaseManager) {
        instance.intuneManager = firebaseManager;
    }

    /**
     * The CommunityFollowManager parameter is stored in communityFollowManager.
     */
    public static void setTracker(CalviNorApplication instance, CommunityFollowManager tracker) {
        instance.communityFollowManager = tracker;
    }

    /**
     * The ContentStreamRepository parameter is stored in brandingUseCase.
     */
    public static void setNavigator(CalviNorApplication instance, ContentStreamRepository brandingUseCase) {
        instance.brandingUseCase = brandingUseCase;
    }

    /**
     * The AppWorkerFactory parameter is stored in workerFactory.
     */
    public static void setCrashReporter(CalviNorApplication instance, AppWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }

    /**
     * The FeatureFlagChecker parameter is stored in featuresManager.
     */
    public static void setNotificationHelper(CalviNorApplication instance, FeatureFlagChecker featureFlagChecker) {
        instance.featuresManager = featureFlagChecker;
    }

    public static void setUserRepository(CalviNorApplication instance, OwnerLocalDataSource ownerLocalDataSource) {
        instance.ownerLocalDataSource = ownerLocalDataSource;
    }

    /**
     * The OwnerUseCase parameter is stored in sessionManager.
     */
    public static void setAuthRepository(CalviNorApplication instance, OwnerUseCase ownerUseCase) {
        instance.sessionManager = ownerUseCase;
    }

    /**
     * The ChatRepositoryImpl parameter is stored in chatServiceProvider.
     */
    public static void setWorkManager(CalviNorApplication instance, ChatRepositoryImpl workManager) {
        instance.chatServiceProvider = workManager;
    }

    /**
     * The LogManager parameter is stored in monitor.
     */
    public static void setDispatcher(CalviNorApplication instance, LogManager dispatcher) {
        instance.monitor = dispatcher;
    }

    /**
     * The AnalyticsLifecycleObserver parameter is stored in analyticsScheduler.
     */
    public static void setSessionManager(CalviNorApplication instance, AnalyticsLifecycleObserver sessionManager) {
        instance.analyticsScheduler = sessionManager;
    }

    /**
     * The InitializerRunner parameter is stored in initializers.
     */
    public static void setPushHandler(CalviNorApplication instance, InitializerRunner initializerRunner) {
        instance.initializers = initializerRunner;
    }
}
