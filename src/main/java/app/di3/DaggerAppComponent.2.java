package app.di3;

import app.account.MobileConfigurationSource;
import analytics3.AnalyticsLifecycleObserver;
import analytics3.AnalyticsModule;
import app.auth.AuthModule;
import app.auth.AuthRepositoryFactory;
import app.auth.AuthenticatorProviderFactory;
import app.bookmark.BookmarkLocalSourceFactory;
import app.bookmark.BookmarkModule;
import app.bookmark.BookmarkRemoteSourceFactory;
import app.bookmarks.BookmarkLocalSource;
import app.bookmarks.BookmarkRemoteSource;
import app.cache.CacheHandler;
import app.cacheconfig.CacheConfig;
import app.cacheconfig.CacheConfigFactory;
import app.caching.DataStore;
import app.caching.PollRepository;
import app.caching.TopicRepository;
import app.calendar.CalendarModule;
import app.chat.ChatCacheStoreFactory;
import app.chat.ChatModule;
import app.chat.MessageStoreFactory;
import app.messaging.ChatCacheStore;
import app.chatdata.MessageStore;
import app.comments.CommentsModule;
import app.community.CommunityModule;
import app.content.ContentModule;
import app.core.AccountManager;
import app.core.AuthApi;
import app.core.AuthStateStore;
import app.core.DocumentApi;
import app.core.LocaleStore;
import app.core.ServiceFactory;
import app.core.SessionManager;
import app.core.UpdateHandler;
import app.coroutines.FeatureFlags;
import app.coroutines.TaskRunner;
import app.crypto.Encryptor;
import app.db.Database;
import app.directory.DirectoryModule;
import app.events.EventModule;
import app.experience.ExperienceModule;
import app.flow.SharedFlowFactory;
import app.history.SearchHistoryModule;
import app.home.AppFactoryFactory;
import app.home.ContentRepositoryFactory;
import app.home.FileFetcherFactory;
import app.home.HomeFeedModule;
import app.home.HomeLayoutModule;
import app.home.HomeModule;
import app.home.HomeWidgetModule;
import app.home.SettingsSourceFactory;
import app.homeapp.AppFactory;
import app.content9.ContentRepository;
import app.homedata.SettingsSource;
import app.image.ImageLoader;
import app.jobs.JobIdGenerator;
import app.learning.LearningModule;
import app.legacy.AttachmentProvider;
import app.comment2.CommentStore;
import app.legacy.ContentCache;
import app.legacy.ContentListener;
import app.legacy.ContentNotifier;
import app.legacy.ContentStore;
import app.legacy.LegacyRepository;
import app.legacy.SearchClient;
import app.legacy.SyncScheduler;
import app.legacysync.CommentStoreFactory;
import app.legacysync.LegacyModule;
import app.legacysync.LegacyRepositoryFactory;
import app.linking.LinkBuilderFactory;
import app.linking.LinkModule;
import app.links.DatabaseBuilder;
import app.links.DocumentStore;
import app.links.PageStore;
import app.links.PathResolver;
import app.links.PinStore;
import app.links.TagStore;
import app.logging.Logger;
import app.media.AuthEnvironmentFactory;
import app.media.ContentResolverSourceFactory;
import app.media.ExoPlayerFactory;
import app.media.MediaCacheFactory;
import app.media.MediaModule;
import app.media.MediaSessionFactory;
import app.media.MetadataSourceFactory;
import app.media.OfflineMediaCacheFactory;
import app.media.RemoteConfigFactory;
import app.media.SearchRepositoryFactory;
import app.messages.MessageSenderFactory;
import app.messages.MessagesModule;
import app.messages.ReportSenderFactory;
import app.microsite.MicrositeModule;
import app.auth.inject.MicrosoftBroadcastReceiverInjector;
import app.network.ApiModule;
import app.network.HttpClient;
import app.network.MediaDataSource;
import app.api.NetworkModule;
import app.network.NetworkServiceModule;
import app.network.NetworkSettings;
import app.news.NewsModule;
import app.notification.DeleteSystemNotificationReceiverInjector;
import app.notification.NotificationIdGenerator;
import notification.di.NotificationModule;
import app.notification.ZoneStore;
import app.notification.ZoneStoreFactory;
import app.outbox.MessageSender;
import app.outbox.ReportSender;
import app.pages.PagesModule;
import app.people.PeopleModule;
import app.pixelperfect.PixelPerfectModule;
import app.pixelperfect.WebViewDataSourceFactory;
import app.pixelperfect.WebViewSettingsFactory;
import app.platform.CoroutineDispatchers;
import app.platform.FileStorage;
import app.platform.LocaleResources;
import app.player.AuthEnvironment;
import app.player.ContentResolverSource;
import app.player2.MediaCache;
import app.player.MetadataSource;
import app.player.RemoteConfig;
import app.player.SearchRepository;
import app.player.UploadQueue;
import app.postdata.FileFetcher;
import app.postdata.ReferenceStore;
import app.postdata.VoteStore;
import app.posts.PostsModule;
import app.posts.ReferenceStoreFactory;
import app.posts.VoteStoreFactory;
import app.profile.ProfileModule;
import app.push.ActivityTracker;
import app.push.ActivityTrackerFactory;
import app.push.PushConfigModule;
import app.push.PushModule;
import app.reactions.ReactionModule;
import app.receivers.ApplicationUpdatedReceiverInjector;
import app.receivers.Clock;
import app.receivers.LocaleChangedReceiverInjector;
import app.remote.RemoteModule;
import app.repository.ChangeSubscriber;
import app.repository.FeedSync;
import app.feature3.SocialSharingRepository;
import app.requestdata.RequestFactory;
import app.requestdata.RequestQueue;
import app.requests.RequestFactoryFactory;
import app.requests.RequestModule;
import app.requests.RequestSettingsModule;
import app.routers.ArticleRouter;
import app.routers.DocumentRouter;
import app.routers.NotificationRouter;
import app.routers.PageRouter;
import app.routers.PathRouter;
import app.routers.PinRouter;
import app.routers.TagRouter;
import app.routing.ArticleRouterFactory;
import app.routing.DocumentRouterFactory;
import app.routing.PageRouterFactory;
import app.routing.PathRouterFactory;
import app.routing.PinRouterFactory;
import app.routing.RoutingModule;
import app.routing.TagRouterFactory;
import app.rss.RssCache;
import app.search.RssCacheFactory;
import app.search.SearchClientFactory;
import app.search.SearchConfigModule;
import app.search.SearchModule;
import app.searchapi.SearchApi;
import app.share.LinkBuilder;
import app.startup.AttachmentDownloader;
import app.startup.Preloader;
import app.state.ApplicationStateHolder;
import app.storage.OpenHelper;
import app.stories.StoriesModule;
import app.subscriptions.ChannelRegistry;
import app.subscriptions.SubscriptionManager;
import app.subscriptions.SubscriptionNotifier;
import app.subscriptions.SubscriptionStore;
import app.subscriptions.SyncConfig;
import app.survey.SurveyModule;
import sync.requests.RequestEventListener;
import app.sync.SyncModule;
import app.sync.SyncWorkerModule;
import sync.requests.UserListSyncer;
import app.sync.UserListSyncerFactory;
import app.syncconfig.SyncConfigFactory;
import app.syncconfig.SyncConfigModule;
import app.tasks.TaskModule;
import app.result3.UserNameFormatter;
import app.tracking.AppLifecycleTracker;
import app.upload.AttachmentUploaderFactory;
import app.content8.AttachmentUploader;
import app.urls.UrlBuilder;
import app.user.UserStore;
import app.video.VideoModule;
import app.vk.LocalFactoryFactory;
import app.vk.SyncStoreFactory;
import app.vk.VkClientFactory;
import app.vk.VkModule;
import app.vkclient.SyncStore;
import app.vkclient.VkClient;
import app.vklocal.LocalFactory;
import app.webparser.WebPageParser;
import app.webpages.WebPageArgs;
import app.widget.WidgetModule;

import android.app.Activity;
import android.content.ContentResolver;
import android.support.v4.media.session.MediaSessionCompat;
import androidx.lifecycle.SavedStateHandle;
import androidx.media3.exoplayer.ExoPlayer;

import com.calvinor.android.CalviNorApplication;
import com.calvinor.android.content.AppVersionStore;
import com.calvinor.android.content.ApplicationUpdatedReceiver;
import com.calvinor.android.content.LocaleChangedReceiver;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.attachment.AttachmentPicker;
import com.calvinor.android.features.attachment.AttachmentPickerFactoryFactory;
import com.calvinor.android.features.authentication.AuthRepository;
import com.calvinor.android.features.authentication.AuthenticatorProvider;
import com.calvinor.android.features.authentication.MicrosoftBroadcastReceiver;
import com.calvinor.android.features.contentlegacy.ContentLegacyCommentsFactory;
import com.calvinor.android.features.contentlegacy.ContentLegacyCommentsModule;
import com.calvinor.android.features.contentlegacy.ContentLegacyDatabaseFactory;
import com.calvinor.android.features.contentlegacy.ContentLegacyDatabaseModule;
import app.features.legacy.ContentLegacyModule;
import com.calvinor.android.features.contentlegacy.ContentLegacyRepositoryFactory;
import com.calvinor.android.features.contentlegacy.ContentLegacyRepositoryModule;
import com.calvinor.android.features.notification.DeleteSystemNotificationReceiver;
import com.calvinor.android.features.notification.MarkAsReadSystemNotificationReceiver;
import com.calvinor.android.features.notification.MarkAsReadSystemNotificationReceiverInjector;
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import app.di3.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.concurrent.Executor;

public abstract class DaggerAppComponent {

  /**
   * Scope that outlives configuration changes of one activity. It holds the retained lifecycle and
   * hands out activity component builders that share this instance and the application component.
   */
  private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
    /**
     * Raw provider; its only binding is the retained lifecycle, which getActivityRetainedLifecycle
     * casts on the way out.
     */
    Provider lifecycleProvider;

    /**
     * Self reference handed to child builders and switching providers so they resolve bindings
     * against this exact retained instance.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The holder is taken by the builder and passed to initialize, but no binding shown here reads
     * it.
     */
    ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl,
        SavedStateHandleHolder savedStateHandleHolder) {
      this.appComponentImpl = appComponentImpl;
      initialize(savedStateHandleHolder);
    }

    private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
      // DoubleCheck memoizes, so the lifecycle is created on the first get() and the same object
      // is returned for the life of this retained component. Without the wrapper, each call to
      // getActivityRetainedLifecycle would return a new lifecycle, and callbacks registered on an
      // earlier one would never fire.
      lifecycleProvider = DoubleCheck.provider(
          new RetainedSwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder on each call, but every activity component built from it shares this
      // retained component, and so shares its single lifecycle.
      return new ActivityComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast is needed because the field is a raw Provider. Only the binding for id 0 feeds
      // it, so the cast holds.
      return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }

    // Binding 0, the retained lifecycle, is the only one this provider knows.
    private static final class RetainedSwitchingProvider implements Provider {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      RetainedSwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        // Any id other than 0 is a wiring error. It fails loudly with the id in the AssertionError
        // instead of returning a wrong object. Adding a binding here means adding a branch before
        // this check.
        if (id != 0) {
          throw new AssertionError(id);
        }
        // Called on every get(), but the DoubleCheck wrapper in initialize means it runs once per
        // retained component.
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * Collects the two required inputs of a view model component. Both setters must be called before
   * build().
   */
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ViewModelComponentBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public AppViewModelComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing type when a setter
      // was never called. Build therefore fails fast rather than handing nulls to view model
      // bindings.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // SharedFlowFactory and WebPageArgs are created fresh for each view model component, so two
      // view models never share them. The handle and lifecycle are the ones set on this builder.
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, new SharedFlowFactory(), new WebPageArgs(), savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      // checkNotNull throws NullPointerException on null, so a missing handle shows up at the
      // setter and not later in build(). A second call replaces the earlier value.
      savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
      // Same null rule as savedStateHandle. The last value set wins.
      viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }
  }

  /**
   * Builds one activity component per activity instance. The activity is the only required input.
   */
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private Activity activity;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ActivityComponentBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      // Null is rejected here with NullPointerException, so the requirement check in build() only
      // catches a setter that was never called.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AppActivityComponent build() {
      // Throws IllegalStateException if activity(...) was not called. Reusing this builder after
      // build() hands the same activity to a second component.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Entry point for creating a retained component. The application component is fixed at
   * construction, and the holder must be supplied through its setter.
   */
  private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public AppActivityRetainedComponent build() {
      // The holder is required even though the retained component shown here does not read it past
      // initialize. Dropping the setter call makes build() throw IllegalStateException.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponentImpl, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder holder) {
      // Rejects null with NullPointerException. The last holder set is the one used by build().
      savedStateHandleHolder = Preconditions.checkNotNull(holder);
      return this;
    }
  }

  /**
   * Application-wide component. Fields typed Provider hold bindings shared across the app. The
   * create* methods build a fresh graph of their type on every call unless a dependency is read
   * from one of these providers.
   */
  private static final class AppComponentImpl extends AppComponentBase {
    /**
     * Provider fields are raw, so every read below casts to the expected type. A binding wired to
     * the wrong field fails with ClassCastException only when get() runs.
     */
    Provider analyticsTrackerProvider;

    Provider searchApiProvider;

    Provider shortcutManagerProvider;

    Provider contentResolverProvider;

    Provider crashReporterProvider;

    Provider requestEventListenerProvider;

    Provider deviceInfoProvider;

    Provider webViewCacheProvider;

    Provider environmentProvider;

    Provider webViewClientProvider;

    Provider mediaDataSourceProvider;

    Provider videoCacheProvider;

    Provider pinStoreProvider;

    Provider httpClientProvider;

    Provider channelRegistryProvider;

    Provider userNameFormatterProvider;

    Provider permissionCheckerProvider;

    Provider connectivityProvider;

    Provider contentNotifierProvider;

    Provider localeStoreProvider;

    Provider settingsRepositoryProvider;

    Provider updateHandlerProvider;

    Provider themeProvider;

    Provider appVersionStoreProvider;

    Provider databaseProvider;

    Provider loggerProvider;

    Provider dispatchersProvider;

    Provider sessionManagerProvider;

    Provider lifecycleTrackerProvider;

    Provider authStateStoreProvider;

    Provider workManagerProvider;

    Provider localeResourcesProvider;

    Provider accountManagerProvider;

    /**
     * Self reference passed into SwitchingProvider instances so their lazily created objects
     * resolve dependencies from this component.
     */
    private final AppComponentImpl appComponentImpl = this;

    private final ApplicationContextModule applicationContextModule;

    private final LabelResources labelResources;

    private final CoreModule coreModule;

    private final AuthModule authModule;

    private final NetworkServiceModule networkServiceModule;

    private final NetworkModule networkModule;

    private final SearchModule searchModule;

    private final ApiModule apiModule;

    private final PixelPerfectModule pixelPerfectModule;

    private final SyncConfigModule syncConfigModule;

    private final MessagesModule messagesModule;

    private final SearchHistoryModule searchHistoryModule;

    private final CommentsModule commentsModule;

    private final PostsModule postsModule;

    private final ChatModule chatModule;

    private final MediaModule mediaModule;

    private final AnalyticsModule analyticsModule;

    private final StoriesModule storiesModule;

    private final EventModule eventModule;

    private final SyncModule syncModule;

    private final ReactionModule reactionModule;

    private final RequestSettingsModule requestSettingsModule;

    private final RoutingModule routingModule;

    private final LegacyModule legacyModule;

    private final AttachmentModule attachmentModule;

    private final CommunityModule communityModule;

    private final LinkModule linkModule;

    private final RemoteModule remoteModule;

    private final ContentModule contentModule;

    private final ContentLegacyModule contentLegacyModule;

    private final ApplicationStateHolder applicationStateHolder;

    // Scoped providers for bindings 124 to 127.
    private void initializeLastProviders(AnalyticsModule analyticsModule, BookmarkModule bookmarkModule,
        ApplicationContextModule applicationContextModule, RemoteModule remoteModule, AuthModule authModule,
        NetworkModule networkModule, RoutingModule routingModule, LinkModule linkModule,
        PostsModule postsModule, RequestModule requestModule, RequestSettingsModule requestSettingsModule,
        ReactionModule reactionModule, CommentsModule commentsModule, LegacyModule legacyModule,
        ExperienceModule experienceModule, SearchModule searchModule, SearchHistoryModule searchHistoryModule,
        ProfileModule profileModule, TaskModule taskModule, ContentModule contentModule, ChatModule chatModule,
        EventModule eventModule, CommunityModule communityModule, ApiModule apiModule, CoreModule coreModule,
        ApplicationStateHolder applicationStateHolder, AttachmentModule attachmentModule, VkModule vkModule,
        LabelResources labelResources, NetworkServiceModule networkServiceModule,
        NotificationModule notificationModule, SyncConfigModule syncConfigModule, PushModule pushModule,
        MessagesModule messagesModule, PagesModule pagesModule, PixelPerfectModule pixelPerfectModule,
        DirectoryModule directoryModule, HomeLayoutModule homeLayoutModule, HomeWidgetModule homeWidgetModule,
        SearchConfigModule searchConfigModule, CalendarModule calendarModule, PeopleModule peopleModule,
        SyncModule syncModule, NewsModule newsModule, HomeModule homeModule, StoriesModule storiesModule,
        VideoModule videoModule, LearningModule learningModule, SurveyModule surveyModule,
        MicrositeModule micrositeModule, ContentLegacyModule contentLegacyModule, HomeFeedModule homeFeedModule,
        PushConfigModule pushConfigModule, WidgetModule widgetModule, SyncWorkerModule syncWorkerModule,
        MediaModule mediaModule, ContentLegacyRepositoryModule contentLegacyRepositoryModule,
        ContentLegacyDatabaseModule contentLegacyDatabaseModule,
        ContentLegacyCommentsModule contentLegacyCommentsModule) {
      // Each binding is wrapped in DoubleCheck, so the object is created on the first get() and
      // reused afterwards, with one instance per application component. Because nothing is created
      // here, the order of these assignments (125 before 124) does not matter. A provider read
      // before this method runs would still be null.
      webViewCacheProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 125));
      webViewClientProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 124));
      // createPlayer reads this provider, so every ExoPlayer built by this component shares one
      // MediaDataSource.
      mediaDataSourceProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 126));
      videoCacheProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 127));
    }

    /**
     * Fills the receiver's fields and returns the same instance. Shared objects come from
     * providers, while ChangeSubscriber is built fresh for each injection.
     */
    private ApplicationUpdatedReceiver injectApplicationUpdatedReceiver(
        ApplicationUpdatedReceiver instance) {
      ApplicationUpdatedReceiverInjector.injectAppVersionStore(instance, (AppVersionStore) appVersionStoreProvider.get());
      ApplicationUpdatedReceiverInjector.injectSessionManager(instance, (SessionManager) sessionManagerProvider.get());
      // createChangeSubscriber builds a new DataStore each time. Each injection gets its own
      // subscriber around the shared SessionManager.
      ApplicationUpdatedReceiverInjector.injectChangeSubscriber(instance, createChangeSubscriber());
      ApplicationUpdatedReceiverInjector.injectUpdateHandler(instance, (UpdateHandler) updateHandlerProvider.get());
      return instance;
    }

    private DeleteSystemNotificationReceiver injectDeleteSystemNotificationReceiver(
        DeleteSystemNotificationReceiver instance) {
      // Each injection builds a complete SubscriptionManager, with its own ZoneStore,
      // ActivityTracker, ContentRepository and SyncConfig, so this is costly per broadcast.
      DeleteSystemNotificationReceiverInjector.injectSubscriptionManager(instance, createSubscriptionManager());
      return instance;
    }

    private LocaleChangedReceiver injectLocaleChangedReceiver(LocaleChangedReceiver instance) {
      LocaleChangedReceiverInjector.injectLocaleResources(instance, (LocaleResources) localeResourcesProvider.get());
      LocaleChangedReceiverInjector.injectChannelRegistry(instance, (ChannelRegistry) channelRegistryProvider.get());
      LocaleChangedReceiverInjector.injectSessionManager(instance, (SessionManager) sessionManagerProvider.get());
      // The MessageSender is new for each injection, but the channel registry, session manager and
      // locale store inside it come from the shared providers.
      LocaleChangedReceiverInjector.injectMessageSender(instance, createMessageSender());
      return instance;
    }

    /**
     * Application-level injection. Preloader, CacheConfig, AppInitializer, CacheHandler and
     * activity callbacks are built here once per application instance. The other members come from
     * providers.
     */
    private CalviNorApplication injectCalviNorApplication(CalviNorApplication instance) {
      CalviNorApplicationInjector.injectPreloader(instance, createPreloader());
      CalviNorApplicationInjector.injectCacheConfig(instance, createCacheConfig());
      CalviNorApplicationInjector.injectLifecycleTracker(instance, (AppLifecycleTracker) lifecycleTrackerProvider.get());
      CalviNorApplicationInjector.injectAnalyticsLifecycleObserver(instance, createAnalyticsLifecycleObserver());
      CalviNorApplicationInjector.injectAccountManager(instance, (AccountManager) accountManagerProvider.get());
      CalviNorApplicationInjector.injectSessionManager(instance, (SessionManager) sessionManagerProvider.get());
      CalviNorApplicationInjector.injectAppInitializer(instance, createAppInitializer());
      // CacheHandler builds its own TopicRepository, separate from any TopicRepository created by
      // FeedSync.
      CalviNorApplicationInjector.injectCacheHandler(instance, createCacheHandler());
      CalviNorApplicationInjector.injectActivityCallbacks(instance, createActivityCallbacks());
      CalviNorApplicationInjector.injectLogger(instance, (Logger) loggerProvider.get());
      CalviNorApplicationInjector.injectPinStore(instance, (PinStore) pinStoreProvider.get());
      return instance;
    }

    private MarkAsReadSystemNotificationReceiver injectMarkAsReadSystemNotificationReceiver(
        MarkAsReadSystemNotificationReceiver instance) {
      // As with the delete receiver, each injection gets a fresh SubscriptionManager and its whole
      // dependency graph.
      MarkAsReadSystemNotificationReceiverInjector.injectSubscriptionManager(instance, createSubscriptionManager());
      return instance;
    }

    private MicrosoftBroadcastReceiver injectMicrosoftBroadcastReceiver(
        MicrosoftBroadcastReceiver instance) {
      MicrosoftBroadcastReceiverInjector.injectAccountManager(instance, (AccountManager) accountManagerProvider.get());
      // A new AuthRepository per injection, over the AuthApi taken from its provider.
      MicrosoftBroadcastReceiverInjector.injectAuthRepository(instance, createAuthRepository());
      MicrosoftBroadcastReceiverInjector.injectAuthStateStore(instance, (AuthStateStore) authStateStoreProvider.get());
      return instance;
    }

    SearchRepository createSearchRepository() {
      return SearchRepositoryFactory.create(mediaModule, (CoroutineDispatchers) dispatchersProvider.get(), (Database) databaseProvider.get());
    }

    MediaSessionCompat createMediaSession() {
      // The context comes from ApplicationContextModule, so the session is tied to the application
      // context and not to an activity. Each call creates a separate session.
      return MediaSessionFactory.create(mediaModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    UserListSyncer createUserListSyncer() {
      // A new syncer on every call. It pulls the HTTP client, job id generator, request listener,
      // content resolver and clock from shared providers.
      return UserListSyncerFactory.create(syncWorkerModule, (HttpClient) httpClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (JobIdGenerator) jobIdGeneratorProvider.get(), (RequestEventListener) requestEventListenerProvider.get(),
          (ContentResolver) contentResolverProvider.get(), (Clock) clockProvider.get());
    }

    DataStore createDataStore() {
      // A fresh DataStore per call around the shared AppVersionStore. Callers holding different
      // DataStores still see the same version store.
      return new DataStore((AppVersionStore) appVersionStoreProvider.get());
    }

    AttachmentUploader createAttachmentUploader() {
      return AttachmentUploaderFactory.create(attachmentModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), createUploadConfig());
    }

    SocialSharingRepository createSocialSharingRepository() {
      // Builds a new UserListSyncer each time, so each SocialSharingRepository owns its syncer.
      return new SocialSharingRepository(createUserListSyncer(), (UserNameFormatter) userNameFormatterProvider.get(), createUserMapper(), (TaskRunner) taskRunnerProvider.get());
    }

    ChangeSubscriber createChangeSubscriber() {
      // Uses the secondary task runner, not the primary one. Both are TaskRunner, so swapping the
      // providers would compile without error.
      return new ChangeSubscriber((SessionManager) sessionManagerProvider.get(), createDataStore(), (TaskRunner) secondaryTaskRunnerProvider.get());
    }

    RssCache createRssCache() {
      return RssCacheFactory.create(searchModule, (ServiceFactory) serviceFactoryProvider.get());
    }

    ContentResolverSource createContentResolverSource() {
      return ContentResolverSourceFactory.create(mediaModule, (CoroutineDispatchers) dispatchersProvider.get(), (ContentResolver) contentResolverProvider.get());
    }

    CacheConfig createCacheConfig() {
      return CacheConfigFactory.create(createCacheSettings());
    }

    AuthenticatorProvider createAuthenticatorProvider() {
      // A new AuthRepository is built for each provider instead of being shared with the one
      // injected into the broadcast receiver.
      return AuthenticatorProviderFactory.create(authModule, (CoroutineDispatchers) dispatchersProvider.get(), createAuthRepository(), (AppLifecycleTracker) lifecycleTrackerProvider.get());
    }

    WebViewDataSource createWebViewDataSource() {
      // The WebView settings and WebPageParser are created inline for each data source. Only the
      // dispatchers and service factory are shared.
      return WebViewDataSourceFactory.create(pixelPerfectModule, (CoroutineDispatchers) dispatchersProvider.get(), WebViewSettingsFactory.create(pixelPerfectModule), new WebPageParser(), (ServiceFactory) serviceFactoryProvider.get());
    }

    MessageStore createMessageStore() {
      return MessageStoreFactory.create(chatModule, (Database) databaseProvider.get());
    }

    AuthRepository createAuthRepository() {
      return AuthRepositoryFactory.create(authModule, (AuthApi) authApiProvider.get());
    }

    /**
     * The return type is Object, so callers must cast. A mismatch fails only at run time.
     */
    Object createContentLegacyRepo() {
      return ContentLegacyRepositoryFactory.create(contentLegacyRepositoryModule, createLegacyContentDao(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (LocaleResources) localeResourcesProvider.get());
    }

    ChatCacheStore createChatCacheStore() {
      return ChatCacheStoreFactory.create(chatModule, (HttpClient) httpClientProvider.get(), (UserNameFormatter) userNameFormatterProvider.get(), (Logger) loggerProvider.get());
    }

    TopicRepository createTopicRepository() {
      return new TopicRepository((CoroutineDispatchers) dispatchersProvider.get(), (Database) databaseProvider.get(), (FeatureFlags) featureFlagsProvider.get(), (ContentCache) contentCacheProvider.get());
    }

    /**
     * Returns Object like the repository above. It builds its own DAO through
     * createLegacyContentDao instead of sharing the repository's DAO.
     */
    Object createLegacyDatabase() {
      return ContentLegacyDatabaseFactory.create(contentLegacyDatabaseModule, createLegacyContentDao());
    }

    AnalyticsLifecycleObserver createAnalyticsLifecycleObserver() {
      return new AnalyticsLifecycleObserver(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    LegacyRepository createLegacyRepository() {
      return LegacyRepositoryFactory.create(legacyModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (ContentResolver) contentResolverProvider.get(), (FileStorage) fileStorageProvider.get(), (Clock) clockProvider.get(), createLegacyContentSource());
    }

    MobileConfigurationSource createMobileConfigurationSource() {
      return new MobileConfigurationSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (ContentCache) contentCacheProvider.get());
    }

    /**
     * Building this also builds a SocialSharingRepository and therefore a new UserListSyncer on
     * each call.
     */
    Object createLegacyCommentsProvider() {
      return ContentLegacyCommentsFactory.create(contentLegacyCommentsModule, createLegacyContentDao(), createSocialSharingRepository(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    BookmarkLocalSource createBookmarkLocalSource() {
      return BookmarkLocalSourceFactory.create(bookmarkModule, (Database) databaseProvider.get());
    }

    AttachmentProvider createAttachmentProvider() {
      // createLegacyRepository runs on every call, so each AttachmentProvider has its own
      // LegacyRepository.
      return new AttachmentProvider(createLegacyRepository(), (TaskRunner) taskRunnerProvider.get());
    }

    PollRepository createPollRepository() {
      return new PollRepository((HttpClient) httpClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (ContentCache) contentCacheProvider.get());
    }

    BookmarkRemoteSource createBookmarkRemoteSource() {
      return BookmarkRemoteSourceFactory.create(bookmarkModule, (HttpClient) httpClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (LocaleResources) localeResourcesProvider.get());
    }

    FeedSync createFeedSync() {
      // Argument order matters. The secondary runner comes before the primary one, both typed
      // TaskRunner, so a swap goes unnoticed at compile time. Each FeedSync also builds its own
      // poll, topic and configuration sources.
      return new FeedSync((SessionManager) sessionManagerProvider.get(), createPollRepository(), createTopicRepository(), createMobileConfigurationSource(), (TaskRunner) secondaryTaskRunnerProvider.get(), (TaskRunner) taskRunnerProvider.get());
    }

    Preloader createPreloader() {
      return new Preloader(createPreloadTasks());
    }

    VkClient createVkClient() {
      return VkClientFactory.create(vkModule, createLocalFactory());
    }

    ExoPlayer createPlayer() {
      // The data source is the DoubleCheck-scoped binding 126, so all players built here share it
      // while each player is new.
      return ExoPlayerFactory.create(mediaModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (MediaDataSource) mediaDataSourceProvider.get());
    }

    LocalFactory createLocalFactory() {
      return LocalFactoryFactory.create(vkModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    CacheHandler createCacheHandler() {
      // Builds a new TopicRepository, not the one inside a FeedSync.
      return new CacheHandler((SessionManager) sessionManagerProvider.get(), createTopicRepository());
    }

    SyncStore createSyncStore() {
      return SyncStoreFactory.create(vkModule, (HttpClient) httpClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    AttachmentPicker.Factory createAttachmentPickerFactory() {
      return AttachmentPickerFactoryFactory.create(attachmentModule, createAttachmentStorage());
    }

    AttachmentDownloader createAttachmentDownloader() {
      return new AttachmentDownloader(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (Logger) loggerProvider.get());
    }

    NotificationRouter createNotificationRouter() {
      // Builds fresh page and path routers each time. The path router builds its own PathResolver.
      return new NotificationRouter((SessionManager) sessionManagerProvider.get(), createPageRouter(), createPathRouter(), (TaskRunner) taskRunnerProvider.get(), (SubscriptionNotifier) subscriptionNotifierProvider.get());
    }

    ZoneStore createZoneStore() {
      return ZoneStoreFactory.create(notificationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (LocaleResources) localeResourcesProvider.get(), createDateFormatter(), (UrlBuilder) urlBuilderProvider.get());
    }

    TagRouter createTagRouter() {
      return TagRouterFactory.create(routingModule, (TagStore) tagStoreProvider.get());
    }

    SyncConfig createSyncConfig() {
      return SyncConfigFactory.create(syncConfigModule, (Database) databaseProvider.get());
    }

    ArticleRouter createArticleRouter() {
      return ArticleRouterFactory.create(routingModule, createDatabaseBuilder());
    }

    ActivityTracker createActivityTracker() {
      return ActivityTrackerFactory.create(pushModule, (AccountManager) accountManagerProvider.get(), (HttpClient) httpClientProvider.get(), (NotificationIdGenerator) notificationIdGeneratorProvider.get());
    }

    DatabaseBuilder createDatabaseBuilder() {
      return new DatabaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (UrlBuilder) urlBuilderProvider.get());
    }

    SubscriptionManager createSubscriptionManager() {
      // Heavy: each call builds a request executor, notification tracker, ZoneStore,
      // ActivityTracker, content type helpers, a full ContentRepository and SyncConfig. Cache the
      // result when it is used repeatedly.
      return new SubscriptionManager((AccountManager) accountManagerProvider.get(), (SessionManager) sessionManagerProvider.get(), createRequestExecutor(), (RequestQueue) requestQueueProvider.get(), createNotificationTracker(), createZoneStore(), createActivityTracker(), createContentTypeResolver(),
          createContentTypeMapper(), createContentRepository(), (TaskRunner) taskRunnerProvider.get(), (SubscriptionStore) subscriptionStoreProvider.get(), createSyncConfig(), (UserNameFormatter) userNameFormatterProvider.get(), (ContentNotifier) contentNotifierProvider.get(),
          (ContentListener) contentListenerProvider.get());
    }

    PathRouter createPathRouter() {
      return PathRouterFactory.create(routingModule, createPathResolver());
    }

    /**
     * Shares the MediaCache type with createOfflineMediaCache. The two differ only by factory, so
     * pick by method name.
     */
    MediaCache createMediaCache() {
      return MediaCacheFactory.create(mediaModule, (CoroutineDispatchers) dispatchersProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    PathResolver createPathResolver() {
      return new PathResolver(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (HttpClient) httpClientProvider.get(), (UserNameFormatter) userNameFormatterProvider.get());
    }

    ReportSender createReportSender() {
      return ReportSenderFactory.create(messagesModule, (UrlBuilder) urlBuilderProvider.get());
    }

    PageRouter createPageRouter() {
      return PageRouterFactory.create(routingModule, (PageStore) pageStoreProvider.get());
    }

    MessageSender createMessageSender() {
      return MessageSenderFactory.create(messagesModule, (CoroutineDispatchers) dispatchersProvider.get(), createReportSender(), (ChannelRegistry) channelRegistryProvider.get(), (SubscriptionNotifier) subscriptionNotifierProvider.get(), (SessionManager) sessionManagerProvider.get(),
          (LocaleStore) localeStoreProvider.get());
    }

    PinRouter createPinRouter() {
      return PinRouterFactory.create(routingModule, (PinStore) pinStoreProvider.get());
    }

    SearchClient createSearchClient() {
      return SearchClientFactory.create(searchModule, (SearchApi) searchApiProvider.get(), (ServiceFactory) serviceFactoryProvider.get());
    }

    MetadataSource createMetadataSource() {
      return MetadataSourceFactory.create(mediaModule, (Database) databaseProvider.get(), (FeatureFlags) featureFlagsProvider.get());
    }

    DocumentRouter createDocumentRouter() {
      return DocumentRouterFactory.create(routingModule, createDocumentStore());
    }

    CommentStore createCommentStore() {
      return CommentStoreFactory.create(legacyModule, (HttpClient) httpClientProvider.get());
    }

    RemoteConfig createRemoteConfig() {
      return RemoteConfigFactory.create(mediaModule, (CoroutineDispatchers) dispatchersProvider.get(), (ContentResolver) contentResolverProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (HttpClient) httpClientProvider.get(),
          (NetworkSettings) networkSettingsProvider.get(), (Logger) loggerProvider.get());
    }

    DocumentStore createDocumentStore() {
      return new DocumentStore((DocumentApi) documentApiProvider.get());
    }

    SyncScheduler createSyncScheduler() {
      return new SyncScheduler(createCommentStore(), (ContentCache) contentCacheProvider.get(), (UploadQueue) uploadQueueProvider.get(), (TaskRunner) taskRunnerProvider.get());
    }

    AuthEnvironment createAuthEnvironment() {
      // Every call creates a new ExoPlayer and MediaSessionCompat. Callers own both and must
      // release them.
      return AuthEnvironmentFactory.create(mediaModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (CoroutineDispatchers) dispatchersProvider.get(), createPlayer(), createMediaSession());
    }

    LinkBuilder createLinkBuilder() {
      return LinkBuilderFactory.create(linkModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Same return type as createMediaCache but built by the offline factory, so it is a separate
     * cache.
     */
    MediaCache createOfflineMediaCache() {
      return OfflineMediaCacheFactory.create(mediaModule, (CoroutineDispatchers) dispatchersProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    FileFetcher createFileFetcher() {
      // The two trailing TaskRunner arguments are primary then secondary. That is the reverse of
      // FeedSync's order, and swapping them compiles silently. This also builds a SettingsSource,
      // and through it a full ContentRepository.
      return FileFetcherFactory.create(homeModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (SessionManager) sessionManagerProvider.get(), createDateFormatter(), (ContentCache) contentCacheProvider.get(), (ContentStore) contentStoreProvider.get(),
          (UploadQueue) uploadQueueProvider.get(), (UserNameFormatter) userNameFormatterProvider.get(), createSettingsSource(), createReferenceStore(), createFeedFilter(), createFeedMapper(), (LocaleResources) localeResourcesProvider.get(), createContentTypeResolver(),
          (UserStore) userStoreProvider.get(), (TaskRunner) taskRunnerProvider.get(), (TaskRunner) secondaryTaskRunnerProvider.get());
    }

    ReferenceStore createReferenceStore() {
      return ReferenceStoreFactory.create(postsModule, (CoroutineDispatchers) dispatchersProvider.get(), (Database) databaseProvider.get(), (ContentStore) contentStoreProvider.get(), (ContentCache) contentCacheProvider.get(),
          (UploadQueue) uploadQueueProvider.get());
    }

    OpenHelper createOpenHelper() {
      return OpenHelperFactory.create(coreModule, (UserStore) userStoreProvider.get());
    }

    SettingsSource createSettingsSource() {
      // Each SettingsSource wraps its own new ContentRepository.
      return SettingsSourceFactory.create(homeModule, createContentRepository());
    }

    VoteStore createVoteStore() {
      return VoteStoreFactory.create(postsModule, (HttpClient) httpClientProvider.get(), (CoroutineDispatchers) dispatchersProvider.get(), (ContentStore) contentStoreProvider.get(), (ContentCache) contentCacheProvider.get(),
          (UserNameFormatter) userNameFormatterProvider.get(), (UploadQueue) uploadQueueProvider.get(), (Logger) loggerProvider.get());
    }

    ImageLoader createImageLoader() {
      return ImageLoaderFactory.create(coreModule, (UserStore) userStoreProvider.get());
    }

    ContentRepository createContentRepository() {
      // Builds its own CommentStore, AttachmentUploader, media and legacy repositories and content
      // type helpers on every call, so separate ContentRepository instances share only what comes
      // from providers.
      return ContentRepositoryFactory.create(homeModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (SessionManager) sessionManagerProvider.get(), (HttpClient) httpClientProvider.get(), (ContentResolver) contentResolverProvider.get(),
          (LocaleResources) localeResourcesProvider.get(), (JobIdGenerator) jobIdGeneratorProvider.get(), createCommentStore(), (RequestEventListener) requestEventListenerProvider.get(), (Clock) clockProvider.get(), createAttachmentUploader(), createMediaRepository(),
          createLegacyRepository(), createContentTypeResolver(), createContentTypeMapper(), (ContentCache) contentCacheProvider.get(), (ContentStore) contentStoreProvider.get(), (UploadQueue) uploadQueueProvider.get());
    }

    @Override
    public void inject(MicrosoftBroadcastReceiver receiver) {
      injectMicrosoftBroadcastReceiver(receiver);
    }

    RequestFactory createRequestFactory() {
      return RequestFactoryFactory.create(requestModule, (Database) databaseProvider.get(), (FeatureFlags) featureFlagsProvider.get());
    }

    Encryptor createEncryptor() {
      return EncryptorFactory.create(coreModule, (UserStore) userStoreProvider.get());
    }

    AppFactory createAppFactory() {
      // The most expensive call here. It builds a FileFetcher, which includes a ContentRepository,
      // plus an AttachmentProvider with a LegacyRepository and a SyncScheduler with its own
      // CommentStore, all fresh each time.
      return AppFactoryFactory.create(homeModule, createFileFetcher(), createLegacySyncSource(), createAttachmentProvider(), createSyncScheduler(), createHomeWidgetLoader(), (LocaleResources) localeResourcesProvider.get(), (Executor) executorProvider.get());
    }
  }
}
