package app.di3;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import androidx.lifecycle.SavedStateHandle;
import com.calvinor.android.analytics.domain.AnalyticsCleanService;
import com.calvinor.android.analytics.domain.AnalyticsFlushService;
import com.calvinor.android.analytics.domain.AnalyticsManager;
import com.calvinor.android.content.FirebasePushService;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.base.InitCoreMobileConfigurationService;
import com.calvinor.android.features.base.InitMobileConfigurationService;
import com.calvinor.android.features.contentlegacy.ContentLegacyModule;
import com.calvinor.android.features.notification.PushReceptionService;
import com.calvinor.android.features.notification.RegistrationService;

import java.util.List;

import bookmarks.BookmarksModuleApiFactory;
import calendar.CalendarModule;
import catalog.CatalogModule;
import app.di2.ChatModule;
import clock.Clock;
import comments.CommentsModuleApiFactory;
import community.CommunityModule;
import community.CommunityModuleRepositoryFactory;
import configuration.InitCoreMobileConfigurationServiceInjector;
import configuration.InitMobileConfigurationServiceInjector;
import connectivity.NetworkMonitor;
import content.ContentLoader;
import coroutines.ApplicationScope;
import coroutines.Dispatcher;
import crash.CrashModule;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import device.DeviceInfo;
import device.DeviceStorage;
import directory.DeviceIdFactory;
import directory.DirectoryModuleLinkFactory;
import directory.DirectoryModuleNavigatorFactory;
import documents.DocumentsModuleRepositoryFactory;
import events.EventsModuleExporterFactory;
import events.EventsModuleTrackerFactory;
import feed.FeedRepository;
import flags.FeatureFlags;
import help.HelpModule;
import http.HttpCache;
import http.HttpClient;
import images.ImageLoader;
import learning.LearningModule;
import learning.LearningModuleApiFactory;
import localization.LocalizationModule;
import media.MediaModuleCacheFactory;
import media.MediaModulePermissionFactory;
import media.MediaModulePickerFactory;
import media.MediaModuleUploaderFactory;
import media.MediaModuleWidgetFactory;
import messaging.FirebasePushServiceInjector;
import messaging.PushTokenStore;
import navigation.DeepLinkHandler;
import network.ApiModuleClientFactory;
import network.CachePolicy;
import network.DownloadClient;
import network.EndpointResolver;
import network.FileStore;
import network.HeaderInterceptor;
import network.HttpModuleClientFactory;
import network.HttpModuleServiceFactory;
import network.ImageDownloader;
import network.NetworkModuleInstanceFactory;
import network.ResponseConverter;
import notifications.NotificationCounter;
import notifications.NotificationDisplayer;
import notifications.NotificationRepository;
import notifications.PushRegistrar;
import organization.OrganizationLoader;
import organization.OrganizationRepository;
import posts.PostsModule;
import preferences.PreferenceStore;
import presentation.PresentationModule;
import profile.ProfileModule;
import push.PushModule;
import push.PushReceptionServiceInjector;
import notifications.RegistrationServiceInjector;
import reactions.ReactionsModuleRendererFactory;
import repository.DeviceRepository;
import repository.InstanceRepository;
import repository.SettingsRepository;
import repository.UserRepository;
import rest.RestClient;
import routing.NotificationRouter;
import routing.RouteResolver;
import search.SearchEngine;
import search.SearchHistory;
import search.SearchIndex;
import session.SessionManager;
import sharing.SharingModule;
import spaces.SpacesModule;
import stories.StoriesModule;
import surveys.SurveysModule;
import tags.TagsModule;
import themes.ThemesModule;
import tracking.AnalyticsCleanServiceInjector;
import tracking.AnalyticsFlushServiceInjector;
import tracking.EventTracker;
import tracking.ScreenTracker;
import usecase.GetCurrentUserUseCase;
import usecase.GetCustomerUseCase;
import usecase.GetDirectoriesUseCase;
import usecase.GetEnvironmentUseCase;
import usecase.GetFeaturesUseCase;
import usecase.GetInstanceUseCase;
import usecase.GetLanguageUseCase;
import usecase.GetMenuUseCase;
import usecase.GetNotificationSettingsUseCase;
import usecase.GetSessionUseCase;
import usecase.GetThemeUseCase;
import usecase.GetUserLanguageUseCase;
import usecase.GetWidgetsUseCase;
import users.UsersModule;
import webpages.WebpagesModule;
import widgets.WidgetsModuleApiFactory;

public abstract class DaggerAppComponent {
  /**
   * Collects the Service before a ServiceComponentImpl is created. build() refuses to run until
   * service() has been called with a non-null value.
   */
  private static final class ServiceComponentBuilder
      implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final AppComponentImpl appComponent;

    private Service service;

    private ServiceComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // A null service is rejected here rather than when build() runs.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      // Fails if service() was never called, so a component is never built without its Service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponent, service);
    }
  }

  /**
   * Builder for an ActivityComponentImpl under a given retained component. Every activity
   * component built from it shares the same app component and retained component.
   */
  private static final class ActivityComponentBuilder
      implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityComponentBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // A null activity is rejected here rather than when build() runs.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Fails if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Builder for the retained component. A SavedStateHandleHolder must be supplied before build()
   * will run.
   */
  private static final class ActivityRetainedComponentBuilder
      implements app.di3.ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponent;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      // Fails if savedStateHandleHolder() was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponent, savedStateHandleHolder);
    }
  }

  /**
   * Holds the application-wide provider fields and module instances. The switching providers read
   * these fields by name when a binding is requested.
   */
  private static final class AppComponentImpl extends AppComponentBase {
    Provider responseConverterProvider;

    Provider getEnvironmentUseCaseProvider;

    Provider contentResolverProvider;

    Provider screenTrackerProvider;

    Provider mobileConfigurationProvider;

    Provider localeProvider;

    Provider userNameProvider;

    Provider restClientProvider;

    Provider endpointResolverProvider;

    Provider fileStoreProvider;

    Provider notificationRepositoryProvider;

    Provider networkMonitorProvider;

    Provider deviceRepositoryProvider;

    Provider getCustomerUseCaseProvider;

    Provider getFeaturesUseCaseProvider;

    Provider searchHistoryProvider;

    Provider permissionsProvider;

    Provider getDirectoriesUseCaseProvider;

    Provider notificationCounterProvider;

    Provider pushTokenStoreProvider;

    Provider getWidgetsUseCaseProvider;

    Provider shortcutsProvider;

    Provider preferenceStoreProvider;

    Provider eventTrackerProvider;

    Provider sessionManagerProvider;

    Provider featureFlagsProvider;

    Provider downloadHttpClientProvider;

    Provider userRepositoryProvider;

    Provider imageLoaderProvider;

    Provider authenticatedEndpointResolverProvider;

    Provider getMenuUseCaseProvider;

    Provider applicationScopeProvider;

    Provider getCurrentUserUseCaseProvider;

    Provider getLanguageUseCaseProvider;

    Provider cachePolicyProvider;

    Provider getSessionUseCaseProvider;

    Provider cachedFileStoreProvider;

    Provider headerInterceptorProvider;

    Provider ioDispatcherProvider;

    Provider httpCacheProvider;

    Provider mainDispatcherProvider;

    Provider interceptorsProvider;

    Provider settingsRepositoryProvider;

    Provider networkInterceptorsProvider;

    Provider getThemeUseCaseProvider;

    Provider instanceRepositoryProvider;

    Provider getNotificationSettingsUseCaseProvider;

    Provider httpClientProvider;

    Provider getInstanceUseCaseProvider;

    private final ApplicationContextModule applicationContextModule;

    private final CrashModule crashModule;

    private final AppModule appModule;

    private final ThemesModule themesModule;

    private final CommunityModule communityModule;

    private final CalendarModule calendarModule;

    private final LocalizationModule localizationModule;

    private final ChatModule chatModule;

    private final SharingModule sharingModule;

    private final PostsModule postsModule;

    private final SurveysModule surveysModule;

    private final StoriesModule storiesModule;

    private final TagsModule tagsModule;

    private final AttachmentModule attachmentModule;

    private final PushModule pushModule;

    private final ProfileModule profileModule;

    private final HelpModule helpModule;

    private final SpacesModule spacesModule;

    private final ContentLegacyModule contentLegacyModule;

    private final UsersModule usersModule;

    private final LearningModule learningModule;

    private final WebpagesModule webpagesModule;

    /**
     * One class serves many bindings, and id picks which one. The id is fixed for each instance.
     */
    private static final class AppSwitchingProvider implements Provider {
      private final AppComponentImpl appComponent;

      private final int id;

      /**
       * Builds the binding for one id from 100 to 127 on every call. The result is not cached
       * here, so any reuse depends on how the provider for that id is wrapped where it is created.
       * Ids from 128 to 199 reach the default branch and throw, even though get() sends them here.
       */
      private Object provideSecondHundred() {
        switch (id) {
          case 100:
            // Each dependency is pulled from the app component's provider field when this case
            // runs, not when the provider is built. Those fields must therefore be assigned before
            // the first get() for this id, or the call fails on a null field.
            return CommunityModuleRepositoryFactory.provide(AppComponentImpl.getCommunityModule(appComponent),
                (PreferenceStore) appComponent.preferenceStoreProvider.get(),
                (ApplicationScope) appComponent.applicationScopeProvider.get());
          case 101:
            return AppModuleApiFactory.provide(AppComponentImpl.getAppModule(appComponent),
                (RestClient) appComponent.restClientProvider.get());
          case 102:
            return AppModuleDeviceFactory.provide(AppComponentImpl.getAppModule(appComponent),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)),
                (DeviceRepository) appComponent.deviceRepositoryProvider.get(),
                (PushTokenStore) appComponent.pushTokenStoreProvider.get());
          case 103:
            return ReactionsModuleRendererFactory.provide(AppComponentImpl.getReactionsModule(appComponent),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)),
                (UserRepository) appComponent.userRepositoryProvider.get(),
                (ImageLoader) appComponent.imageLoaderProvider.get());
          case 104:
            // Builds a new RouteResolver on each get(), using fresh results of routeFactory() and
            // routeMatcher() from the app component.
            return new RouteResolver(appComponent.routeFactory(), appComponent.routeMatcher());
          case 105:
            // Downloads go through their own HTTP client and the authenticated endpoint resolver,
            // not the general httpClientProvider and endpointResolverProvider that case 112 uses.
            return new DownloadClient((HttpClient) appComponent.downloadHttpClientProvider.get(),
                (EndpointResolver) appComponent.authenticatedEndpointResolverProvider.get());
          case 106:
            return NetworkModuleInstanceFactory.provide(AppComponentImpl.getInstanceModule(appComponent),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)),
                (InstanceRepository) appComponent.instanceRepositoryProvider.get());
          case 107:
            return ApiModuleClientFactory.provide(AppComponentImpl.getApiModule(appComponent),
                (GetInstanceUseCase) appComponent.getInstanceUseCaseProvider.get(),
                (GetEnvironmentUseCase) appComponent.getEnvironmentUseCaseProvider.get(),
                (HeaderInterceptor) appComponent.headerInterceptorProvider.get(),
                (RestClient) appComponent.restClientProvider.get());
          case 108:
            return CommentsModuleApiFactory.provide(AppComponentImpl.getCommentsModule(appComponent),
                (RestClient) appComponent.restClientProvider.get());
          case 109:
            return LearningModuleApiFactory.provide(AppComponentImpl.getLearningModule(appComponent),
                (RestClient) appComponent.restClientProvider.get());
          case 110:
            // Media cases 110, 113 and 114 all get their file store from cachedFileStoreProvider.
            // Cases 121 and 125 get theirs from fileStoreProvider instead.
            return MediaModuleUploaderFactory.provide(AppComponentImpl.getMediaModule(appComponent),
                (UserRepository) appComponent.userRepositoryProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)),
                (FileStore) appComponent.cachedFileStoreProvider.get(),
                (ContentResolver) appComponent.contentResolverProvider.get(),
                (NetworkMonitor) appComponent.networkMonitorProvider.get(),
                (SessionManager) appComponent.sessionManagerProvider.get());
          case 111:
            // Both the plain interceptor list and the network interceptor list are passed as raw
            // List values. Their element types are fixed only by whatever binds
            // interceptorsProvider and networkInterceptorsProvider.
            return HttpModuleClientFactory.provide(AppComponentImpl.getHttpModule(appComponent),
                (HttpCache) appComponent.httpCacheProvider.get(), (List) appComponent.interceptorsProvider.get(),
                (List) appComponent.networkInterceptorsProvider.get(),
                (CachePolicy) appComponent.cachePolicyProvider.get(),
                (GetEnvironmentUseCase) appComponent.getEnvironmentUseCaseProvider.get());
          case 112:
            // The HTTP client used here comes from httpClientProvider, the same provider that case
            // 126 uses. Case 105 instead uses downloadHttpClientProvider together with the
            // authenticated endpoint resolver.
            return HttpModuleServiceFactory.provide(AppComponentImpl.getHttpModule(appComponent),
                (HttpClient) appComponent.httpClientProvider.get(),
                (ResponseConverter) appComponent.responseConverterProvider.get(),
                (EndpointResolver) appComponent.endpointResolverProvider.get());
          case 113:
            return MediaModulePickerFactory.provide(AppComponentImpl.getMediaModule(appComponent),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)),
                (FileStore) appComponent.cachedFileStoreProvider.get(),
                (ContentResolver) appComponent.contentResolverProvider.get(),
                (NetworkMonitor) appComponent.networkMonitorProvider.get());
          case 114:
            return MediaModuleCacheFactory.provide(AppComponentImpl.getMediaModule(appComponent),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)),
                (FileStore) appComponent.cachedFileStoreProvider.get());
          case 115:
            // The argument order must match MediaModuleWidgetFactory.provide exactly. Several of
            // these values come from direct method calls on the app component rather than from
            // providers, so each of those is built anew on every get().
            return MediaModuleWidgetFactory.provide(AppComponentImpl.getMediaModule(appComponent),
                (SettingsRepository) appComponent.settingsRepositoryProvider.get(),
                (GetInstanceUseCase) appComponent.getInstanceUseCaseProvider.get(),
                (GetCurrentUserUseCase) appComponent.getCurrentUserUseCaseProvider.get(),
                (GetCustomerUseCase) appComponent.getCustomerUseCaseProvider.get(), appComponent.languageResolver(),
                (GetLanguageUseCase) appComponent.getLanguageUseCaseProvider.get(),
                (GetFeaturesUseCase) appComponent.getFeaturesUseCaseProvider.get(),
                (NotificationRepository) appComponent.notificationRepositoryProvider.get(),
                (GetSessionUseCase) appComponent.getSessionUseCaseProvider.get(), appComponent.menuRepository(),
                (GetMenuUseCase) appComponent.getMenuUseCaseProvider.get(), appComponent.userFormatter(),
                (NotificationCounter) appComponent.notificationCounterProvider.get(),
                (GetDirectoriesUseCase) appComponent.getDirectoriesUseCaseProvider.get(),
                (GetWidgetsUseCase) appComponent.getWidgetsUseCaseProvider.get(), appComponent.translator(),
                appComponent.shortcutResolver(), (GetThemeUseCase) appComponent.getThemeUseCaseProvider.get(),
                appComponent.themeResolver(), (FeatureFlags) appComponent.featureFlagsProvider.get(),
                appComponent.permissionChecker());
          case 116:
            return MediaModulePermissionFactory.provide(AppComponentImpl.getMediaModule(appComponent),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)));
          case 117:
            // Cases 117 and 118 each call navigator() separately, so neither receives the other's
            // navigator result.
            return DirectoryModuleNavigatorFactory.provide(AppComponentImpl.getDirectoryModule(appComponent),
                appComponent.navigator());
          case 118:
            return new DeepLinkHandler(appComponent.navigator(), appComponent.linkParser());
          case 119:
            // This takes the same arguments as case 102 but goes through a different AppModule
            // factory.
            return AppModuleTokenFactory.provide(AppComponentImpl.getAppModule(appComponent),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)),
                (DeviceRepository) appComponent.deviceRepositoryProvider.get(),
                (PushTokenStore) appComponent.pushTokenStoreProvider.get());
          case 120:
            return BookmarksModuleApiFactory.provide(AppComponentImpl.getBookmarksModule(appComponent),
                (RestClient) appComponent.restClientProvider.get());
          case 121:
            return DocumentsModuleRepositoryFactory.provide(AppComponentImpl.getDocumentsModule(appComponent),
                (FileStore) appComponent.fileStoreProvider.get(),
                (InstanceRepository) appComponent.instanceRepositoryProvider.get(),
                (NetworkMonitor) appComponent.networkMonitorProvider.get(),
                (SessionManager) appComponent.sessionManagerProvider.get(),
                (SearchHistory) appComponent.searchHistoryProvider.get());
          case 122:
            return WidgetsModuleApiFactory.provide(AppComponentImpl.getWidgetsModule(appComponent),
                (RestClient) appComponent.restClientProvider.get());
          case 123:
            return AppModuleContextFactory.provide(AppComponentImpl.getAppModule(appComponent),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)));
          case 124:
            // Two Dispatcher values are passed: the io dispatcher first, then the main dispatcher.
            // Because both have the same type, swapping them would still compile.
            return EventsModuleTrackerFactory.provide(AppComponentImpl.getEventsModule(appComponent),
                (UserRepository) appComponent.userRepositoryProvider.get(),
                (GetCurrentUserUseCase) appComponent.getCurrentUserUseCaseProvider.get(),
                (EventTracker) appComponent.eventTrackerProvider.get(),
                (ScreenTracker) appComponent.screenTrackerProvider.get(),
                (Dispatcher) appComponent.ioDispatcherProvider.get(),
                (Dispatcher) appComponent.mainDispatcherProvider.get());
          case 125:
            return EventsModuleExporterFactory.provide(AppComponentImpl.getEventsModule(appComponent),
                (UserRepository) appComponent.userRepositoryProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(appComponent)),
                (FileStore) appComponent.fileStoreProvider.get(),
                (SessionManager) appComponent.sessionManagerProvider.get());
          case 126:
            return new ImageDownloader((HttpClient) appComponent.httpClientProvider.get());
          case 127:
            return DirectoryModuleLinkFactory.provide(AppComponentImpl.getDirectoryModule(appComponent),
                appComponent.routeFactory(),
                (GetNotificationSettingsUseCase) appComponent.getNotificationSettingsUseCaseProvider.get());
          // Ids in this block with no case, from 128 up to 199, end up here. Adding a binding
          // means adding its case as well as giving it an id in this range.
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Routes each id to the switch method for its block of one hundred: id / 100 gives 0 for ids
       * 0 to 99, which go to provideFirstHundred, and 1 for ids 100 to 199, which go to
       * provideSecondHundred. Any other block, such as id 250 or a negative id of -100 or below,
       * fails at once with an AssertionError. Ids from -99 to -1 also give block 0, so they reach
       * provideFirstHundred. A new binding with an id of 200 or above needs both a new block
       * method and a new branch here.
       */
      @Override
      public Object get() {
        // Ids are served in blocks of one hundred.
        int block = id / 100;
        // Block 0 is tested first, so ids below 100 never reach the second-hundred switch.
        if (block != 0) {
          if (block != 1) {
            throw new AssertionError(id);
          }
          return provideSecondHundred();
        }
        return provideFirstHundred();
      }
    }
  }

  /**
   * Fills in fields on each supported Service type. The Service passed to the constructor is not
   * stored.
   */
  private static final class ServiceComponentImpl extends ServiceComponent {
    private final ServiceComponentImpl serviceComponentImpl = this;

    private final AppComponentImpl appComponent;

    /**
     * The service argument is not kept, so the injection below works only from the instance passed
     * to each inject method.
     */
    ServiceComponentImpl(AppComponentImpl appComponent, Service service) {
      this.appComponent = appComponent;
    }

    /**
     * Gets the AnalyticsManager from the app component's provider each time a service is injected.
     * Whether two services receive the same manager depends on how that provider is wrapped.
     */
    private AnalyticsCleanService injectAnalyticsCleanService2(AnalyticsCleanService service) {
      AnalyticsCleanServiceInjector.injectAnalyticsManager(service,
          (AnalyticsManager) appComponent.analyticsManagerProvider.get());
      return service;
    }

    private AnalyticsFlushService injectAnalyticsFlushService2(AnalyticsFlushService service) {
      AnalyticsFlushServiceInjector.injectAnalyticsManager(service,
          (AnalyticsManager) appComponent.analyticsManagerProvider.get());
      return service;
    }

    private FirebasePushService injectFirebasePushService2(FirebasePushService service) {
      // Four fields are set in a fixed order. messageHandler() and configurationLoader() are
      // direct calls on the app component, so each injection gets the result of a new call.
      FirebasePushServiceInjector.injectNotificationDisplayer(service,
          (NotificationDisplayer) appComponent.notificationDisplayerProvider.get());
      FirebasePushServiceInjector.injectMessageHandler(service, appComponent.messageHandler());
      FirebasePushServiceInjector.injectNotificationRouter(service,
          (NotificationRouter) appComponent.notificationRouterProvider.get());
      FirebasePushServiceInjector.injectConfigurationLoader(service, appComponent.configurationLoader());
      return service;
    }

    private InitCoreMobileConfigurationService injectInitCoreMobileConfigurationService2(
        InitCoreMobileConfigurationService service) {
      InitCoreMobileConfigurationServiceInjector.injectGetCurrentUserUseCase(service,
          (GetCurrentUserUseCase) appComponent.getCurrentUserUseCaseProvider.get());
      InitCoreMobileConfigurationServiceInjector.injectCoreConfigurationLoader(service,
          appComponent.coreConfigurationLoader());
      return service;
    }

    private InitMobileConfigurationService injectInitMobileConfigurationService2(
        InitMobileConfigurationService service) {
      InitMobileConfigurationServiceInjector.injectGetCurrentUserUseCase(service,
          (GetCurrentUserUseCase) appComponent.getCurrentUserUseCaseProvider.get());
      InitMobileConfigurationServiceInjector.injectConfigurationLoader(service, appComponent.configurationLoader());
      return service;
    }

    private PushReceptionService injectPushReceptionService2(PushReceptionService service) {
      PushReceptionServiceInjector.injectGetNotificationSettingsUseCase(service,
          (GetNotificationSettingsUseCase) appComponent.getNotificationSettingsUseCaseProvider.get());
      PushReceptionServiceInjector.injectPushHandler(service, appComponent.pushHandler());
      return service;
    }

    private RegistrationService injectRegistrationService2(RegistrationService service) {
      // The device id comes straight from DeviceIdFactory.provide with the registration module,
      // not from a provider field, so it is computed again on each injection.
      RegistrationServiceInjector.injectRegistrationHelper(service, appComponent.registrationHelper());
      RegistrationServiceInjector.injectDeviceInfo(service, (DeviceInfo) appComponent.deviceInfoProvider.get());
      RegistrationServiceInjector.injectInstanceRepository(service,
          (InstanceRepository) appComponent.instanceRepositoryProvider.get());
      RegistrationServiceInjector.injectPushRegistrar(service,
          (PushRegistrar) appComponent.pushRegistrarProvider.get());
      RegistrationServiceInjector.injectDeviceId(service,
          DeviceIdFactory.provide(AppComponentImpl.getRegistrationModule(appComponent)));
      return service;
    }

    /**
     * The public inject methods only pass their work on to the private injectX2 methods, which
     * return the same service instance they were given.
     */
    @Override
    public void injectAnalyticsCleanService(AnalyticsCleanService analyticsCleanService) {
      injectAnalyticsCleanService2(analyticsCleanService);
    }

    @Override
    public void injectInitMobileConfigurationService(InitMobileConfigurationService initMobileConfigurationService) {
      injectInitMobileConfigurationService2(initMobileConfigurationService);
    }

    @Override
    public void injectAnalyticsFlushService(AnalyticsFlushService analyticsFlushService) {
      injectAnalyticsFlushService2(analyticsFlushService);
    }

    @Override
    public void injectPushReceptionService(PushReceptionService pushReceptionService) {
      injectPushReceptionService2(pushReceptionService);
    }

    @Override
    public void injectRegistrationService(RegistrationService registrationService) {
      injectRegistrationService2(registrationService);
    }

    @Override
    public void injectInitCoreMobileConfigurationService(
        InitCoreMobileConfigurationService initCoreMobileConfigurationService) {
      injectInitCoreMobileConfigurationService2(initCoreMobileConfigurationService);
    }

    @Override
    public void injectFirebasePushService(FirebasePushService firebasePushService) {
      injectFirebasePushService2(firebasePushService);
    }
  }

  /**
   * Scoped to the retained activity. The lifecycle is cached once, so every
   * getActivityRetainedLifecycle() call on this component returns the same object.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    Provider provideActivityRetainedLifecycleProvider;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private final AppComponentImpl appComponent;

    /**
     * The holder is passed to initialize() but is not used there and not stored.
     */
    ActivityRetainedComponentImpl(AppComponentImpl appComponent, SavedStateHandleHolder savedStateHandleHolder) {
      this.appComponent = appComponent;
      initialize(savedStateHandleHolder);
    }

    private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
      // DoubleCheck caches the first lifecycle it creates, and that cached lifecycle is then
      // returned on every later call, even across threads.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
          new SwitchingProvider(appComponent, activityRetainedComponentImpl, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder bound to this retained component.
      return new ActivityComponentBuilder(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Serves only id 0, the retained lifecycle. Any other id throws.
     */
    private static final class SwitchingProvider implements Provider {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        // Only id 0 exists, so any other id points to a wiring error and fails at once.
        if (id != 0) {
          throw new AssertionError(id);
        }
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
            .provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * Holds providers for binding ids 0 to 79 at view-model scope. How each one is wrapped decides
   * whether it is built anew on every get() or cached.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    Provider binding20Provider;

    Provider binding73Provider;

    Provider binding22Provider;

    Provider binding74Provider;

    Provider binding21Provider;

    Provider binding75Provider;

    Provider binding23Provider;

    Provider binding76Provider;

    Provider binding24Provider;

    Provider binding77Provider;

    Provider binding25Provider;

    Provider binding78Provider;

    Provider binding26Provider;

    Provider binding70Provider;

    Provider binding27Provider;

    Provider binding79Provider;

    Provider binding28Provider;

    Provider binding29Provider;

    Provider binding30Provider;

    Provider binding31Provider;

    Provider binding32Provider;

    Provider binding33Provider;

    Provider binding34Provider;

    Provider binding35Provider;

    Provider binding36Provider;

    Provider binding37Provider;

    Provider binding38Provider;

    Provider binding39Provider;

    Provider binding40Provider;

    Provider binding41Provider;

    Provider binding42Provider;

    Provider binding43Provider;

    Provider binding44Provider;

    Provider binding45Provider;

    Provider binding46Provider;

    Provider binding47Provider;

    Provider binding48Provider;

    Provider binding49Provider;

    Provider binding50Provider;

    Provider binding51Provider;

    Provider binding0Provider;

    Provider binding52Provider;

    Provider binding1Provider;

    Provider binding53Provider;

    Provider binding2Provider;

    Provider binding54Provider;

    Provider binding3Provider;

    Provider binding55Provider;

    Provider binding4Provider;

    Provider binding56Provider;

    Provider binding5Provider;

    Provider binding57Provider;

    Provider binding6Provider;

    Provider binding58Provider;

    Provider binding7Provider;

    Provider binding59Provider;

    Provider binding8Provider;

    Provider binding60Provider;

    Provider binding9Provider;

    Provider binding61Provider;

    Provider binding10Provider;

    Provider binding62Provider;

    Provider binding11Provider;

    Provider binding63Provider;

    Provider binding13Provider;

    Provider binding64Provider;

    Provider binding14Provider;

    Provider binding65Provider;

    Provider binding12Provider;

    Provider binding66Provider;

    Provider binding15Provider;

    Provider binding67Provider;

    Provider binding16Provider;

    Provider binding68Provider;

    Provider binding17Provider;

    Provider binding69Provider;

    Provider binding18Provider;

    Provider binding71Provider;

    Provider binding19Provider;

    Provider binding72Provider;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final PresentationModule presentationModule;

    private final CatalogModule catalogModule;

    private final SavedStateHandle savedStateHandle;

    /**
     * The fields must be set before the initialize steps, because the switching providers created
     * there read them back through this instance.
     */
    ViewModelComponentImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
        PresentationModule presentationModule, CatalogModule catalogModule, SavedStateHandle savedStateHandle,
        ViewModelLifecycle viewModelLifecycle) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.presentationModule = presentationModule;
      this.catalogModule = catalogModule;
      this.savedStateHandle = savedStateHandle;
      // The four initialize steps together cover ids 0 to 79. Their order matters only where one
      // provider's construction reads another field, which none of these steps do, since each one
      // only builds providers.
      initialize(presentationModule, catalogModule, savedStateHandle, viewModelLifecycle);
      initialize2(presentationModule, catalogModule, savedStateHandle, viewModelLifecycle);
      initialize3(presentationModule, catalogModule, savedStateHandle, viewModelLifecycle);
      initialize4(presentationModule, catalogModule, savedStateHandle, viewModelLifecycle);
    }

    static PresentationModule getPresentationModule(ViewModelComponentImpl component) {
      return component.presentationModule;
    }

    static SavedStateHandle getSavedStateHandle(ViewModelComponentImpl component) {
      return component.savedStateHandle;
    }

    static CatalogModule getCatalogModule(ViewModelComponentImpl component) {
      return component.catalogModule;
    }

    private void initialize(PresentationModule presentationModule, CatalogModule catalogModule,
        SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
      binding0Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 0);
      binding1Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 1);
      binding2Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 2);
      binding3Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 3);
      binding4Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 4);
      binding5Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 5);
      binding6Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 6);
      binding7Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 7);
      binding8Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 8);
      binding9Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 9);
      binding10Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 10);
      binding11Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 11);
      // Ids 13, 14 and 22 are wrapped in SingleCheck. Each caches its first result for this
      // component, with no locking across threads.
      binding13Provider = SingleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 13));
      binding14Provider = SingleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 14));
      // Id 12 is assigned after 13 and 14. This changes nothing, because every provider resolves
      // its dependencies lazily.
      binding12Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 12);
      binding15Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 15);
      binding16Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 16);
      binding17Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 17);
      binding18Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 18);
      binding19Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 19);
      binding20Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 20);
      binding22Provider = SingleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 22));
      binding21Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 21);
      binding23Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 23);
      binding24Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 24);
    }

    private void initialize2(PresentationModule presentationModule, CatalogModule catalogModule,
        SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
      binding25Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 25);
      binding26Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 26);
      binding27Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 27);
      binding28Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 28);
      binding29Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 29);
      binding30Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 30);
      binding31Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 31);
      binding32Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 32);
      binding33Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 33);
      binding34Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 34);
      binding35Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 35);
      binding36Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 36);
      binding37Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 37);
      binding38Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 38);
      binding39Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 39);
      binding40Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 40);
      binding41Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 41);
      binding42Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 42);
      binding43Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 43);
      binding44Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 44);
      binding45Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 45);
      binding46Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 46);
      binding47Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 47);
      binding48Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 48);
      binding49Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 49);
    }

    private void initialize3(PresentationModule presentationModule, CatalogModule catalogModule,
        SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
      binding50Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 50);
      binding51Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 51);
      binding52Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 52);
      binding53Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 53);
      binding54Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 54);
      binding55Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 55);
      binding56Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 56);
      binding57Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 57);
      binding58Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 58);
      binding59Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 59);
      binding60Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 60);
      binding61Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 61);
      binding62Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 62);
      binding63Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 63);
      binding64Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 64);
      binding65Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 65);
      binding66Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 66);
      binding67Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 67);
      binding68Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 68);
      binding69Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 69);
      // Ids 71 to 78 are wrapped in DoubleCheck. Each is built at most once per view-model
      // component, even under concurrent gets.
      binding71Provider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 71));
      binding72Provider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 72));
      binding73Provider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 73));
      binding74Provider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 74));
      binding75Provider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 75));
    }

    private void initialize4(PresentationModule presentationModule, CatalogModule catalogModule,
        SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
      binding76Provider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 76));
      binding77Provider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 77));
      binding78Provider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 78));
      // Ids 70 and 79 are not wrapped, so every get() builds a new instance.
      binding70Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 70);
      binding79Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 79);
    }

    /**
     * Returns a new GetUserLanguageUseCase on each call. Only its two dependencies come from
     * app-level providers.
     */
    GetUserLanguageUseCase getUserLanguageUseCase() {
      return new GetUserLanguageUseCase((UserRepository) appComponent.userRepositoryProvider.get(),
          (GetSessionUseCase) appComponent.getSessionUseCaseProvider.get());
    }

    /**
     * The argument order must match the OrganizationLoader constructor. The formatter and loader
     * arguments are direct calls on the app component, so a new value is made on each invocation.
     */
    OrganizationLoader organizationLoader() {
      return new OrganizationLoader((GetCurrentUserUseCase) appComponent.getCurrentUserUseCaseProvider.get(),
          appComponent.userFormatter(), (DeviceStorage) appComponent.deviceStorageProvider.get(),
          appComponent.statusFormatter(), appComponent.deviceDetails(), appComponent.contentFormatter(),
          appComponent.notificationBuilder(), appComponent.searchFilter(), appComponent.directoryLoader(),
          (UserRepository) appComponent.userRepositoryProvider.get(),
          (Dispatcher) appComponent.ioDispatcherProvider.get(),
          (GetEnvironmentUseCase) appComponent.getEnvironmentUseCaseProvider.get());
    }

    ContentLoader contentLoader() {
      // Builds a new ContentLoader on each call. Values that come from provider fields may be
      // shared, while the direct loader and formatter calls produce new objects each time.
      return new ContentLoader(appComponent.feedLoader(), (FeedRepository) appComponent.feedRepositoryProvider.get(),
          appComponent.postLoader(), appComponent.commentLoader(), appComponent.mediaLoader(),
          appComponent.eventLoader(), (GetCurrentUserUseCase) appComponent.getCurrentUserUseCaseProvider.get(),
          appComponent.storyLoader(), appComponent.storyMapper(), appComponent.attachmentLoader(),
          appComponent.statusFormatter(), (SearchEngine) appComponent.searchEngineProvider.get(),
          (SearchIndex) appComponent.searchIndexProvider.get(),
          (OrganizationRepository) appComponent.organizationRepositoryProvider.get(),
          (Dispatcher) appComponent.ioDispatcherProvider.get(),
          (InstanceRepository) appComponent.instanceRepositoryProvider.get(),
          (Clock) appComponent.clockProvider.get(), (UserRepository) appComponent.userRepositoryProvider.get());
    }
  }
}
