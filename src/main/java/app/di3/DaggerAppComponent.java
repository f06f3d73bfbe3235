package app.di3;

import android.app.Activity;
import androidx.lifecycle.SavedStateHandle;
import analytics3.AnalyticsModule;
import app.api.ApiModule;
import app.api.ConnectivityModule;
import app.api.NetworkModule;
import app.chat.di.ChatModule;
import app.clipboard.ClipboardModule;
import app.community.di.CommunityDataModule;
import app.community2.CommunityRepositoryFactory;
import app.content.factory.RepositoryFactory;
import app.di2.AppModule;
import app.di4.DataSourceModule;
import app.factory.ComponentFactory;
import app.feed.di.GarriVioFactory;
import app.features.legacy.ContentLegacyModule;
import app.modules2.ProvidersModule;
import app.module.ServiceModule;
import app.presenter.PresenterFactory;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.contentlegacy.ContentViewModelFactoryModule;
import com.calvinor.android.features.contentlegacy.LinkViewModelFactoryModule;
import com.calvinor.android.features.contentlegacy.StreamListViewModelFactoryModule;
import com.calvinor.android.features.contentlegacy.UserListViewModelFactoryModule;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import data.factory.LoaderFactory;
import sync.requests.GroupModule;
import sync.requests.PosterFactory;
import app.flow.SharedFlowFactory;
import app.webpages.WebPageArgs;
import app.labels.LabelResources;
import download.DownloadModule;
import events.EventModule;
import events.GalleryModule;
import editor.EditorModule;
import theme.ThemeModule;
import client.ClientModule;
import article.ArticleModule;
import block.BlockModule;
import syncing.SyncModule;
import notification.di.NotificationModule;
import menu.MenuModule;
import navigation.ExploreModule;
import navigation.HeaderModule;
import navigation.KeyModule;
import navigation.RouteModule;
import topics.TopicModule;
import offline.OfflineModule;
import profile.ProfileModule;
import permissions.PermissionModule;
import push.PushModule;
import share.ShareModule;
import contentlist.ContentListModule;
import translation.TranslationModule;
import upload.UploadModule;
import feeds.FeedConfigModule;
import feeds.FeedSyncModule;
import settings.SettingsModule;
import notifications.ChannelStoreModule;
import reactions.ReactionModule;

/**
 * Holds the nested builder and component types for the application graph, with a single
 * application component at the root. Activity-retained, view-model and activity components each
 * keep a reference to their parent so that bindings scoped higher up are shared instead of
 * rebuilt.
 */
public abstract class DaggerAppComponent {

    /**
     * Builds one activity component per activity instance. It captures both the application
     * component and the activity-retained component, so any activity component built here shares
     * their scoped instances.
     */
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private Activity activity;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ActivityComponentBuilder(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // A null activity is rejected here, when it is set. This means build() can only fail
            // when activity() was never called.
            this.activity = (Activity) Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Throws IllegalStateException if activity() was not called before build(). Without
            // this check an activity component could be built around a null activity.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Each call to build() returns a new component. Calling it twice for the same activity
            // gives two components that do not share activity-scoped state.
            return new ActivityComponentImpl(appComponent, activityRetainedCImpl, activity);
        }
    }

    /**
     * Builds the component that survives configuration changes of one activity. The
     * SavedStateHandleHolder is required input, so build() fails until it has been set.
     */
    private static final class ActivityRetainedComponentBuilder implements app.di3.ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final AppComponentImpl appComponent;

        private ActivityRetainedComponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedComponent build() {
            // Fails fast when savedStateHandleHolder() was skipped. The holder is handed straight
            // to the component's constructor.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(appComponent, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // Null is rejected when the holder is set, so a null can never reach build().
            this.savedStateHandleHolder = (SavedStateHandleHolder) Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }
    }

    /**
     * Application-wide component. Every Provider field is filled once by the initializeGroup
     * methods and then read by dependent bindings. A field that is read before its group has run
     * is still null, so the groups must finish before the component is used.
     */
    private static final class AppComponentImpl extends AppComponentBase {
        Provider sessionProvider;
        Provider attachmentDataProvider;
        Provider settingsProvider;
        Provider contentResolverProvider;
        Provider pageStoreProvider;
        Provider networkConfigProvider;
        Provider authProvider;
        Provider loginControllerProvider;
        Provider messageStoreProvider;
        Provider dispatcherProvider;
        Provider notificationStoreProvider;
        Provider userProvider;
        Provider syncProvider;
        Provider initializeProvidersA;
        Provider initializeProvidersB;
        Provider initializeProvidersC;
        Provider initializeProvidersD;
        Provider feedProvider;
        Provider configProvider;
        Provider authProvider2;
        Provider notificationProvider;
        Provider clientProvider;
        Provider appProvider;
        Provider cacheProvider;
        Provider cacheFactoryProvider;
        Provider searchClientProvider;
        Provider appCacheProvider;
        Provider storageProvider;
        Provider depthCacheProvider;
        Provider openHelperProvider;
        Provider imageLoaderProvider;
        Provider preferencesProvider;
        Provider appInfoProvider;
        Provider userProvider2;
        Provider sessionProvider2;
        Provider localePrefsProvider;
        Provider preferencesFactoryProvider;
        Provider settingsProvider2;
        Provider tokenProvider2;
        Provider cacheRepositoryProvider;
        Provider httpProvider;
        Provider attachmentRepositoryProvider;
        Provider apiProvider;
        Provider schedulerProvider;
        Provider networkProvider2;
        Provider credentialsProvider;
        Provider deviceProvider;
        Provider profileRepositoryProvider;
        Provider loggerProvider;
        Provider userRepositoryProvider2;
        Provider configProvider2;
        Provider contextProvider;
        Provider networkProvider;
        Provider tokenKeyProvider;
        Provider refreshKeyProvider;
        Provider appRepositoryProvider;
        Provider dispatcherProvider2;
        Provider tagRepositoryProvider;
        Provider historyRepositoryProvider;
        Provider channelRepositoryProvider;
        Provider httpClientProvider2;
        Provider accountProvider;
        Provider backupStoreProvider;
        Provider trackingStoreProvider;
        /**
         * Passed to each AppSwitchingProvider so that bindings resolve against this same component
         * instance.
         */
        private final AppComponentImpl self = this;
        private final ApplicationContextModule appModule;
        private final LabelResources accountModule;

        // Each provider resolves its binding through AppSwitchingProvider by id.
        private void initializeGroupA(AnalyticsModule analyticsModule, RepositoryFactory repositoryFactory, ApplicationContextModule contextHolder, di.repository.RepositoryFactory repositoryFactory2, DataSourceModule dataSourceModule, NetworkModule networkModule, ChatModule chatModule, ClipboardModule clipboardModule, GarriVioFactory garriVioFactory, FeedConfigModule feedConfigModule, FeedSyncModule feedSyncModule, CommunityRepositoryFactory communityRepositoryFactory, CommunityDataModule communityDataModule, ContentListModule contentListModule, SettingsModule settingsModule, AppModule appModule, SyncModule syncModule, PushModule pushModule, LoaderFactory loaderFactory, ServiceModule serviceModule, TopicModule topicModule, ProvidersModule providersModule, ClientModule clientModule, ApiModule apiModule, FileToOpen fileToOpen, ArticleModule articleModule, AttachmentModule attachmentModule, BlockModule blockModule, LabelResources labelResources, ConnectivityModule connectivityModule, ChannelStoreModule channelStoreModule, DownloadModule downloadModule, EventModule eventModule, NotificationModule notificationModule, ProfileModule profileModule, EditorModule editorModule, ReactionModule reactionModule, ExploreModule exploreModule, KeyModule keyModule, app.di2.ChatModule chatModule2, ComponentFactory componentFactory, OfflineModule offlineModule, PosterFactory posterFactory, ContentLegacyModule contentLegacyModule, RouteModule routeModule, PermissionModule permissionModule, ShareModule shareModule, TranslationModule translationModule, PresenterFactory presenterFactory, ThemeModule themeModule, StreamListViewModelFactoryModule streamListViewModelFactoryModule, HeaderModule headerModule, GalleryModule galleryModule, UploadModule uploadModule, GroupModule groupModule, MenuModule menuModule, ContentViewModelFactoryModule contentViewModelFactoryModule, LinkViewModelFactoryModule linkViewModelFactoryModule, UserListViewModelFactoryModule userListViewModelFactoryModule) {
            // Ids are not assigned in field order. The id alone picks the branch in
            // AppSwitchingProvider, so renaming or reordering these fields is harmless. Changing
            // an id number changes which binding the field returns.
            this.cacheRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 1));
            // The two fields wrap the same id-0 provider in different ways.
            // attachmentRepositoryProvider keeps the raw provider, so each get() on it runs
            // binding 0 again. schedulerProvider wraps the same provider in DoubleCheck and caches
            // the first result. The two fields can therefore return different instances.
            this.schedulerProvider = DoubleCheck.provider(this.attachmentRepositoryProvider = new AppSwitchingProvider(this.self, 0));
            this.credentialsProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 4));
            this.profileRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 6));
            this.userRepositoryProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 7));
            this.contextProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 5));
            this.tokenKeyProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 13));
            this.refreshKeyProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 12));
            this.appRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 11));
            this.dispatcherProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 10));
            this.tagRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 15));
            this.historyRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 14));
            this.channelRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 16));
            this.httpClientProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 20));
            this.accountProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 19));
            this.backupStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 18));
            this.trackingStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 22));
            this.sessionProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 21));
            this.settingsProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 24));
            this.pageStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 26));
            this.authProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 30));
            this.messageStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 29));
            this.notificationStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 31));
            this.userProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 28));
        }

        /**
         * Continues the initialization started in initializeGroupA. Splitting the work into
         * several methods keeps each one under the JVM's size limit for a single method body. All
         * the groups take the same module parameters so that they can be called in sequence with
         * identical arguments.
         */
        private void initializeGroupB(AnalyticsModule analyticsModule, RepositoryFactory repositoryFactory, ApplicationContextModule contextHolder, di.repository.RepositoryFactory repositoryFactory2, DataSourceModule dataSourceModule, NetworkModule networkModule, ChatModule chatModule, ClipboardModule clipboardModule, GarriVioFactory garriVioFactory, FeedConfigModule feedConfigModule, FeedSyncModule feedSyncModule, CommunityRepositoryFactory communityRepositoryFactory, CommunityDataModule communityDataModule, ContentListModule contentListModule, SettingsModule settingsModule, AppModule appModule, SyncModule syncModule, PushModule pushModule, LoaderFactory loaderFactory, ServiceModule serviceModule, TopicModule topicModule, ProvidersModule providersModule, ClientModule clientModule, ApiModule apiModule, FileToOpen fileToOpen, ArticleModule articleModule, AttachmentModule attachmentModule, BlockModule blockModule, LabelResources labelResources, ConnectivityModule connectivityModule, ChannelStoreModule channelStoreModule, DownloadModule downloadModule, EventModule eventModule, NotificationModule notificationModule, ProfileModule profileModule, EditorModule editorModule, ReactionModule reactionModule, ExploreModule exploreModule, KeyModule keyModule, app.di2.ChatModule chatModule2, ComponentFactory componentFactory, OfflineModule offlineModule, PosterFactory posterFactory, ContentLegacyModule contentLegacyModule, RouteModule routeModule, PermissionModule permissionModule, ShareModule shareModule, TranslationModule translationModule, PresenterFactory presenterFactory, ThemeModule themeModule, StreamListViewModelFactoryModule streamListViewModelFactoryModule, HeaderModule headerModule, GalleryModule galleryModule, UploadModule uploadModule, GroupModule groupModule, MenuModule menuModule, ContentViewModelFactoryModule contentViewModelFactoryModule, LinkViewModelFactoryModule linkViewModelFactoryModule, UserListViewModelFactoryModule userListViewModelFactoryModule) {
            this.syncProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 27));
            this.initializeProvidersA = DoubleCheck.provider(new AppSwitchingProvider(this.self, 32));
            this.initializeProvidersB = DoubleCheck.provider(new AppSwitchingProvider(this.self, 33));
            this.initializeProvidersC = DoubleCheck.provider(new AppSwitchingProvider(this.self, 25));
            this.initializeProvidersD = DoubleCheck.provider(new AppSwitchingProvider(this.self, 23));
            this.feedProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 17));
            this.configProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 9));
            // SingleCheck caches the first result without locking. Under a race two threads may
            // each build an instance, and one of them is kept. This is suitable only where a
            // duplicate instance is acceptable, unlike the DoubleCheck fields around it.
            this.authProvider2 = SingleCheck.provider(new AppSwitchingProvider(this.self, 34));
            this.notificationProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 8));
            this.clientProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 35));
            this.appProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 36));
            this.cacheProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 38));
            this.cacheFactoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 37));
            this.searchClientProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 39));
            this.appCacheProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 40));
            this.storageProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 41));
            this.depthCacheProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 42));
            this.openHelperProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 44));
            this.imageLoaderProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 43));
            this.preferencesProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 47));
            this.appInfoProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 46));
            this.userProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 45));
            this.sessionProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 48));
            this.localePrefsProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 50));
            // This is another SingleCheck field, so the same rule applies: at most one cached
            // value, but a concurrent first call may construct it more than once.
            this.preferencesFactoryProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 51));
        }

        /**
         * The third initialization group. Like the others, it only creates provider wrappers and
         * never calls get(), so no dependency is resolved while the groups run.
         */
        private void initializeGroupC(AnalyticsModule analyticsModule, RepositoryFactory repositoryFactory, ApplicationContextModule contextHolder, di.repository.RepositoryFactory repositoryFactory2, DataSourceModule dataSourceModule, NetworkModule networkModule, ChatModule chatModule, ClipboardModule clipboardModule, GarriVioFactory garriVioFactory, FeedConfigModule feedConfigModule, FeedSyncModule feedSyncModule, CommunityRepositoryFactory communityRepositoryFactory, CommunityDataModule communityDataModule, ContentListModule contentListModule, SettingsModule settingsModule, AppModule appModule, SyncModule syncModule, PushModule pushModule, LoaderFactory loaderFactory, ServiceModule serviceModule, TopicModule topicModule, ProvidersModule providersModule, ClientModule clientModule, ApiModule apiModule, FileToOpen fileToOpen, ArticleModule articleModule, AttachmentModule attachmentModule, BlockModule blockModule, LabelResources labelResources, ConnectivityModule connectivityModule, ChannelStoreModule channelStoreModule, DownloadModule downloadModule, EventModule eventModule, NotificationModule notificationModule, ProfileModule profileModule, EditorModule editorModule, ReactionModule reactionModule, ExploreModule exploreModule, KeyModule keyModule, app.di2.ChatModule chatModule2, ComponentFactory componentFactory, OfflineModule offlineModule, PosterFactory posterFactory, ContentLegacyModule contentLegacyModule, RouteModule routeModule, PermissionModule permissionModule, ShareModule shareModule, TranslationModule translationModule, PresenterFactory presenterFactory, ThemeModule themeModule, StreamListViewModelFactoryModule streamListViewModelFactoryModule, HeaderModule headerModule, GalleryModule galleryModule, UploadModule uploadModule, GroupModule groupModule, MenuModule menuModule, ContentViewModelFactoryModule contentViewModelFactoryModule, LinkViewModelFactoryModule linkViewModelFactoryModule, UserListViewModelFactoryModule userListViewModelFactoryModule) {
            this.settingsProvider2 = SingleCheck.provider(new AppSwitchingProvider(this.self, 52));
            this.tokenProvider2 = SingleCheck.provider(new AppSwitchingProvider(this.self, 53));
            this.httpProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 55));
            this.apiProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 54));
            this.networkProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 56));
            this.deviceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 57));
            this.loggerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 49));
            this.configProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 58));
            this.networkProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 59));
            this.preferencesProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 60));
            this.roomProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 62));
            this.messageProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 61));
            this.receiverProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 63));
            this.uploadProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 65));
            this.cacheProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 66));
            this.workerMapProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 67));
            this.busProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 64));
            // Id 3 is assigned here, in a later group than id 0 and id 1 in initializeGroupA. This
            // is acceptable because nothing is resolved until get() is called after every group
            // has run.
            this.environmentProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 3));
            // Ids 2 and 68 are both SingleCheck. Under concurrent first access each may be built
            // more than once.
            this.refreshTaskProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 2));
            this.ownerTaskProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 68));
            this.attachmentDataProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 70));
            this.contentResolverProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 72));
            this.networkConfigProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 73));
            this.loginControllerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 71));
            // This field is SingleCheck, while the providers assigned just before it are
            // DoubleCheck. A value from this field is cached but is not guaranteed to be a single
            // instance under concurrency.
            this.dispatcherProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 69));
        }

        /**
         * The fourth group uses the same parameter list as the earlier groups so that every group
         * can be called with the same arguments. The modules listed are not necessarily used
         * inside the method.
         */
        private void initializeGroupD(
            AnalyticsModule analyticsModule, 
            RepositoryFactory repositoryFactory, 
            ApplicationContextModule contextHolder, 
            di.repository.RepositoryFactory repositoryFactory2, 
            DataSourceModule dataSourceModule, 
            NetworkModule networkModule, 
            ChatModule chatModule, 
            ClipboardModule clipboardModule, 
            GarriVioFactory garriVioFactory, 
            FeedConfigModule feedConfigModule, 
            FeedSyncModule feedSyncModule, 
            CommunityRepositoryFactory communityRepositoryFactory, 
            CommunityDataModule communityDataModule, 
            ContentListModule contentListModule, 
            SettingsModule settingsModule, 
            AppModule appModule, 
            SyncModule syncModule, 
            PushModule pushModule, 
            LoaderFactory loaderFactory, 
            ServiceModule serviceModule, 
            TopicModule topicModule, 
            ProvidersModule providersModule, 
            ClientModule clientModule, 
            ApiModule apiModule, 
            FileToOpen fileToOpen, 
            ArticleModule articleModule, 
            AttachmentModule attachmentModule, 
            BlockModule blockModule, 
            LabelResources labelResources, 
            ConnectivityModule connectivityModule, 
            ChannelStoreModule channelStoreModule, 
            DownloadModule downloadModule, 
            EventModule eventModule, 
            NotificationModule notificationModule, 
            ProfileModule profileModule, 
            EditorModule editorModule, 
            ReactionModule reactionModule, 
            ExploreModule exploreModule, 
            KeyModule keyModule, 
            app.di2.ChatModule chatModule2, 
            ComponentFactory componentFactory, 
            OfflineModule offlineModule, 
            PosterFactory posterFactory, 
            ContentLegacyModule contentLegacyModule, 
            RouteModule routeModule, 
            PermissionModule permissionModule, 
            ShareModule shareModule, 
            TranslationModule translationModule, 
            PresenterFactory presenterFactory, 
            ThemeModule themeModule, 
            StreamListViewModelFactoryModule streamListViewModelFactoryModule, 
            HeaderModule headerModule, 
            GalleryModule galleryModule, 
            UploadModule uploadModule, 
            GroupModule groupModule, 
            MenuModule menuModule, 
            ContentViewModelFactoryModule contentViewModelFactoryModule, 
            LinkViewModelFactoryModule linkViewModelFactoryModule, 
            UserListViewModelFactoryModule userListViewModelFactoryModule
        ) {
            // Ids 74, 75 and 76 use SingleCheck, so they are cached without synchronization. Ids
            // 77 and 78 use DoubleCheck and are strictly single instances.
            this.mobileConfigProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 74));
            this.ownerProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 75));
            this.pollRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 77));
            this.tokenProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 76));
            this.httpClientProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 78));
            this.localFactoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 80));
            this.syncProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 79));
            this.userSetProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 82));
            this.userSettingsProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 81));
            this.cookieProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 83));
            this.localeProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 84));
            // Ids 85 and 86 are SingleCheck. Rebuilding either one after a race yields a separate
            // object, so neither should hold state that must be unique.
            this.repositoryProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 85));
            this.fileProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 86));
            this.reportSenderProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 88));
            this.logProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 89));
            this.metadataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 91));
            this.remoteConfigProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 92));
            this.authEnvironmentProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 90));
            this.fileFetcherProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 93));
            this.settingsSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 87));
            this.executorServiceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 94));
            this.appFactoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 95));
            this.searchServiceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 96));
            this.notificationServiceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 97));
            this.eventServiceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 98));
        }

        /**
         * The final group assigns ids 99 to 123, all wrapped in DoubleCheck. Each of these becomes
         * a thread-safe singleton of this component on its first get().
         */
        private void initializeGroupE(
            AnalyticsModule analyticsModule, 
            RepositoryFactory repositoryFactory, 
            ApplicationContextModule contextHolder, 
            di.repository.RepositoryFactory repositoryFactory2, 
            DataSourceModule dataSourceModule, 
            NetworkModule networkModule, 
            ChatModule chatModule, 
            ClipboardModule clipboardModule, 
            GarriVioFactory garriVioFactory, 
            FeedConfigModule feedConfigModule, 
            FeedSyncModule feedSyncModule, 
            CommunityRepositoryFactory communityRepositoryFactory, 
            CommunityDataModule communityDataModule, 
            ContentListModule contentListModule, 
            SettingsModule settingsModule, 
            AppModule appModule, 
            SyncModule syncModule, 
            PushModule pushModule, 
            LoaderFactory loaderFactory, 
            ServiceModule serviceModule, 
            TopicModule topicModule, 
            ProvidersModule providersModule, 
            ClientModule clientModule, 
            ApiModule apiModule, 
            FileToOpen fileToOpen, 
            ArticleModule articleModule, 
            AttachmentModule attachmentModule, 
            BlockModule blockModule, 
            LabelResources labelResources, 
            ConnectivityModule connectivityModule, 
            ChannelStoreModule channelStoreModule, 
            DownloadModule downloadModule, 
            EventModule eventModule, 
            NotificationModule notificationModule, 
            ProfileModule profileModule, 
            EditorModule editorModule, 
            ReactionModule reactionModule, 
            ExploreModule exploreModule, 
            KeyModule keyModule, 
            app.di2.ChatModule chatModule2, 
            ComponentFactory componentFactory, 
            OfflineModule offlineModule, 
            PosterFactory posterFactory, 
            ContentLegacyModule contentLegacyModule, 
            RouteModule routeModule, 
            PermissionModule permissionModule, 
            ShareModule shareModule, 
            TranslationModule translationModule, 
            PresenterFactory presenterFactory, 
            ThemeModule themeModule, 
            StreamListViewModelFactoryModule streamListViewModelFactoryModule, 
            HeaderModule headerModule, 
            GalleryModule galleryModule, 
            UploadModule uploadModule, 
            GroupModule groupModule, 
            MenuModule menuModule, 
            ContentViewModelFactoryModule contentViewModelFactoryModule, 
            LinkViewModelFactoryModule linkViewModelFactoryModule, 
            UserListViewModelFactoryModule userListViewModelFactoryModule
        ) {
            this.mediaRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 99));
            this.imageRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 100));
            this.videoRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 101));
            this.fileRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 102));
            this.workerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 103));
            this.bannerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 104));
            this.newsRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 106));
            this.feedbackRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 107));
            this.newsFeedRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 105));
            this.postRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 108));
            this.searchRepositoryProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 109));
            // Id 112 is assigned before ids 111 and 110. The order does not matter, because a
            // provider only resolves its dependencies on get(), not when it is assigned.
            this.injectedSetProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 112));
            this.playbackRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 111));
            this.commentRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 110));
            this.linkRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 113));
            this.reactionRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 114));
            this.legacyContentProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 116));
            this.shortcutProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 117));
            this.voteProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 115));
            this.voteRepositoryProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 118));
            this.coordinatorProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 119));
            this.permissionProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 120));
            this.webViewProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 121));
            this.pixelPerfectProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 122));
            this.contentResolverSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 123));
        }
    }

    /**
     * Component retained across configuration changes of one activity. It owns one cached
     * ActivityRetainedLifecycle and hands out activity component builders that share it.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
        Provider provider;
        private final ActivityRetainedComponentImpl self = this;
        private final AppComponentImpl parent;

        ActivityRetainedComponentImpl(AppComponentImpl parent, SavedStateHandleHolder savedStateHandleHolder) {
            this.parent = parent;
            // The provider field is assigned in initialize(), so it is set before the constructor
            // returns. getActivityRetainedLifecycle() therefore never sees a null field.
            initialize(savedStateHandleHolder);
        }

        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            // DoubleCheck ensures that every caller of getActivityRetainedLifecycle() on this
            // component gets the same lifecycle object.
            this.provider = DoubleCheck.provider(new SwitchingProvider(this.parent, this.self, 0));
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            // Each call returns a new builder tied to this retained component and its parent
            // application component.
            return new ActivityComponentBuilder(this.parent, this.self);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast holds because id 0 is the only id this component's SwitchingProvider
            // handles, and that branch returns an ActivityRetainedLifecycle.
            return (ActivityRetainedLifecycle) this.provider.get();
        }

        /**
         * Resolves bindings of the retained component by integer id instead of one class per
         * binding. The component and parent references let a branch reach bindings from either
         * level.
         */
        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponent;
            private final ActivityRetainedComponentImpl activityRetainedComponent;
            private final int providerId;

            SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, int providerId) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.providerId = providerId;
            }

            @Override
            public Object get() {
                // Any id without a case throws AssertionError. Adding a binding requires a
                // matching case here as well as a field using the new id.
                switch (this.providerId) {
                    case 0:
                        // Each call builds a new lifecycle. The single instance comes only from
                        // the DoubleCheck wrapper in initialize().
                        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                    default:
                        throw new AssertionError(this.providerId);
                }
            }
        }
    }

    /**
     * Builds one view-model component per ViewModel. Both the SavedStateHandle and the
     * ViewModelLifecycle are required before build() will succeed.
     */
    private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        private ViewModelLifecycle viewModelLifecycle;
        private SavedStateHandle savedStateHandle;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ViewModelComponentBuilder(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelComponent build() {
            // Both requirement checks run before construction, so a missing handle or lifecycle
            // throws IllegalStateException. No partially built component is returned.
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            // A new SharedFlowFactory and a new WebPageArgs are created for every component built
            // here. They are never shared between ViewModels.
            return new ViewModelComponentImpl(this.appComponent, this.activityRetainedCImpl, new SharedFlowFactory(), new WebPageArgs(), this.savedStateHandle, this.viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            // Null is rejected as soon as it is set. Calling the setter again replaces the earlier
            // handle.
            this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            // Null is rejected as soon as it is set. The last lifecycle set before build() is the
            // one that is used.
            this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }
    }
}
