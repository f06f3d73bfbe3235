package app.di3;

import app.base2.NotificationChannelHelper;
import analytics.AnalyticsDatabaseProvider;
import analytics.AnalyticsEventProvider;
import analytics3.AnalyticsModule;
import analytics.AnalyticsTrackerProvider;
import analytics3.CoveoAnalyticsTracker;
import analytics3.FirebaseAnalyticsTracker;
import analytics.InternalAnalyticsTracker;
import analytics3.PendoTrackingManager;
import analytics.AnalyticsDatabase;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.WorkerParameters;
import app.account.OrganizationPreferences;
import appinfo.AppInfo;
import bookmarks.BookmarksModule;
import cache.CacheStore;
import cache.MemoryCache;
import calendar.CalendarModule;
import channels.ChannelConfiguration;
import channels.ChannelRegistry;
import app.chat.user.ChatRepositoryImpl;
import app.chat.user.IgnoredChannels;
import com.calvinor.android.content.AppPreferences;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.authentication.RefreshCoreMobileConfigurationWorker;
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorker;
import com.calvinor.android.features.authentication.RefreshOwnerWorker;
import com.calvinor.android.features.authentication.RefreshTokenWorker;
import com.calvinor.android.features.contentlegacy.LegacyContentDataModule;
import com.calvinor.android.features.contentlegacy.LegacyContentModule;
import com.calvinor.android.features.core.RefreshInstanceWorker;
import com.calvinor.android.features.deeplink.RefreshDeepLinkConfigurationWorker;
import comments.CommentsModule;
import common.AppLocale;
import common.ApplicationScope;
import app.helpers.DispatcherProvider;
import community.CommunityModule;
import connectivity.NetworkMonitor;
import contents.ContentDocumentProvider;
import contents.ContentModule;
import contents.ContentPolicyProvider;
import contents.ContentRepositoryProvider;
import contents.ContentSearchProvider;
import contents.ContentSettingsProvider;
import core.AccountFactory;
import core.BundleFactory;
import core.ConfigFactory;
import core.DatabaseFactory;
import core.LoggerFactory;
import core.MessagingFactory;
import core.NavigationFactory;
import core.PreferencesFactory;
import core.ProfileFactory;
import di.repository.RepositoryFactory;
import core.SessionFactory;
import core.SyncFactory;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.database.cleanup.DatabaseCleaner;
import devices.DeviceRegistration;
import directory.DirectoryModule;
import eventbus.EventModule;
import eventbus.EventProvider;
import events.AnalyticEventStore;
import events.AppInfoDataSource;
import feed.FeedLocalDataSource;
import feed.FeedRemoteDataSource;
import app.result3.UserNameFormatter;
import gallery.GalleryModule;
import http.HttpClient;
import http.RestClient;
import app.labels.ActionIconResolver;
import icons.IconModule;
import identity.DeviceInfo;
import identity.TokenStore;
import imaging.ImageLoader;
import instance.ConfigurationRepository;
import instance.InstallationIdDataSource;
import instance.InstanceRepository;
import instance.InstanceSettingsRepository;
import app.datadog.DatadogLogger;
import media.MediaRepository;
import menu.MenuModule;
import navigation.NavigationRouter;
import network.ApiBatchProvider;
import network.ApiCacheProvider;
import network.ApiClientFactory;
import network.ApiEndpointProvider;
import network.ApiHeadersProvider;
import network.ApiInterceptorProvider;
import network.ApiMoshiAdapterProvider;
import network.ApiOrganizationProvider;
import network.ApiRequestProvider;
import network.ApiRetrofitProvider;
import network.ApiSearchProvider;
import network.ApiServiceProvider;
import network.ApiServices;
import network.ApiStreamProvider;
import app.api.AuthTokenInterceptor;
import app.api.AuthTokenInterceptor2;
import app.api.EndpointInterceptor;
import network.EndpointInterceptorListProvider;
import network.HttpClientConfig;
import network.OrganizationFeatureProvider;
import network.ServiceFactory;
import notifications.NotificationChannelManager;
import persistence.KeyValueStore;
import poster.PosterConfig;
import poster.PosterModule;
import sync.requests.PosterProvider;
import prefs.UserPreferences;
import providers.ProvidersConfigProvider;
import app.modules2.ProvidersModule;
import providers.ProvidersRepositoryProvider;
import publishing.ContentRepositoryFactory;
import reactions.ReactionsDataModule;
import reactions.ReactionsModule;
import scheduling.BackgroundScheduler;
import search.SearchModule;
import session.AccountLocalDataSource;
import session.AccountPreferencesDataSource;
import app.account2.HostProvider;
import session.InstanceLocalDataSource;
import session.InstanceRemoteDataSource;
import app.account2.LoginRemoteDataSource;
import session.MobileConfigurationLocalDataSource;
import app.account2.OrganizationLocalisationLocalDataSource;
import app.account2.OrganizationTokenLocalDataSource;
import session.OwnerLocalDataSource;
import session.OwnerRemoteDataSource;
import session.OwnerUseCase;
import session.ProviderLocalDataSource;
import session.UserLocalDataSource;
import app.di2.ApiProvider;
import app.di2.ArticleProvider;
import app.di2.CommentProvider;
import settings.ConfigProvider;
import app.di2.FeedProvider;
import app.di2.LikeProvider;
import app.di2.MentionProvider;
import app.di2.NotificationProvider;
import app.di2.ReaderProvider;
import app.di2.ReportProvider;
import settings.ResolverProvider;
import app.di2.ScreenProvider;
import app.di2.SessionProvider;
import app.di2.SubscriptionProvider;
import app.di2.VoteProvider;
import sharing.SharingModule;
import storage.AuthKeyProvider;
import storage.AuthTokenProvider;
import storage.StorageModule;
import storage.StorageProvider;
import app.player2.StringMapper;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import styling.ThemeResolver;
import tracking.AnalyticsConfig;
import translation.TranslationModule;
import widgets.WidgetProvider;

import java.util.List;

public abstract class DaggerAppComponent {

    private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {

        private final AppComponentImpl appComponentImpl;

        /**
         * Self-reference handed to nested providers and builders so they can reach this
         * component's bindings without an outer-instance capture.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

        Provider activityComponentHolderProvider;

        private static final class SwitchingProvider implements Provider {

            private final AppComponentImpl appComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final int id;

            /**
             * Holds both component references so a case can draw on either scope. Only id 0 is
             * handled.
             */
            SwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Each id selects exactly one binding. The ids passed to the constructor must
                // match these cases, or get() throws.
                switch (id) {
                    case 0:
                        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
                                .provideActivityRetainedLifecycle();

                    default:
                        // An id with no case here is a wiring error. It fails immediately with the
                        // offending id, instead of returning null to a caller that would cast it.
                        throw new AssertionError(id);
                }
            }
        }

        ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl1,
                SavedStateHandleHolder activityComponentHolderParam) {
            // The application component must be assigned before initialize(). The switching
            // provider created there captures it.
            this.appComponentImpl = appComponentImpl1;

            initialize(activityComponentHolderParam);
        }

        private void initialize(final SavedStateHandleHolder activityComponentHolderParam) {
            // DoubleCheck wraps the switching provider, so the lifecycle is created once per
            // retained component and reused on every later get(), even under concurrent calls. The
            // parameter passed in is not read here.
            this.activityComponentHolderProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Returns a new builder on every call, so each activity gets its own builder state,
            // tied to this retained component.
            return new ActivityComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast relies on id 0 producing an ActivityRetainedLifecycle. If the provider is
            // rewired to another id, the failure shows up here as a ClassCastException.
            return (ActivityRetainedLifecycle) activityComponentHolderProvider.get();
        }
    }

    private static final class ServiceBuilder implements ServiceComponentBuilder {

        private final AppComponentImpl appComponentImpl;

        private Service service;

        private ServiceBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public AppServiceComponent build() {
            // build() cannot run until service(...) has been called. checkBuilderRequirement
            // throws IllegalStateException naming Service if the field is still null.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponentImpl, service);
        }

        @Override
        public ServiceBuilder service(Service service) {
            // A null service is rejected here with a NullPointerException, so build() never sees a
            // half-filled builder. A second call replaces the earlier service.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }
    }

    /**
     * Holds the application-scope module instances and one provider field per binding. The fields
     * are raw Providers, so every consumer casts the result of get() to the type its case expects.
     */
    private static final class AppComponentImpl extends AppComponentBase {

        Provider authTokenInterceptor2Provider;

        Provider instanceRepositoryProvider;

        Provider hostProviderProvider;

        Provider contentResolverProvider;

        Provider deviceInfoProvider;

        Provider posterConfigProvider;

        Provider searchHttpClientConfigProvider;

        Provider instanceSettingsRepositoryProvider;

        Provider primaryServiceFactoryProvider;

        Provider cachedBindingProvider;

        Provider secondaryServiceFactoryProvider;

        Provider apiServicesProvider;

        Provider networkMonitorProvider;

        Provider loginRemoteDataSourceProvider;

        Provider channelConfigurationProvider;

        Provider scopedBindingProvider;

        Provider channelRegistryProvider;

        Provider tokenStoreProvider;

        Provider authTokenInterceptorProvider;

        Provider httpClientConfigProvider;

        Provider notificationChannelManagerProvider;

        Provider apiClientFactoryProvider;

        Provider userNameFormatterProvider;

        Provider ownerRemoteDataSourceProvider;

        Provider accountLocalDataSourceProvider;

        Provider accountPreferencesDataSourceProvider;

        Provider textFormatterProvider;

        Provider keyValueStoreProvider;

        Provider firebaseAnalyticsTrackerProvider;

        Provider instanceLocalDataSourceProvider;

        Provider pendoTrackingManagerProvider;

        Provider instanceRemoteDataSourceProvider;

        Provider installationIdDataSourceProvider;

        Provider appPreferencesProvider;

        Provider appInfoDataSourceProvider;

        Provider configurationRepositoryProvider;

        Provider internalAnalyticsTrackerProvider;

        Provider feedLocalDataSourceProvider;

        Provider coveoAnalyticsTrackerProvider;

        Provider notificationChannelHelperProvider;

        Provider feedRemoteDataSourceProvider;

        Provider userPreferencesProvider;

        Provider appInfoProvider;

        Provider userLocalDataSourceProvider;

        Provider mediaRepositoryProvider;

        Provider lazyBindingProvider;

        Provider analyticsDatabaseProvider;

        Provider textTransformProvider;

        Provider themeResolverProvider;

        Provider stringMapperProvider;

        Provider sdkProvider;

        Provider analyticsConfigProvider;

        Provider analyticEventStoreProvider;

        Provider backgroundSchedulerProvider;

        Provider databaseCleanerProvider;

        Provider dispatcherProviderProvider;

        Provider imageLoaderProvider;

        Provider sharedBindingProvider;

        Provider navigationRouterProvider;

        Provider providerLocalDataSourceProvider;

        Provider cacheStoreProvider;

        Provider ownerLocalDataSourceProvider;

        Provider deviceRegistrationProvider;

        Provider organizationPreferencesProvider;

        Provider mobileConfigurationLocalDataSourceProvider;

        Provider organizationLocalisationLocalDataSourceProvider;

        Provider sessionCacheStoreProvider;

        Provider endpointInterceptorProvider;

        Provider memoryCacheProvider;

        Provider httpClientProvider;

        Provider secondaryMemoryCacheProvider;

        Provider moshiProvider;

        Provider interceptorsProvider;

        Provider networkInterceptorsProvider;

        Provider appLocaleProvider;

        Provider applicationScopeProvider;

        Provider ownerUseCaseProvider;

        Provider restClientProvider;

        Provider organizationTokenLocalDataSourceProvider;

        /**
         * Self-reference that nested switching providers use to reach the fields below.
         */
        private final AppComponentImpl appComponentImpl = this;

        private final ApplicationContextModule applicationContextModule;

        private final IconModule iconModule;

        private final EventModule eventModule;

        private final ContentModule contentModule;

        private final SharingModule sharingModule;

        private final StorageModule storageModule;

        private final CommunityModule communityModule;

        private final BookmarksModule bookmarksModule;

        private final DirectoryModule directoryModule;

        private final AnalyticsModule analyticsModule;

        private final SearchModule searchModule;

        private final ProvidersModule providersModule;

        private final PosterModule posterModule;

        private final CalendarModule calendarModule;

        private final TranslationModule translationModule;

        private final AttachmentModule attachmentModule;

        private final CommentsModule commentsModule;

        private final ReactionsModule reactionsModule;

        private final LegacyContentModule legacyContentModule;

        private final LegacyContentDataModule legacyContentDataModule;

        private final GalleryModule galleryModule;

        private final ReactionsDataModule reactionsDataModule;

        private final MenuModule menuModule;

        /**
         * One provider class serves every application binding, chosen by id. This avoids a
         * separate class per binding. Which instance a consumer gets, and whether it is cached,
         * depends on how the field holding the provider was wrapped.
         */
        private static final class AppSwitchingProvider implements Provider {

            private final AppComponentImpl appComponentImpl;

            private final int id;

            // Creates the binding for switch ids 0 to 99.
            private Object getFirstBatch() {
                // Each case reads sibling provider fields when it runs, not when this provider is
                // built. A field that is still unassigned at that moment would fail with a
                // NullPointerException, so fields must be initialized before the first get() that
                // needs them.
                switch (id) {
                    case 0:
                        return new DatadogLogger(
                                appComponentImpl.sdkProvider,
                                appComponentImpl.applicationName(),
                                appComponentImpl.applicationVersion()
                        );

                    case 1:
                        return ActionIconResolver.resolveIcon(
                                AppComponentImpl.iconModuleOf(appComponentImpl)
                        );

                    // The factory object is returned at once, while every dependency is fetched
                    // inside create(). Each worker therefore receives whatever the providers
                    // return at creation time, and building the factory does not force those
                    // bindings to exist yet.
                    case 2:
                        return new WorkerAssistedFactory() {
                            @Override
                            public RefreshCoreMobileConfigurationWorker create(Context appContext,
                                    WorkerParameters params) {
                                return new RefreshCoreMobileConfigurationWorker(
                                        appContext,
                                        params,
                                        (OwnerUseCase) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerUseCaseProvider.get(),
                                        AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).createOwnerProvider(),
                                        (OwnerLocalDataSource) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerLocalDataSourceProvider.get()
                                );
                            }
                        };

                    // Arguments are positional and several share a type. The two MemoryCache
                    // arguments near the end come from different providers, memoryCacheProvider
                    // first and then secondaryMemoryCacheProvider. Swapping them would still
                    // compile but would hand each cache to the wrong slot.
                    case 3:
                        return new OwnerUseCase(
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (OwnerRemoteDataSource) appComponentImpl.ownerRemoteDataSourceProvider.get(),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get(),
                                (OrganizationLocalisationLocalDataSource) appComponentImpl.organizationLocalisationLocalDataSourceProvider.get(),
                                (AccountLocalDataSource) appComponentImpl.accountLocalDataSourceProvider.get(),
                                (AccountPreferencesDataSource) appComponentImpl.accountPreferencesDataSourceProvider.get(),
                                (InstanceLocalDataSource) appComponentImpl.instanceLocalDataSourceProvider.get(),
                                (InstanceRemoteDataSource) appComponentImpl.instanceRemoteDataSourceProvider.get(),
                                appComponentImpl.createCacheHelper(),
                                (ConfigurationRepository) appComponentImpl.configurationRepositoryProvider.get(),
                                (FeedLocalDataSource) appComponentImpl.feedLocalDataSourceProvider.get(),
                                (FeedRemoteDataSource) appComponentImpl.feedRemoteDataSourceProvider.get(),
                                (UserLocalDataSource) appComponentImpl.userLocalDataSourceProvider.get(),
                                (MediaRepository) appComponentImpl.mediaRepositoryProvider.get(),
                                (ProviderLocalDataSource) appComponentImpl.providerLocalDataSourceProvider.get(),
                                (DatabaseCleaner) appComponentImpl.databaseCleanerProvider.get(),
                                appComponentImpl.createUserRepository(),
                                (DeviceRegistration) appComponentImpl.deviceRegistrationProvider.get(),
                                EventProvider.provideEvents(
                                        AppComponentImpl.eventModuleOf(appComponentImpl)
                                ),
                                (MobileConfigurationLocalDataSource) appComponentImpl.mobileConfigurationLocalDataSourceProvider.get(),
                                (OrganizationPreferences) appComponentImpl.organizationPreferencesProvider.get(),
                                (MemoryCache) appComponentImpl.memoryCacheProvider.get(),
                                (MemoryCache) appComponentImpl.secondaryMemoryCacheProvider.get(),
                                appComponentImpl.createRoomProvider()
                        );

                    case 4:
                        return BackgroundSyncProvider.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl)
                        );

                    case 5:
                        return NavigationFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (NavigationRouter) appComponentImpl.navigationRouterProvider.get(),
                                (CacheStore) appComponentImpl.cacheStoreProvider.get()
                        );

                    // The Context argument here and in later cases is the application context held
                    // by ApplicationContextModule. It outlives any activity.
                    case 6:
                        return LoggerFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 7:
                        return ClockProvider.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl)
                        );

                    case 8:
                        return SyncFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApiClientFactory) appComponentImpl.apiClientFactoryProvider.get(),
                                (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(),
                                (BackgroundScheduler) appComponentImpl.backgroundSchedulerProvider.get()
                        );

                    // The two List arguments are raw and share a type. Application interceptors go
                    // first and network interceptors second, so their order must be kept. This
                    // case uses httpClientConfigProvider, unlike the search cases, which use
                    // searchHttpClientConfigProvider.
                    case 9:
                        return ApiEndpointProvider.create(
                                AppComponentImpl.apiModuleOf(appComponentImpl),
                                (HttpClient) appComponentImpl.httpClientProvider.get(),
                                (List) appComponentImpl.interceptorsProvider.get(),
                                (List) appComponentImpl.networkInterceptorsProvider.get(),
                                (HttpClientConfig) appComponentImpl.httpClientConfigProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get()
                        );

                    case 10:
                        return EndpointInterceptorListProvider.create(
                                AppComponentImpl.networkModuleOf(appComponentImpl),
                                (EndpointInterceptor) appComponentImpl.endpointInterceptorProvider.get()
                        );

                    // EndpointInterceptor is also pulled from endpointInterceptorProvider by cases
                    // 10, 21 and 23. Whether they share one instance depends on how that field is
                    // wrapped, not on this case.
                    case 11:
                        return new EndpointInterceptor(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OrganizationLocalisationLocalDataSource) appComponentImpl.organizationLocalisationLocalDataSourceProvider.get()
                        );

                    case 12:
                        return ConfigFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                (OrganizationPreferences) appComponentImpl.organizationPreferencesProvider.get()
                        );

                    case 13:
                        return RepositoryFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    // The cast names the Moshi type exactly as it is declared in that library.
                    case 14:
                        return ApiMoshiAdapterProvider.create(
                                AppComponentImpl.networkModuleOf(appComponentImpl),
                                (com.squareup.moshi.r_2) appComponentImpl.moshiProvider.get()
                        );

                    case 15:
                        return ApiHeadersProvider.create(
                                AppComponentImpl.networkModuleOf(appComponentImpl)
                        );

                    case 16:
                        return ApiCacheProvider.create(
                                AppComponentImpl.networkModuleOf(appComponentImpl)
                        );

                    // AuthTokenInterceptor2 comes before AuthTokenInterceptor, and case 83 uses
                    // the same order. Each value is cast to its own type, so a mix-up here fails
                    // at the cast rather than silently.
                    case 17:
                        return ApiRetrofitProvider.create(
                                AppComponentImpl.apiModuleOf(appComponentImpl),
                                (RestClient) appComponentImpl.restClientProvider.get(),
                                (AuthTokenInterceptor2) appComponentImpl.authTokenInterceptor2Provider.get(),
                                (AuthTokenInterceptor) appComponentImpl.authTokenInterceptorProvider.get()
                        );

                    case 18:
                        return ApiInterceptorProvider.create(
                                AppComponentImpl.networkModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApplicationScope) appComponentImpl.applicationScopeProvider.get()
                        );

                    case 19:
                        return ReaderProvider.create(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                appComponentImpl.createEventService(),
                                (AppLocale) appComponentImpl.appLocaleProvider.get()
                        );

                    case 20:
                        return ScreenProvider.create(
                                AppComponentImpl.settingsModuleOf(appComponentImpl)
                        );

                    case 21:
                        return new AuthTokenInterceptor2(
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get(),
                                (EndpointInterceptor) appComponentImpl.endpointInterceptorProvider.get()
                        );

                    case 22:
                        return ProfileFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                (OrganizationPreferences) appComponentImpl.organizationPreferencesProvider.get()
                        );

                    case 23:
                        return ApiServiceProvider.create(
                                AppComponentImpl.networkModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get(),
                                (EndpointInterceptor) appComponentImpl.endpointInterceptorProvider.get(),
                                (TokenStore) appComponentImpl.tokenStoreProvider.get()
                        );

                    case 24:
                        return SessionStateProvider.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get(),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get()
                        );

                    case 25:
                        return SessionClientProvider.create(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (DeviceInfo) appComponentImpl.deviceInfoProvider.get(),
                                (NetworkMonitor) appComponentImpl.networkMonitorProvider.get(),
                                (ChannelConfiguration) appComponentImpl.channelConfigurationProvider.get(),
                                (BackgroundScheduler) appComponentImpl.backgroundSchedulerProvider.get(),
                                (ChannelRegistry) appComponentImpl.channelRegistryProvider.get()
                        );

                    case 26:
                        return BuildConfigProvider.getConfig(
                                AppComponentImpl.appModuleOf(appComponentImpl)
                        );

                    case 27:
                        return MessagingFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OrganizationPreferences) appComponentImpl.organizationPreferencesProvider.get(),
                                appComponentImpl.createAccountRepository()
                        );

                    // Both trailing arguments are ServiceFactory, primary first and secondary
                    // second. A swap would compile and pass each factory to the wrong parameter.
                    case 28:
                        return OrganizationFeatureProvider.create(
                                AppComponentImpl.searchApiModuleOf(appComponentImpl),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OrganizationLocalisationLocalDataSource) appComponentImpl.organizationLocalisationLocalDataSourceProvider.get(),
                                (ServiceFactory) appComponentImpl.primaryServiceFactoryProvider.get(),
                                (ServiceFactory) appComponentImpl.secondaryServiceFactoryProvider.get()
                        );

                    // Uses the search HTTP config and the same two interceptor lists as case 9, in
                    // the same order.
                    case 29:
                        return ApiOrganizationProvider.create(
                                AppComponentImpl.searchApiModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (List) appComponentImpl.interceptorsProvider.get(),
                                (List) appComponentImpl.networkInterceptorsProvider.get(),
                                (HttpClientConfig) appComponentImpl.searchHttpClientConfigProvider.get()
                        );

                    case 30:
                        return ApiRequestProvider.create(
                                AppComponentImpl.searchApiModuleOf(appComponentImpl),
                                (RestClient) appComponentImpl.restClientProvider.get(),
                                (AuthTokenInterceptor2) appComponentImpl.authTokenInterceptor2Provider.get()
                        );

                    // Same interceptor list order as cases 9 and 29: application interceptors
                    // first, network interceptors second.
                    case 31:
                        return ApiSearchProvider.create(
                                AppComponentImpl.searchApiModuleOf(appComponentImpl),
                                (List) appComponentImpl.interceptorsProvider.get(),
                                (List) appComponentImpl.networkInterceptorsProvider.get(),
                                (HttpClientConfig) appComponentImpl.searchHttpClientConfigProvider.get()
                        );

                    case 32:
                        return ClientProvider.getClient(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OrganizationLocalisationLocalDataSource) appComponentImpl.organizationLocalisationLocalDataSourceProvider.get()
                        );

                    case 33:
                        return ProfileProvider.getProfile(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (ApplicationScope) appComponentImpl.applicationScopeProvider.get()
                        );

                    case 34:
                        return SubscriptionProvider.provideSubscription(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get()
                        );

                    case 35:
                        return SessionFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 36:
                        return PreferencesFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 37:
                        return ArticleProvider.provideArticle(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (KeyValueStore) appComponentImpl.keyValueStoreProvider.get()
                        );

                    case 38:
                        return ResolverProvider.provideResolver(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 39:
                        return PreferencesStoreProvider.create(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 40:
                        return new AppPreferences(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 41:
                        return NotificationProvider.provideNotification(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (KeyValueStore) appComponentImpl.keyValueStoreProvider.get()
                        );

                    case 42:
                        return ContentRepositoryProvider.create(
                                AppComponentImpl.contentModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get()
                        );

                    case 43:
                        return ContentDocumentProvider.create(
                                AppComponentImpl.contentModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                appComponentImpl.createReportSender(),
                                (NotificationChannelHelper) appComponentImpl.notificationChannelHelperProvider.get()
                        );

                    case 44:
                        return ContentPolicyProvider.create(
                                AppComponentImpl.contentModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 45:
                        return AppInfoProviderFactory.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (AppInfo) appComponentImpl.appInfoProvider.get()
                        );

                    case 46:
                        return StreamProviderFactory.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (UserPreferences) appComponentImpl.userPreferencesProvider.get()
                        );

                    case 47:
                        return StreamConfigProviderFactory.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl)
                        );

                    case 48:
                        return StorageProvider.create(
                                AppComponentImpl.storageModuleOf(appComponentImpl),
                                (KeyValueStore) appComponentImpl.keyValueStoreProvider.get()
                        );

                    // Several stores are created fresh through create...() calls while the rest
                    // come from provider fields. Only the provider-backed ones can be shared with
                    // other bindings.
                    case 49:
                        return DatabaseFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                (AnalyticsDatabase) appComponentImpl.analyticsDatabaseProvider.get(),
                                appComponentImpl.createStorage(),
                                appComponentImpl.createReferenceStore(),
                                appComponentImpl.createMessageStore(),
                                appComponentImpl.createSearchRepository(),
                                appComponentImpl.createMetadataSource(),
                                (AnalyticEventStore) appComponentImpl.analyticEventStoreProvider.get(),
                                appComponentImpl.createFeedbackRepository(),
                                (DatabaseCleaner) appComponentImpl.databaseCleanerProvider.get(),
                                (ImageLoader) appComponentImpl.imageLoaderProvider.get()
                        );

                    case 50:
                        return StartupProvider.create(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 51:
                        return VoteProvider.provideVote(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get()
                        );

                    case 52:
                        return ReportProvider.provideReport(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get()
                        );

                    case 53:
                        return MentionProvider.provideMention(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get()
                        );

                    case 54:
                        return AnalyticsDatabaseProvider.create(
                                AppComponentImpl.analyticsModuleOf(appComponentImpl),
                                (AnalyticsConfig) appComponentImpl.analyticsConfigProvider.get()
                        );

                    case 55:
                        return AnalyticsTrackerProvider.create(
                                AppComponentImpl.analyticsModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 56:
                        return TokenStoreProviderFactory.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (TokenStore) appComponentImpl.tokenStoreProvider.get()
                        );

                    case 57:
                        return ApiStreamProvider.create(
                                AppComponentImpl.apiModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (AuthTokenInterceptor) appComponentImpl.authTokenInterceptorProvider.get(),
                                (HttpClientConfig) appComponentImpl.httpClientConfigProvider.get()
                        );

                    case 58:
                        return ProvidersRepositoryProvider.create(
                                AppComponentImpl.providersModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get()
                        );

                    case 59:
                        return ProvidersConfigProvider.create(
                                AppComponentImpl.providersModuleOf(appComponentImpl)
                        );

                    case 60:
                        return AccountFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                (OrganizationPreferences) appComponentImpl.organizationPreferencesProvider.get()
                        );

                    // Reads sessionCacheStoreProvider. Cases 5, 63 and 78 read cacheStoreProvider
                    // instead, which is a separate CacheStore binding of the same type.
                    case 61:
                        return ListProvider.getList(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (CacheStore) appComponentImpl.sessionCacheStoreProvider.get()
                        );

                    case 62:
                        return SessionKeyProvider.getSessionKey(
                                AppComponentImpl.appModuleOf(appComponentImpl)
                        );

                    case 63:
                        return GroupProvider.getGroup(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (CacheStore) appComponentImpl.cacheStoreProvider.get()
                        );

                    // The user, database and token providers are created anew each time this case
                    // runs.
                    case 64:
                        return ConfigProviderFactory.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (TokenStore) appComponentImpl.tokenStoreProvider.get(),
                                appComponentImpl.createUserProvider(),
                                appComponentImpl.createDatabaseProvider(),
                                appComponentImpl.createTokenProvider2()
                        );

                    case 65:
                        return ConfigProvider.create(
                                AppComponentImpl.settingsModuleOf(appComponentImpl)
                        );

                    case 66:
                        return AuthTokenProvider.create(
                                AppComponentImpl.storageModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApiClientFactory) appComponentImpl.apiClientFactoryProvider.get(),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (BackgroundScheduler) appComponentImpl.backgroundSchedulerProvider.get()
                        );

                    case 67:
                        return AuthKeyProvider.create(
                                AppComponentImpl.storageModuleOf(appComponentImpl),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (AnalyticsDatabase) appComponentImpl.analyticsDatabaseProvider.get()
                        );

                    // Same deferred pattern as case 2. The owner use case and app repository are
                    // resolved per worker inside create().
                    case 68:
                        return new WorkerAssistedFactory() {
                            @Override
                            public RefreshDeepLinkConfigurationWorker create(Context context,
                                    WorkerParameters workerParameters) {
                                return new RefreshDeepLinkConfigurationWorker(
                                        context,
                                        workerParameters,
                                        (OwnerUseCase) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerUseCaseProvider.get(),
                                        AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).createAppRepository()
                                );
                            }
                        };

                    // Instance and settings repositories are read from provider fields on every
                    // create() call.
                    case 69:
                        return new WorkerAssistedFactory() {
                            @Override
                            public RefreshInstanceWorker create(Context appContext,
                                    WorkerParameters params) {
                                return new RefreshInstanceWorker(
                                        appContext,
                                        params,
                                        (OwnerUseCase) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerUseCaseProvider.get(),
                                        (InstanceRepository) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).instanceRepositoryProvider.get(),
                                        (InstanceSettingsRepository) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).instanceSettingsRepositoryProvider.get()
                                );
                            }
                        };

                    case 70:
                        return SessionProvider.provideSession(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (AnalyticsDatabase) appComponentImpl.analyticsDatabaseProvider.get()
                        );

                    case 71:
                        return FeedProvider.provideFeed(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApiClientFactory) appComponentImpl.apiClientFactoryProvider.get(),
                                (ContentResolver) appComponentImpl.contentResolverProvider.get(),
                                (AppInfo) appComponentImpl.appInfoProvider.get(),
                                (PosterConfig) appComponentImpl.posterConfigProvider.get(),
                                (UserPreferences) appComponentImpl.userPreferencesProvider.get()
                        );

                    case 72:
                        return Screen.create(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 73:
                        return PosterProvider.getPoster(
                                AppComponentImpl.posterModuleOf(appComponentImpl)
                        );

                    // The feed sync object is built fresh for each worker and is not shared with
                    // case 79.
                    case 74:
                        return new WorkerAssistedFactory()
                        {
                            @Override
                            public RefreshMobileConfigurationWorker create(
                                Context paramContext,
                                WorkerParameters paramWorkerParameters) {
                                return new RefreshMobileConfigurationWorker(
                                paramContext,
                                paramWorkerParameters,
                                (OwnerUseCase) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerUseCaseProvider.get(),
                                AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).createFeedSync()
                                );
                            }
                        };

                    // The room provider is created per worker, as in OwnerUseCase, so the two do
                    // not share an instance through this call.
                    case 75:
                        return new WorkerAssistedFactory() {
                            @Override
                            public RefreshOwnerWorker create(Context appContext,
                                    WorkerParameters params) {
                                return new RefreshOwnerWorker(
                                        appContext,
                                        params,
                                        (OwnerUseCase) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerUseCaseProvider.get(),
                                        (OwnerLocalDataSource) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerLocalDataSourceProvider.get(),
                                        (OwnerRemoteDataSource) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerRemoteDataSourceProvider.get(),
                                        AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).createRoomProvider()
                                );
                            }
                        };

                    // The account repository is built anew for each worker. The token store and
                    // login source come from provider fields.
                    case 76:
                        return new WorkerAssistedFactory() {
                            @Override
                            public RefreshTokenWorker create(Context appContext,
                                    WorkerParameters params) {
                                return new RefreshTokenWorker(
                                        appContext,
                                        params,
                                        (OwnerUseCase) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerUseCaseProvider.get(),
                                        AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).createAccountRepository(),
                                        (LoginRemoteDataSource) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).loginRemoteDataSourceProvider.get(),
                                        (DispatcherProvider) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).dispatcherProviderProvider.get(),
                                        (TokenStore) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).tokenStoreProvider.get()
                                );
                            }
                        };

                    case 77:
                        return BundleFactory.create(
                                AppComponentImpl.coreModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApiServices) appComponentImpl.apiServicesProvider.get()
                        );

                    case 78:
                        return ContentRepositoryFactory.create(
                                AppComponentImpl.publishingModuleOf(appComponentImpl),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (AnalyticsDatabase) appComponentImpl.analyticsDatabaseProvider.get(),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (ThemeResolver) appComponentImpl.themeResolverProvider.get(),
                                (TextTransform) appComponentImpl.textTransformProvider.get(),
                                (StringMapper) appComponentImpl.stringMapperProvider.get(),
                                (CacheStore) appComponentImpl.cacheStoreProvider.get()
                        );

                    // Routers, the feed sync and the path resolver are created per call. The image
                    // loader, owner use case and channel helper come from provider fields.
                    case 79:
                        return new ChatRepositoryImpl(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                appComponentImpl.createFeedSync(),
                                appComponentImpl.createDocumentRouter(),
                                (ImageLoader) appComponentImpl.imageLoaderProvider.get(),
                                appComponentImpl.createArticleRouter(),
                                appComponentImpl.createTagRouter(),
                                appComponentImpl.createPathResolver(),
                                (OwnerUseCase) appComponentImpl.ownerUseCaseProvider.get(),
                                (NotificationChannelHelper) appComponentImpl.notificationChannelHelperProvider.get()
                        );

                    // Returns a new IgnoredChannels on every get() unless the field holding this
                    // provider caches it.
                    case 80:
                        return new IgnoredChannels();

                    case 81:
                        return ContentSettingsProvider.create(
                                AppComponentImpl.contentModuleOf(appComponentImpl),
                                (NotificationChannelManager) appComponentImpl.notificationChannelManagerProvider.get()
                        );

                    // The article router is created fresh here, separately from the one built for
                    // case 79.
                    case 82:
                        return new NotificationChannelManager(
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (AppPreferences) appComponentImpl.appPreferencesProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (NotificationChannelHelper) appComponentImpl.notificationChannelHelperProvider.get(),
                                appComponentImpl.createArticleRouter()
                        );

                    case 83:
                        return ApiBatchProvider.create(
                                AppComponentImpl.apiModuleOf(appComponentImpl),
                                (RestClient) appComponentImpl.restClientProvider.get(),
                                (AuthTokenInterceptor2) appComponentImpl.authTokenInterceptor2Provider.get(),
                                (AuthTokenInterceptor) appComponentImpl.authTokenInterceptorProvider.get()
                        );

                    case 84:
                        return ShortcutProvider.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 85:
                        return CommentProvider.provideComment(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (InstanceRepository) appComponentImpl.instanceRepositoryProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get()
                        );

                    case 86:
                        return LikeProvider.provideLike(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (InstanceRepository) appComponentImpl.instanceRepositoryProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get()
                        );

                    // The four trackers are positional, each cast to its own type, followed by the
                    // owner data source.
                    case 87:
                        return ApiProvider.provideApi(
                                AppComponentImpl.settingsModuleOf(appComponentImpl),
                                (FirebaseAnalyticsTracker) appComponentImpl.firebaseAnalyticsTrackerProvider.get(),
                                (PendoTrackingManager) appComponentImpl.pendoTrackingManagerProvider.get(),
                                (InternalAnalyticsTracker) appComponentImpl.internalAnalyticsTrackerProvider.get(),
                                (CoveoAnalyticsTracker) appComponentImpl.coveoAnalyticsTrackerProvider.get(),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get()
                        );

                    case 88:
                        return new FirebaseAnalyticsTracker(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get()
                        );

                    case 89:
                        return new PendoTrackingManager(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get()
                        );

                    // Internal tracker and case 93 both read analyticEventStoreProvider. Whether
                    // they share one store depends on that field's wrapping.
                    case 90:
                        return new InternalAnalyticsTracker(
                              (AnalyticEventStore) appComponentImpl.analyticEventStoreProvider.get(),
                                (InstallationIdDataSource) appComponentImpl.installationIdDataSourceProvider.get(),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (AppInfoDataSource) appComponentImpl.appInfoDataSourceProvider.get()
                        );

                    case 91:
                        return PlaceholderDrawable.create(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 92:
                        return AnalyticsEventProvider.create(
                                AppComponentImpl.analyticsModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 93:
                        return new CoveoAnalyticsTracker(
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (AnalyticEventStore) appComponentImpl.analyticEventStoreProvider.get(),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get()
                        );

                    case 94:
                        return ExecutorProviderFactory.provide(
                                AppComponentImpl.appModuleOf(appComponentImpl)
                        );

                    case 95:
                        return WidgetProvider.create(
                                AppComponentImpl.widgetModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApiClientFactory) appComponentImpl.apiClientFactoryProvider.get(),
                                (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(),
                                (BackgroundScheduler) appComponentImpl.backgroundSchedulerProvider.get()
                        );

                    case 96:
                        return ActionRowConfig.create(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get(),
                                appComponentImpl.createRssCache(),
                                (BackgroundScheduler) appComponentImpl.backgroundSchedulerProvider.get()
                        );

                    case 97:
                        return LoginOwnerRemoteDataSource.create(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (TokenStore) appComponentImpl.tokenStoreProvider.get()
                        );

                    case 98:
                        return OwnerLocalDataSourceFactory.create(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (TokenStore) appComponentImpl.tokenStoreProvider.get()
                        );

                    case 99:
                        return ContentSearchProvider.create(
                                AppComponentImpl.contentModuleOf(appComponentImpl),
                                (ApiClientFactory) appComponentImpl.apiClientFactoryProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApplicationScope) appComponentImpl.applicationScopeProvider.get(),
                                (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(),
                                (TextFormatter) appComponentImpl.textFormatterProvider.get()
                        );

                    // Same fail-fast rule as the retained component: an unmapped id throws
                    // AssertionError carrying the id.
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

}
