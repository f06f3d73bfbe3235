/*
 * Assigns dependencies to fields of the application object by writing each field directly, so
 * those fields must be visible to this package. Each method only assigns: nothing checks for null,
 * the calls may run in any order, and a repeat call replaces the earlier reference. The parameter
 * types are the ones the fields declare, and several differ from what the field name suggests, so
 * match a binding by type.
 */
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
 * Static field setters for the application object, one for each field that CalviNorApplication
 * injects, named after it.
 */
public abstract class ApplicationFieldInjector {
    public static void injectIntuneManager(CalviNorApplication instance, IntuneManager intuneManager) {
        instance.intuneManager = intuneManager;
    }

    public static void injectCommunityFollowManager(CalviNorApplication instance, CommunityFollowManager communityFollowManager) {
        instance.communityFollowManager = communityFollowManager;
    }

    public static void injectBrandingUseCase(CalviNorApplication instance, ContentStreamRepository brandingUseCase) {
        instance.brandingUseCase = brandingUseCase;
    }

    public static void injectWorkerFactory(CalviNorApplication instance, AppWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }

    /**
     * The featuresManager field receives a FeatureFlagChecker.
     */
    public static void injectFeaturesManager(CalviNorApplication instance, FeatureFlagChecker featuresManager) {
        instance.featuresManager = featuresManager;
    }

    public static void injectOwnerLocalDataSource(CalviNorApplication instance, OwnerLocalDataSource ownerLocalDataSource) {
        instance.ownerLocalDataSource = ownerLocalDataSource;
    }

    /**
     * The sessionManager field receives an OwnerUseCase.
     */
    public static void injectSessionManager(CalviNorApplication instance, OwnerUseCase sessionManager) {
        instance.sessionManager = sessionManager;
    }

    /**
     * The chatServiceProvider field is given the ChatRepositoryImpl instance itself.
     */
    public static void injectChatServiceProvider(CalviNorApplication instance, ChatRepositoryImpl chatServiceProvider) {
        instance.chatServiceProvider = chatServiceProvider;
    }

    /**
     * The monitor field holds a LogManager.
     */
    public static void injectMonitor(CalviNorApplication instance, LogManager monitor) {
        instance.monitor = monitor;
    }

    /**
     * The analyticsScheduler field holds an AnalyticsLifecycleObserver.
     */
    public static void injectAnalyticsScheduler(CalviNorApplication instance, AnalyticsLifecycleObserver analyticsScheduler) {
        instance.analyticsScheduler = analyticsScheduler;
    }

    /**
     * The initializers field holds a single InitializerRunner.
     */
    public static void injectInitializers(CalviNorApplication instance, InitializerRunner initializers) {
        instance.initializers = initializers;
    }
}
