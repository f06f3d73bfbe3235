package app.di3;

import android.app.Activity;
import androidx.lifecycle.SavedStateHandle;
import analytics3.AnalyticsModule;
import app.api.ApiModule;
import app.api.RetrofitModule;
import app.database4.AppDatabase;
import app.owner.OwnerDatabase;
import app.di4.CnConfigFactory;
import app.di4.CnProfileFactory;
import app.di4.CnSettingsFactory;
import usecase.GetNotificationSettingsUseCase;
import device.UserDeviceRepository;
import app.notification.PushDeviceManager;
import notification.viewmodel.NotificationCenterFragmentFieldInjector;
import com.calvinor.android.http.model.MoshiConfig;
import app.api.ConnectivityModule;
import app.api.NetworkModule;
import app.chat.di.ChatModule;
import app.clipboard.ClipboardModule;
import app.community.di.CommunityDataModule;
import app.community2.CommunityRepositoryFactory;
import app.content.factory.RepositoryFactory;
import app.di2.AppModule;
import app.di4.DataSourceModule;
import app.wiring.Services;
import app.factory.ComponentFactory;
import app.feed.di.GarriVioFactory;
import app.features.legacy.ContentLegacyModule;
import app.modules2.ProvidersModule;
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
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import com.google.common.collect.ImmutableMap;
import data.factory.LoaderFactory;
import sync.requests.GroupModule;
import sync.requests.PosterFactory;
import app.flow.SharedFlowFactory;
import app.webpages.WebPageArgs;
import app.labels.LabelResources;
import download.DownloadModule;
import events.EventModule;
import events.GalleryModule;
import theme.ThemeModule;
import client.ClientModule;
import app.sync.SyncModule;
import notification.di.NotificationModule;
import menu.MenuModule;
import navigation.ExploreModule;
import navigation.HeaderModule;
import navigation.KeyModule;
import navigation.RouteModule;
import profile.ProfileModule;
import permissions.PermissionModule;
import push.PushModule;
import translation.TranslationModule;
import settings.SettingsModule;
import notifications.ChannelStoreModule;
import app.reactions.ReactionModule;
import app.account.MobileConfigurationRemoteRepository;
import app.account.MobileConfigurationSource;
import analytics3.AnalyticsLifecycleObserver;
import app.community4.CommunityFollowManager;
import app.community4.CommunityLocalDataSource;
import app.error2.LogManager;
import app.feature4.FeatureFlagChecker;
import auth.intune.IntuneManager;
import java.util.Collections;
import startup.initializers.InitializerRunner;
import startup.initializers.MonitorInitializer;
import usecase.DatabaseTaskHandler;
import workers.AppWorkerFactory;
import app.auth.AuthModule;
import app.auth.AuthRepositoryFactory;
import app.bookmark.BookmarkLocalSourceFactory;
import app.bookmark.BookmarkModule;
import app.bookmark.BookmarkRemoteSourceFactory;
import app.bookmarks.BookmarkLocalSource;
import app.bookmarks.BookmarkRemoteSource;
import app.cache.CacheHandler;
import app.configuration.FeatureStateStore;
import app.caching.TopicRepository;
import app.calendar.CalendarModule;
import app.chat.MessageStoreFactory;
import app.chatdata.MessageStore;
import app.comments.CommentsModule;
import app.content.ContentModule;
import app.account2.SingleAccountClientProvider;
import app.account2.IdentityProviderTypeLocalDataSource;
import app.core.DocumentApi;
import app.core.LocaleStore;
import app.core.ServiceFactory;
import app.account2.OwnerUseCase;
import app.account2.WorkScheduler;
import app.coroutines.FeatureFlags;
import app.db.Database;
import app.directory.DirectoryModule;
import app.history.SearchHistoryModule;
import app.home.HomeFeedModule;
import app.home.HomeLayoutModule;
import app.home.HomeModule;
import app.home.HomeWidgetModule;
import app.home.SettingsSourceFactory;
import app.content9.ContentRepository;
import app.homedata.SettingsSource;
import app.jobs.JobIdGenerator;
import app.comment2.CommentStore;
import app.legacy.ContentCache;
import app.legacy.ContentStore;
import app.legacy.SearchClient;
import app.legacysync.LegacyModule;
import app.linking.LinkBuilderFactory;
import app.linking.LinkModule;
import app.links.DatabaseBuilder;
import app.links.DocumentStore;
import app.links.PageStore;
import app.links.PathResolver;
import app.links.PinStore;
import app.links.TagStore;
import logging.Logger;
import app.media.AuthEnvironmentFactory;
import app.media.ContentResolverSourceFactory;
import app.media.ExoPlayerFactory;
import app.media.MediaModule;
import app.media.MediaSessionFactory;
import app.media.MetadataSourceFactory;
import app.media.SearchRepositoryFactory;
import app.messages.MessageSenderFactory;
import app.messages.MessagesModule;
import app.messages.ReportSenderFactory;
import app.auth.inject.MicrosoftBroadcastReceiverFieldInjector;
import app.auth.inject.MicrosoftBroadcastReceiverInjector;
import app.network.HttpClient;
import app.network.MediaDataSource;
import app.network.NetworkServiceModule;
import app.network.NetworkSettings;
import notifications.DeleteReceiverInjector;
import app.notification.NotificationIdGenerator;
import app.notification.ZoneStore;
import app.notification.ZoneStoreFactory;
import app.outbox.MessageSender;
import app.outbox.ReportSender;
import app.pages.PagesModule;
import app.pixelperfect.PixelPerfectModule;
import app.helpers.DispatcherProvider;
import app.platform.FileStorage;
import app.helpers.LanguageProvider;
import app.player2.PlayerController;
import app.player.ContentResolverSource;
import app.player2.MediaCache;
import app.player.MetadataSource;
import app.playvideo.GalleryVideoDataSource;
import app.playvideo.PlayVideoPreviewRepository;
import app.featureflag.RemoteConfig;
import app.player.SearchRepository;
import app.player.UploadQueue;
import app.comment2.CommentStore;
import app.comment2.CommentService;
import app.posts.ReferenceStoreFactory;
import app.posts.VoteStoreFactory;
import profile.ProfileModule;
import app.push.ActivityTracker;
import app.push.ActivityTrackerFactory;
import push.PushModule;
import app.reactions.ReactionModule;
import app.links.ApplicationUpdatedReceiverFieldInjector;
import app.clock.Clock;
import app.links.LocaleChangedReceiverFieldInjector;
import app.remote.RemoteModule;
import app.feature3.HighlightableFeatureController;
import app.feature3.MobileConfigRepository;
import app.feature3.SocialSharingRepository;
import app.requestdata.RequestFactory;
import app.requests.RequestFactoryFactory;
import app.requests.RequestModule;
import app.requests.RequestSettingsModule;
import app.state2.Toggleable;
import app.state2.Normalizer2;
import app.routers.NotificationRouter;
import app.routers.PageRouter;
import app.routers.PathRouter;
import app.routers.PinRouter;
import app.state2.PreferenceStore;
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
import app.search.SearchModule;
import app.searchapi.SearchApi;
import app.share.LinkBuilder;
import app.startup.AttachmentDownloader;
import app.state.ApplicationStateHolder;
import app.stories.StoriesModule;
import notification.usecase.NotificationChannelDataSource;
import app.subscriptions.SubscriptionManager;
import app.subscriptions.SubscriptionNotifier;
import app.subscriptions.SyncConfig;
import sync.requests.RequestEventListener;
import app.sync.SyncModule;
import app.sync.SyncWorkerModule;
import sync.requests.UserListSyncer;
import sync.requests.SyncerFactory;
import app.syncconfig.SyncConfigFactory;
import app.syncconfig.SyncConfigModule;
import app.result3.UserNameFormatter;
import app.tracking.AppLifecycleTracker;
import app.documentlist.AttachmentSenderFactory;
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
import app.widget.WidgetModule;
import android.content.ContentResolver;
import android.support.v4.media.session.MediaSessionCompat;
import androidx.media3.exoplayer.ExoPlayer;
import com.calvinor.android.CalviNorApplication;
import com.calvinor.android.content.AppVersionStore;
import com.calvinor.android.content.ApplicationUpdatedReceiver;
import com.calvinor.android.content.LocaleChangedReceiver;
import com.calvinor.android.features.attachment.MediaPickerViewModel;
import app.media3.MediaPickerInteractor;
import com.calvinor.android.features.authentication.AuthRepository;
import com.calvinor.android.features.authentication.MicrosoftClientUseCase;
import com.calvinor.android.features.authentication.MicrosoftBroadcastReceiver;
import com.calvinor.android.features.contentlegacy.ContentViewModelFactoryHiltModule;
import com.calvinor.android.features.contentlegacy.LinkViewModelFactoryHiltModule;
import com.calvinor.android.features.contentlegacy.UserListViewModelFactoryHiltModule;
import com.calvinor.android.features.notification.DeleteSystemNotificationReceiver;
import com.calvinor.android.features.notification.MarkAsReadSystemNotificationReceiver;
import com.calvinor.android.features.notification.MarkAsReadReceiverInjector;
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import java.util.concurrent.Executor;
import app.base2.NotificationChannelHelper;
import analytics.AnalyticsDatabaseProvider;
import analytics.AnalyticsEventProvider;
import analytics3.CoveoAnalyticsTracker;
import analytics3.FirebaseAnalyticsTracker;
import analytics3.InternalAnalyticsTracker;
import analytics3.PendoTrackingManager;
import analytics.AnalyticsDatabase;
import android.app.Service;
import android.content.Context;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.WorkerParameters;
import app.account.OrganizationPreferences;
import app.sync2.RefreshResolver;
import bookmarks.BookmarksModule;
import app.database2.CacheStore;
import app.calendar.CalendarModule;
import channels.ChannelConfiguration;
import notification.usecase.NotificationChannelDataSource;
import app.chat.user.ChatRepositoryImpl;
import app.chat.user.IgnoredChannels;
import com.calvinor.android.content.AppPreferences;
import com.calvinor.android.features.authentication.RefreshCoreMobileConfigurationWorker;
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorker;
import com.calvinor.android.features.authentication.RefreshOwnerWorker;
import com.calvinor.android.features.authentication.RefreshTokenWorker;
import com.calvinor.android.features.contentlegacy.LegacyContentDataModule;
import com.calvinor.android.features.contentlegacy.LegacyContentModule;
import com.calvinor.android.features.core.RefreshInstanceWorker;
import com.calvinor.android.features.deeplink.RefreshDeepLinkConfigurationWorker;
import app.comments.CommentsModule;
import common.ApplicationScope;
import app.helpers.DispatcherProvider;
import community.CommunityModule;
import connectivity.NetworkMonitor;
import contents.ContentDocumentProvider;
import app.content.ContentModule;
import contents.ContentSearchProvider;
import app.di4.CnAccountFactory;
import app.di4.CnBundleFactory;
import app.di4.CnRepositoryFactory;
import app.di4.CnLoggerFactory;
import app.di4.CnMessagingFactory;
import app.di4.CnNavigationFactory;
import app.di4.CnPreferencesFactory;
import app.di4.CnSessionFactory;
import app.di4.CnSyncFactory;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import app.database.cleanup.DatabaseCleaner;
import analytics.AnalyticEventStore;
import analyticsdomain.AppInfoDataSource;
import app.analytics2.AppInfo;
import app.prefs.KeyValueStore;
import events.GalleryModule;
import app.network.HttpClient;
import rest.RestClient;
import app.labels.ActionIconResolver;
import icons.IconModule;
import identity.DeviceInfo;
import app.core.AppContainer;
import coil.ImageLoader;
import installation.InstallationIdDataSource;
import app.data.ContentField;
import app.instance.domain.CoreDataSource;
import instance.InstanceSettingsRepository;
import app.datadog.DatadogLogger;
import media.MediaRepository;
import network.ApiBatchProvider;
import network.ApiCacheProvider;
import app.api.ApiClient2;
import app.api.VersionedApiClientFactory;
import network.ApiHeadersProvider;
import network.ApiInterceptorProvider;
import network.ApiMoshiAdapterProvider;
import network.ApiRequestProvider;
import network.ApiRetrofitProvider;
import app.api.ApiClientFactoryNoContext;
import app.api.ApiClientFactory;
import network.ApiServiceProvider;
import network.ApiServices;
import network.ApiStreamProvider;
import app.api.AuthTokenInterceptor;
import app.api.AuthTokenInterceptor2;
import app.api.EndpointInterceptor;
import network.EndpointInterceptorListProvider;
import network.HttpClientConfig;
import app.api.ApiHttpClient;
import com.squareup.moshi.Moshi;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import app.api.LoginClient;
import app.api.KgApiClientFactory;
import app.core.ServiceFactory;
import notifications.NotificationChannelManager;
import androidx.work.WorkManager;
import sync.requests.RequestEventListener;
import sync.requests.PosterProvider;
import app.links.TimeProvider;
import app.modules2.ReactionsPresenterFactory;
import app.modules2.ChatPresenterFactory;
import reactions.ReactionsDataModule;
import reactions.ReactionsModule;
import scheduling.BackgroundScheduler;
import app.account2.HostProvider;
import app.account2.LoginRemoteDataSource;
import app.account2.OrganizationLocalisationLocalDataSource;
import app.account2.OrganizationTokenLocalDataSource;
import app.account2.OwnerLocalDataSource;
import account.OwnerRemoteDataSource;
import app.account2.OwnerUseCase;
import app.di2.ApiProvider;
import app.di2.ArticleProvider;
import app.di2.CommentProvider;
import app.di2.FeedProvider;
import app.di2.LikeProvider;
import app.di2.MentionProvider;
import app.di2.NotificationProvider;
import app.di2.ReaderProvider;
import app.di2.ReportProvider;
import app.di2.ResolverProvider;
import app.di2.ScreenProvider;
import app.di2.SessionProvider;
import app.di2.SubscriptionProvider;
import app.di2.VoteProvider;
import sharing.SharingModule;
import storage.StorageModule;
import app.player2.StringMapper;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import styling.ThemeResolver;
import tracking.AnalyticsConfig;
import java.util.List;
import com.calvinor.android.analytics.domain.AnalyticsCleanService;
import com.calvinor.android.analytics.domain.AnalyticsFlushService;
import com.calvinor.android.analytics.domain.AnalyticsUseCase;
import com.calvinor.android.content.FirebasePushService;
import com.calvinor.android.features.base.InitCoreMobileConfigurationService;
import com.calvinor.android.features.base.InitMobileConfigurationService;
import com.calvinor.android.features.notification.PushReceptionService;
import com.calvinor.android.features.notification.RegistrationService;
import app.clock.Clock;
import app.base.InitCoreModule;
import app.base.InitModule;
import common.ApplicationScope;
import coroutines.Dispatcher;
import crash.CrashModule;
import identity.DeviceInfo;
import app.feed5.FeedRepository;
import app.coroutines.FeatureFlags;
import help.HelpModule;
import learning.LearningModule;
import localization.LocalizationModule;
import app.links.FirebasePushServiceFieldInjector;
import messaging.PushTokenStore;
import network.DownloadClient;
import network.EndpointResolver;
import network.FileStore;
import network.ImageDownloader;
import notifications.NotificationCounter;
import notifications.NotificationRepository;
import app.state2.PreferenceStore;
import notifications.PushServiceInjector;
import notifications.RegistrationServiceInjector;
import repository.DeviceRepository;
import repository.SettingsRepository;
import app.login.UserRepository;
import rest.RestClient;
import app.routers.NotificationRouter;
import app.account2.OwnerUseCase;
import spaces.SpacesModule;
import app.stories.StoriesModule;
import surveys.SurveysModule;
import tags.TagsModule;
import themes.ThemesModule;
import tracking.AnalyticsCleanServiceInjector;
import tracking.AnalyticsFlushServiceInjector;
import tracking.ScreenTracker;
import app.account2.OwnerLocalDataSource;
import usecase.GetCustomerUseCase;
import usecase.GetDirectoriesUseCase;
import usecase.GetFeaturesUseCase;
import usecase.GetInstanceUseCase;
import usecase.GetLanguageUseCase;
import usecase.GetMenuUseCase;
import usecase.GetSessionUseCase;
import usecase.GetThemeUseCase;
import usecase.GetWidgetsUseCase;
import users.UsersModule;
import webpages.WebpagesModule;
import com.calvinor.android.features.app.directory.AppDirectoryActivity;
import com.calvinor.android.features.info.AdditionalInfoActivity;
import com.calvinor.android.features.space.SpaceDetailsActivity;
import com.calvinor.android.features.space.screen.about.SpaceAboutActivity;
import app.base2.BaseActivityInjector;
import app.base2.BaseComponentActivityInjector;
import app.chat.ui.ConversationInjector;
import app.content3.ContentDetailsActivityBinder;
import app.documentlist.ImageGalleryBinder;
import app.enrollmentlist.EnrollmentListViewModel;
import app.feed3.FeedActivityBinder;
import app.features.legacy.StreamListActivityFieldSetter;
import app.helpcenter.HelpCenterInjections;
import app.journey2.JourneyHomeBinder;
import app.links.CalviNorIntents;
import app.media3.KeyProvider;
import app.media3.StringConverter;
import app.media3.SuffixConverter;
import app.owner.viewmodel.OwnerViewModelInjector;
import appintent.AppIntentActivityInjector;
import assignmentlist.AssignmentListViewModel;
import app.auth.inject.AuthenticatorActivityFieldInjector;
import chat.channel.list.ChatChannelListInjector;
import com.calvinor.android.features.appintent.AppIntentActivity;
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity;
import com.calvinor.android.features.attachment.MediaPickerActivity;
import com.calvinor.android.features.attachment.WidgetFileListActivity;
import com.calvinor.android.features.authentication.AuthenticatorActivity;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity;
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity;
import com.calvinor.android.features.community.ui.feed.FeedActivity;
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity;
import com.calvinor.android.features.community.ui.list.CommunityListActivity;
import com.calvinor.android.features.connector.ConnectorActivity;
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;
import com.calvinor.android.features.contentlegacy.StreamListActivity;
import com.calvinor.android.features.contentlegacy.WidgetContentListActivity;
import com.calvinor.android.features.contentlegacy.WidgetLinkListActivity;
import com.calvinor.android.features.contentlegacy.WidgetUserListActivity;
import com.calvinor.android.features.helpcenter.screen.main.HelpCenterActivity;
import com.calvinor.android.features.history.screen.main.HistoryActivity;
import com.calvinor.android.features.home.HomeActivity;
import com.calvinor.android.features.homepage.screen.HomepageActivity;
import com.calvinor.android.features.garlaria.screen.main.GarlaRiaActivity;
import com.calvinor.android.features.journeys.screen.enrollmentDetails.EnrollmentDetailsActivity;
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity;
import com.calvinor.android.features.journeys.screen.home.JourneyHomeActivity;
import com.calvinor.android.features.learning.screen.learningpage.LearningPageActivity;
import com.calvinor.android.features.cybeRex.ui.list.CybeRexListActivity;
import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListActivity;
import com.calvinor.android.features.microapp.screen.MicroAppActivity;
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListActivity;
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity;
import com.calvinor.android.features.valdenor.screen.ValdeNorActivity;
import com.calvinor.android.features.post.ui.details.PostDetailsActivity;
import com.calvinor.android.features.post.ui.details.PostDetailsActivityInjector;
import com.calvinor.android.features.post.ui.details.PostDetailsViewModel;
import com.calvinor.android.features.settings.ui.licenses.LicensesActivity;
import com.calvinor.android.features.settings.ui.notification.NotificationSettingsActivity;
import com.calvinor.android.features.shortcut.ManageShortcutsActivity;
import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity;
import com.calvinor.android.features.stream.screen.contentlist.StreamContentListActivity;
import com.calvinor.android.features.user.directory.UserDirectoryActivity;
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity;
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity;
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity;
import com.calvinor.android.features.webpages.screen.WebpagesActivity;
import app.journey3.EnrollmentItemDetailsBinder;
import dagger.internal.Provider;
import garlaria.GarlaRiaInjector;
import navigationnode.NavigationNodeListInjector;
import notificationsettings.NotificationSettingsInjector;
import video.VideoGalleryInjector;
import webpages.compose.WebpagesComposeInjector;
import base.BaseSimpleActivityInjector;
import renneza.ui.RenneZaViewModel;
import gardelor.GardeLorViewModel;
import app.helpers.LanguageProvider;
import app.community4.CommunityRepository;
import app.account2.OwnerLocalDataSource;
import app.account2.OwnerUseCase;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import helpcenter.HelpCenterProvider;
import app.links.AppIntents;
import qrcode2.GenerateQrCodeUseCase;
import qrcode.QrCodeRenderer;
import app.deeplink2.LinkResolver;
import app.deeplink.AppConfigRepository;
import app.cookies.CookieRepository;
import app.cookies.CookieSync;
import app.api.LoginClientProvider;
import app.deeplink.OrganizationConfigPreferences;
import notification.usecase.NotificationCenterLocalDataSource;
import notification.usecase.NotificationUseCaseFactory;
import notification.usecase.RemoteNotificationDataSource;
import app.post.PostUseCaseFactory;
import search.SearchActivityInjector;
import settings.SettingsActivityInjector;
import social.SocialDashboardActivityInjector;
import task.TaskHandler;
import theme.ThemeManager;
import androidx.fragment.app.Fragment;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity;
import com.calvinor.android.features.contentlegacy.SaveContentCommentActivity;
import com.calvinor.android.features.post.ui.save.SavePostActivity;
import com.calvinor.android.features.community.SavePostCommentActivity;
import com.calvinor.android.features.post.ui.save.SelectLanguageActivity;
import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity;
import com.calvinor.android.features.preferredlang.PreferredLanguageActivity;
import com.calvinor.android.features.report.ui.center.ReportCenterActivity;
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity;
import com.calvinor.android.features.report.ui.user.ReportUserActivity;
import com.calvinor.android.features.savedItems.screen.main.SavedItemActivity;
import com.calvinor.android.features.search.screen.SearchActivity;
import com.calvinor.android.features.settings.ui.main.SettingsActivity;
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity;
import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerActivity;
import com.calvinor.android.features.garrilio.ui.signin.SocialNetworkSignInActivity;
import com.calvinor.android.features.user.directory.ui.search.SearchUserActivity;
import com.calvinor.android.features.app.directory.AppDirectoryEntryFragment;
import com.calvinor.android.features.app.directory.AppDirectoryFragment;
import com.calvinor.android.features.attachment.CategoryListFragment;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsFragment;
import com.calvinor.android.features.contentlegacy.WidgetLinkListFragment;
import com.calvinor.android.features.contentlegacy.WidgetUserListFragment;
import java.util.Map;
import com.calvinor.android.features.attachment.DocumentListFragment;
import com.calvinor.android.features.attachment.FileExplorerFragment;
import com.calvinor.android.features.attachment.MediaPickerCartFragment;
import com.calvinor.android.features.authentication.LoginMailFragment;
import com.calvinor.android.features.authentication.LoginSsoPickProviderFragment;
import com.calvinor.android.features.authentication.SamlSignInFragment;
import com.calvinor.android.features.authentication.TermsFragment;
import com.calvinor.android.features.authentication.ui.policies.PoliciesFragment;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragment;
import com.calvinor.android.features.chat.ui.channel.details.ConversationFragmentLegacy;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragmentLegacy;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment;
import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment;
import com.calvinor.android.features.community.ui.feed.FeedFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterTagFragment;
import com.calvinor.android.features.community.ui.list.CommunityListFragment;
import com.calvinor.android.features.content.screen.details.ContentDetailsFragment;
import com.calvinor.android.features.contentlegacy.StreamListFragment;
import com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment;
import com.calvinor.android.features.explore.ExploreFragment;
import com.calvinor.android.features.homepage.screen.HomepageFragment;
import com.calvinor.android.features.magiclink.screen.main.MagicLinkFragment;
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListFragment;
import com.calvinor.android.features.notification.ui.center.NotificationCenterFragment;
import com.calvinor.android.features.valdenor.screen.ValdeNorFragment;
import com.calvinor.android.features.post.ui.save.PostStatusSelectorDialogFragment;
import com.calvinor.android.features.post.ui.save.PostTypeSelectorDialogFragment;
import com.calvinor.android.features.post.ui.save.SavePostFragment;
import com.calvinor.android.features.post.ui.save.TagSelectorDialogFragment;
import com.calvinor.android.features.report.ui.center.ReportCenterFragment;
import com.calvinor.android.features.report.ui.details.ReportDetailsFragment;
import com.calvinor.android.features.report.ui.user.ReportUserFragment;
import com.calvinor.android.features.settings.ui.main.SettingsFragment;
import com.calvinor.android.features.social.userlike.ui.UserLikeListBottomSheetFragment;
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardFragment;
import com.calvinor.android.features.garrilio.ui.selectsharer.SelectSharerProviderBottomSheetFragment;
import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerFragment;
import com.calvinor.android.features.garrilio.ui.signin.SocialNetworkSignInFragment;
import com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragment;
import com.calvinor.android.features.user.directory.ui.directory.UserDirectoryFragment;
import com.calvinor.android.features.user.directory.ui.search.SearchUserFragment;
import app.account2.HostProvider;
import app.account2.LocalisationRepository;
import app.account2.OwnerLocalDataSource;
import app.deeplink2.LinkResolver;
import com.calvinor.android.features.app.directory.AppDirectoryMainFragment;
import com.calvinor.android.features.attachment.AddLinkDialogFragment;
import com.calvinor.android.features.attachment.AddLinkDialogFragmentMembersInjector;
import com.calvinor.android.features.authentication.LaunchFragment;
import com.calvinor.android.features.authentication.LoginPickOrganizationFragment;
import com.calvinor.android.features.authentication.LoginSsoMailFragment;
import com.calvinor.android.features.authentication.LoginSsoWorkplaceFragment;
import com.calvinor.android.features.authentication.SignInFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterPostTypeFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterRelevantCommentFragment;
import com.calvinor.android.features.contentlegacy.WidgetContentListFragment;
import com.calvinor.android.features.contentlegacy.WidgetContentListFragmentInjector;
import com.calvinor.android.features.history.screen.main.HistoryFragment;
import com.calvinor.android.features.info.AdditionalInfoFragment;
import com.calvinor.android.features.learning.screen.learningpage.LearningPageFragment;
import com.calvinor.android.features.cybeRex.ui.list.CybeRexListFragment;
import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListFragment;
import com.calvinor.android.features.permission.ui.PermissionBottomSheetFragment;
import com.calvinor.android.features.preferredlang.PickPreferredLanguageFragment;
import com.calvinor.android.features.preferredlang.SettingsPreferredLanguageFragment;
import com.calvinor.android.features.savedItems.screen.main.SavedItemFragment;
import com.calvinor.android.features.search.screen.SearchFragment;
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsFragment;
import com.calvinor.android.features.video.screen.gallery.VideoGalleryFragment;
import com.calvinor.android.features.webpages.screen.WebpagesFragment;
import app.coroutines.FeatureFlags;
import usecase.ContentUseCase;
import usecase.ProfileUseCase;
import userprofile.UserProfileDetailsFragmentInjector;
import webpages.WebpagesFragmentInjector;
import telbetro.TelbeTroViewModel;
import analytics3.AnalyticsListener;
import homepage.calltoaction.CallToActionViewModel;
import app.calltoaction.section.CallToActionData;
import com.calvinor.android.features.stream.screen.contentlist.StreamContentListViewModel;
import app.account2.OwnerUseCase;
import eventbus.EventBusProvider;
import eventbus.EventBusProvider_ProvideEventBusFactory;
import app.media3.DisplayNameResolver;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.Flow;
import locale.LocaleSettings;
import app.navigation6.NavigationStore;
import auth.otp.OtpRepository;
import app.result7.ValdeNorRepository;
import app.pelvedex.ValdeNorSectionViewModel;
import app.player.ui.ShortcutsSectionViewModel;
import app.links.TimeProvider;
import app.welcome.WelcomeSectionViewModel;

/**
 * Holds the nested builder and component types for the application graph, with a single
 * application component at the root. Activity-retained, view-model and activity components each
 * keep a reference to their parent so that bindings scoped higher up are shared instead of
 * rebuilt.
 */
// Generated dependency graph: builders and components for the activity-retained, activity,
// service and view-model scopes.
// Component whose nested ActivityComponentImpl injects dependencies into many activity classes.
// Builders for the retained, activity, fragment and view-model components, and the part of the
// activity component that injects activities and creates activity-level objects.
/**
 * Holds the component builders and the fragment-level component that wire dependencies into
 * activities and fragments.
 */
// Generated dependency graph holding the builders and implementations of the app's components.
public abstract class DaggerAppComponent {
    public static Builder builder() {
        return new Builder();
    }

    /** Takes the application context module, the one module the graph cannot create itself. */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder contextHolder(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public DependencyBindings build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new AppComponentImpl(applicationContextModule);
        }
    }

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
            this.activity = Preconditions.checkNotNull(activity);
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
    private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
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
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }
    }

    /**
     * Application-wide component. Every Provider field is filled once by the initializeGroup
     * methods and then read by dependent bindings. A field that is read before its group has run
     * is still null, so the groups must finish before the component is used.
     */
    private static final class AppComponentImpl extends DependencyBindings {
        Provider busProvider;
        Provider communityLocalDataSourceProvider;
        Provider communityProvider;
        Provider chatConnectionManagerProvider;
        Provider valdeNorRepositoryProvider;
        Provider notificationRemoteDataSourceProvider;
        Provider configRepositoryProvider;
        Provider contentCacheProvider;
        Provider eventRepositoryProvider;
        Provider notificationCenterLocalDataSourceProvider;
        Provider contentResolverSourceProvider;
        Provider cookieProvider;
        Provider executorServiceProvider;
        Provider fileProvider;
        Provider localFactoryProvider;
        Provider taskHandlerProvider;
        Provider metadataSourceProvider;
        Provider mobileConfigProvider;
        Provider newsFeedRepositoryProvider;
        Provider ownerProvider;
        Provider ownerTaskProvider;
        Provider databaseTaskHandlerProvider;
        Provider refreshTaskProvider;
        Provider remoteConfigProvider;
        Provider repositoryProvider;
        Provider taskSchedulerProvider;
        Provider<AnalyticsListener> analyticsListenerProvider;
        Provider syncProvider2;
        Provider tokenProvider;
        Provider workerMapProvider;
        Provider diskTaskSchedulerProvider;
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
        Provider languageProvider;
        Provider initializeProvidersD;
        Provider feedProvider;
        Provider configProvider;
        Provider authProvider2;
        Provider notificationProvider;
        Provider appProvider;
        Provider cacheProvider;
        Provider cacheFactoryProvider;
        Provider preferencesStoreProvider;
        Provider appCacheProvider;
        Provider storageProvider;
        Provider imageLoaderProvider;
        Provider preferencesProvider;
        Provider appInfoProvider;
        Provider preferencesFactoryProvider;
        Provider settingsProvider2;
        Provider tokenProvider2;
        Provider cacheRepositoryProvider;
        Provider httpProvider;
        Provider attachmentRepositoryProvider;
        Provider apiProvider;
        Provider<LogManager> schedulerProvider;
        Provider networkProvider2;
        Provider credentialsProvider;
        Provider deviceProvider;
        Provider profileRepositoryProvider;
        Provider loggerProvider;
        Provider clockProvider;
        Provider configProvider2;
        Provider contextProvider;
        Provider networkProvider;
        Provider taskRunnerProvider;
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
        Provider linkResolverProvider;
        Provider microAppUrlLinkBuilderProvider;
        Provider dateTimeFormatProviderProvider;
        Provider dateTimeFormatterProvider;
        Provider analyticsUseCaseProvider;
        Provider analyticRemoteDataSourceProvider;
        Provider serviceFactoryProvider;
        Provider subscriptionNotifierProvider;
        Provider notificationIdGeneratorProvider;
        Provider urlBuilderProvider;
        Provider documentApiProvider;
        Provider userStoreProvider;
        /**
         * Passed to each AppSwitchingProvider so that bindings resolve against this same component
         * instance.
         */
        private final AppComponentImpl self = this;
        private final AppModule appModule;
        private final app.di3.AppModule appModule2;
        private final LabelResources accountModule;

        AppComponentImpl(ApplicationContextModule applicationContextModuleParam) {
            this.appModule = new AppModule();
            this.appModule2 = new app.di3.AppModule();
            this.accountModule = new LabelResources();
            this.applicationContextModule = applicationContextModuleParam;
            this.labelResources = new LabelResources();
            this.coreModule = new CoreModule();
            this.authModule = new AuthModule();
            this.networkServiceModule = new NetworkServiceModule();
            this.networkModule = new NetworkModule();
            this.searchModule = new SearchModule();
            this.apiModule = new ApiModule();
            this.retrofitModule = new RetrofitModule();
            this.eventBusProvider = new EventBusProvider();
            this.dataSourceModule = new DataSourceModule();
            this.pixelPerfectModule = new PixelPerfectModule();
            this.contentViewModelFactoryModule = new ContentViewModelFactoryModule();
            this.linkViewModelFactoryModule = new LinkViewModelFactoryModule();
            this.userListViewModelFactoryModule = new UserListViewModelFactoryModule();
            this.syncConfigModule = new SyncConfigModule();
            this.messagesModule = new MessagesModule();
            this.searchHistoryModule = new SearchHistoryModule();
            this.commentsModule = new CommentsModule();
            this.postsModule = new GarriVioFactory();
            this.chatModule = new ChatModule();
            this.mediaModule = new MediaModule();
            this.analyticsModule = new AnalyticsModule();
            this.storiesModule = new StoriesModule();
            this.eventModule = new EventModule();
            this.syncModule = new SyncModule();
            this.syncWorkerModule = new SyncWorkerModule();
            this.reactionModule = new ReactionModule();
            this.requestSettingsModule = new RequestSettingsModule();
            this.routingModule = new RoutingModule();
            this.legacyModule = new LegacyModule();
            this.attachmentModule = new AttachmentModule();
            this.communityModule = new CommunityModule();
            this.linkModule = new LinkModule();
            this.remoteModule = new RemoteModule();
            this.contentModule = new ContentModule();
            this.homeModule = new HomeModule();
            this.contentLegacyModule = new ContentLegacyModule();
            this.notificationModule = new NotificationModule();
            this.applicationStateHolder = new ApplicationStateHolder();
            this.iconModule = new IconModule();
            this.sharingModule = new SharingModule();
            this.storageModule = new StorageModule();
            this.bookmarksModule = new BookmarksModule();
            this.directoryModule = new DirectoryModule();
            this.providersModule = new ProvidersModule();
            this.posterModule = new PosterFactory();
            this.calendarModule = new CalendarModule();
            this.translationModule = new TranslationModule();
            this.reactionsModule = new ReactionsModule();
            this.legacyContentModule = new LegacyContentModule();
            this.legacyContentDataModule = new LegacyContentDataModule();
            this.galleryModule = new GalleryModule();
            this.reactionsDataModule = new ReactionsDataModule();
            this.menuModule = new MenuModule();
            this.crashModule = new CrashModule();
            this.themesModule = new ThemesModule();
            this.localizationModule = new LocalizationModule();
            this.surveysModule = new SurveysModule();
            this.tagsModule = new TagsModule();
            this.pushModule = new PushModule();
            this.profileModule = new ProfileModule();
            this.helpModule = new HelpModule();
            this.spacesModule = new SpacesModule();
            this.usersModule = new UsersModule();
            this.learningModule = new LearningModule();
            this.webpagesModule = new WebpagesModule();
            this.settingsModule = new SettingsModule();
            this.widgetModule = new WidgetModule();
            this.bookmarkModule = new BookmarkModule();
            this.requestModule = new RequestModule();
            this.vkModule = new VkModule();
            // The groups only create providers; nothing is resolved until a first get().
            initializeGroupA();
            initializeGroupB();
            initializeGroupC();
            initializeGroupD();
            initializeGroupE();
            initializeLastProviders();
        }

        // Each provider resolves its binding through AppSwitchingProvider by id.
        private void initializeGroupA() {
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
            this.clockProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 7));
            this.contextProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 5));
            this.taskRunnerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 13));
            this.refreshKeyProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 12));
            this.endpointInterceptorProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 11));
            this.dispatcherProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 10));
            this.tagRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 15));
            this.historyRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 14));
            this.channelRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 16));
            this.httpClientProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 20));
            this.accountProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 19));
            this.backupStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 18));
            this.trackingStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 22));
            this.authTokenInterceptor2Provider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 21));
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
        private void initializeGroupB() {
            this.syncProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 27));
            this.initializeProvidersA = DoubleCheck.provider(new AppSwitchingProvider(this.self, 32));
            this.languageProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 33));
            this.initializeProvidersD = DoubleCheck.provider(new AppSwitchingProvider(this.self, 23));
            this.feedProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 17));
            this.configProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 9));
            // SingleCheck caches the first result without locking. Under a race two threads may
            // each build an instance, and one of them is kept. This is suitable only where a
            // duplicate instance is acceptable, unlike the DoubleCheck fields around it.
            this.userNameFormatterProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 34));
            this.notificationProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 8));
            this.accountLocalDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 35));
            this.appProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 36));
            this.cacheProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 38));
            this.cacheFactoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 37));
            this.preferencesStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 39));
            this.appPreferencesProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 40));
            this.storageProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 41));
            this.imageLoaderProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 43));
            this.preferencesProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 47));
            this.appInfoProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 46));
            // This is another SingleCheck field, so the same rule applies: at most one cached
            // value, but a concurrent first call may construct it more than once.
            this.textTransformProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 51));
        }

        /**
         * The third initialization group. Like the others, it only creates provider wrappers and
         * never calls get(), so no dependency is resolved while the groups run.
         */
        private void initializeGroupC() {
            this.textFormatterProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 52));
            this.stringMapperProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 53));
            this.analyticsDatabaseProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 54));
            this.networkProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 56));
            this.deviceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 57));
            this.loggerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 49));
            this.configProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 58));
            this.networkProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 59));
            this.authStateStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 60));
            this.taskSchedulerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 62));
            this.taskHandlerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 61));
            this.databaseTaskHandlerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 63));
            this.workerMapProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 128));
            this.diskTaskSchedulerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 129));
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
        private void initializeGroupD() {
            // Ids 74, 75 and 76 use SingleCheck, so they are cached without synchronization. Ids
            // 77 and 78 use DoubleCheck and are strictly single instances.
            this.mobileConfigProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 74));
            this.ownerProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 75));
            this.loginRemoteDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 77));
            this.tokenProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 76));
            this.localFactoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 80));
            this.syncProvider2 = DoubleCheck.provider(new AppSwitchingProvider(this.self, 79));
            this.notificationChannelManagerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 82));
            this.cookieProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 83));
            this.localeProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 84));
            // Ids 85 and 86 are SingleCheck. Rebuilding either one after a race yields a separate
            // object, so neither should hold state that must be unique.
            this.repositoryProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 85));
            this.fileProvider = SingleCheck.provider(new AppSwitchingProvider(this.self, 86));
            this.firebaseAnalyticsTrackerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 88));
            this.pendoTrackingManagerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 89));
            this.metadataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 91));
            this.appInfoDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 92));
            this.internalAnalyticsTrackerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 90));
            this.coveoAnalyticsTrackerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 93));
            this.analyticsListenerProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 87));
            this.executorServiceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 94));
            this.ownerRemoteDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 97));
            this.ownerLocalDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 98));
        }

        /**
         * The final group assigns ids 99 to 123, all wrapped in DoubleCheck. Each of these becomes
         * a thread-safe singleton of this component on its first get().
         */
        private void initializeGroupE() {
            this.newsFeedRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 105));
            this.contentResolverSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(this.self, 123));
        }
        /**
         * Provider fields are raw, so every read below casts to the expected type. A binding wired to
         * the wrong field fails with ClassCastException only when get() runs.
         */

        Provider searchApiProvider;

        Provider shortcutManagerProvider;

        Provider crashReporterProvider;

        Provider requestEventListenerProvider;

        Provider deviceInfoProvider;

        Provider<OwnerUseCase> environmentProvider;

        Provider mediaDataSourceProvider;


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

        private final RetrofitModule retrofitModule;

        private final EventBusProvider eventBusProvider;

        private final DataSourceModule dataSourceModule;
        private final BookmarkModule bookmarkModule;
        private final RequestModule requestModule;
        private final VkModule vkModule;

        private final PixelPerfectModule pixelPerfectModule;

        private final ContentViewModelFactoryModule contentViewModelFactoryModule;

        private final LinkViewModelFactoryModule linkViewModelFactoryModule;

        private final UserListViewModelFactoryModule userListViewModelFactoryModule;

        private final SyncConfigModule syncConfigModule;

        private final MessagesModule messagesModule;

        private final SearchHistoryModule searchHistoryModule;

        private final CommentsModule commentsModule;

        private final GarriVioFactory postsModule;

        private final ChatModule chatModule;

        private final MediaModule mediaModule;

        private final AnalyticsModule analyticsModule;

        private final StoriesModule storiesModule;

        private final EventModule eventModule;

        private final SyncModule syncModule;

        private final SyncWorkerModule syncWorkerModule;

        private final ReactionModule reactionModule;

        private final RequestSettingsModule requestSettingsModule;

        private final RoutingModule routingModule;

        private final LegacyModule legacyModule;

        private final AttachmentModule attachmentModule;

        private final CommunityModule communityModule;

        private final LinkModule linkModule;

        private final RemoteModule remoteModule;

        private final ContentModule contentModule;

        private final HomeModule homeModule;

        private final ContentLegacyModule contentLegacyModule;

        private final NotificationModule notificationModule;

        private final ApplicationStateHolder applicationStateHolder;

        // Scoped providers for bindings 124 to 127.
        private void initializeLastProviders() {
            // Each binding is wrapped in DoubleCheck, so the object is created on the first get() and
            // reused afterwards, with one instance per application component. Because nothing is created
            // here, the order of these assignments (125 before 124) does not matter. A provider read
            // before this method runs would still be null.
            // createPlayer reads this provider, so every ExoPlayer built by this component shares one
            // MediaDataSource.
            mediaDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 126));
            // Fields that the component reads under a second name for a type it binds once: the
            // owner use case (environmentProvider), the owner (ownerLocalDataSourceProvider), the
            // dispatcher provider (credentialsProvider) and the language provider (accountProvider).
            sessionManagerProvider = environmentProvider;
            ownerUseCaseProvider = environmentProvider;
            accountManagerProvider = environmentProvider;
            getCurrentUserUseCaseProvider = ownerLocalDataSourceProvider;
            dispatcherProviderProvider = credentialsProvider;
            dispatchersProvider = credentialsProvider;
            localeResourcesProvider = accountProvider;
            // The same for the organisation's preferences (case 12), its token source (case 22),
            // the host provider over them (case 24) and the instance local data source (case 70).
            organizationPreferencesProvider = refreshKeyProvider;
            organizationTokenLocalDataSourceProvider = trackingStoreProvider;
            hostProviderProvider = settingsProvider;
            instanceLocalDataSourceProvider = attachmentDataProvider;
            databaseProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 169));
            featureFlagsProvider = new AppSwitchingProvider(appComponentImpl, 170);
            userLocalDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 186));
            linkResolverProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 130));
            microAppUrlLinkBuilderProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 131));
            dateTimeFormatProviderProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 132));
            dateTimeFormatterProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 133));
            analyticEventStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 134));
            analyticRemoteDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 135));
            analyticsUseCaseProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 136));
            remoteConfigProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 137));
            apiClient2Provider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 138));
            appDatabaseProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 139));
            // Declared and read (by the API client, the interceptors, the owner use case and others)
            // but never assigned: the organisation's localisation source and the installation id
            // source.
            organizationLocalisationLocalDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 143));
            installationIdDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 145));
            // The notification channels: the system's notification manager and the channel registry
            // over the channel manager (declared and read, never assigned).
            notificationChannelHelperProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 146));
            channelRegistryProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 147));
            // The feed repository (declared nowhere, read by the content loader and view models).
            feedRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 148));
            // Over the same app container: the database cleaner (declared and read by the owner use
            // case and the local data source, never assigned), the journeys repository and the
            // event status store (read by the journey and event view models, declared nowhere).
            databaseCleanerProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 149));
            journeysRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 150));
            eventStatusStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 151));
            // The OTP repository (read by the OTP view model, declared nowhere), over the container's API client.
            otpRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 152));
            // The Microsoft sign-in client (read by createAuthRepository): the binding of case 58.
            authApiProvider = configProvider2;
            // The theme manager that the screens' base injector sets (read, never assigned): the
            // process's one theme holder.
            themeManagerProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 154));
            // The stored communities (read by the community follow manager, declared nowhere) and the
            // notification centre's stored notifications (read by the notification use case
            // factory, declared nowhere), over the app database and the disk task scheduler.
            communityLocalDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 155));
            notificationCenterLocalDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 156));
            // The chat connection's state, one for the process (read by the chat channel list, declared
            // nowhere).
            chatConnectionManagerProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 157));
            // The app container that cases 23 and 148 to 153 read (declared, never assigned), built by
            // the module's provideCoreToolbox from the build info, the secure storage (case 27), the
            // customer configuration (case 32), the monitor and the language provider (case 33); and
            // the repositories built over it: the ValdeNor sections' (declared nowhere) and the users'
            // (declared, read by the user directory and others, never assigned).
            tokenStoreProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 158));
            valdeNorRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 159));
            userRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 160));
            // The community repository that the follow manager and the post use case read (declared
            // nowhere), as CommunityRepositoryFactory builds it.
            communityProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 161));
            // The notifications' remote source that the notification use case factory reads (declared
            // nowhere).
            notificationRemoteDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 162));
            // The mobile configuration's remote source that the view models read (declared nowhere,
            // also as userConfigRepositoryProvider), as ServicesImpl builds it over the app container.
            configRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 163));
            // The content cache that the topic and content repositories read (declared nowhere).
            contentCacheProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 164));
            // The events' remote source that the event details view model and the post use case read
            // (declared nowhere).
            eventRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 165));
            // The Datadog SDK that the monitor (case 0) asks for before each call (declared, never assigned).
            sdkProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 166));
            // The stored mobile configurations that the branding repository, the feed sync and the view
            // models read (declared, never assigned).
            mobileConfigurationLocalDataSourceProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 167));
            // The URL builder that the report sender holds (declared, never assigned; the image loader,
            // case 43, builds a report sender on the start).
            urlBuilderProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 168));
            // The HTTP client of the player's media data source (declared, never assigned; the video
            // details' player reads it through createPlayer).
            httpClientProvider = DoubleCheck.provider(new AppSwitchingProvider(appComponentImpl, 187));
        }

        /**
         * Fills the receiver's fields and returns the same instance. Shared objects come from
         * providers, while the HighlightableFeatureController is built fresh for each injection.
         */
        private ApplicationUpdatedReceiver injectApplicationUpdatedReceiver(
                ApplicationUpdatedReceiver instance) {
            ApplicationUpdatedReceiverFieldInjector.injectAppPreferences(instance, (AppPreferences) appPreferencesProvider.get());
            ApplicationUpdatedReceiverFieldInjector.injectOwnerLocalDataSource(instance, (OwnerLocalDataSource) ownerLocalDataSourceProvider.get());
            // createChangeSubscriber builds a new FeatureStateStore each time. Each injection gets its own
            // controller around the shared owner.
            ApplicationUpdatedReceiverFieldInjector.injectHighlightableFeatureUseCase(instance, createChangeSubscriber());
            ApplicationUpdatedReceiverFieldInjector.injectAuthenticationWorkerDataSource(instance, (WorkScheduler) cacheFactoryProvider.get());
            return instance;
        }

        private DeleteSystemNotificationReceiver injectDeleteSystemNotificationReceiver(
                DeleteSystemNotificationReceiver instance) {
            // Each injection builds a complete SubscriptionManager, with its own ZoneStore,
            // ActivityTracker, ContentRepository and SyncConfig, so this is costly per broadcast.
            DeleteReceiverInjector.injectDispatcher(instance, createSubscriptionManager());
            return instance;
        }

        private LocaleChangedReceiver injectLocaleChangedReceiver(LocaleChangedReceiver instance) {
            LocaleChangedReceiverFieldInjector.injectLanguageProvider(instance, (LanguageProvider) accountProvider.get());
            LocaleChangedReceiverFieldInjector.injectNotificationChannelDataSource(instance, (NotificationChannelDataSource) channelRegistryProvider.get());
            LocaleChangedReceiverFieldInjector.injectOwnerLocalDataSource(instance, (OwnerLocalDataSource) ownerLocalDataSourceProvider.get());
            // The permission use case (NotificationModule's repository) is new for each injection, but the
            // channel registry and owner source inside it come from the shared providers.
            LocaleChangedReceiverFieldInjector.injectPermissionUseCase(instance, createPermissionUseCase());
            return instance;
        }

        @Override
        public void inject(CalviNorApplication application) {
            injectCalviNorApplication(application);
        }

        /** No module sets Hilt's fragment getContext() flag, so the set is empty. */
        @Override
        public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
            return java.util.Collections.<Boolean>emptySet();
        }

        /**
         * Application-level injection: one setter of ApplicationFieldInjector for each field that
         * CalviNorApplication declares. The runner, the checker, the branding repository, the
         * community manager and the worker factory are built here once per application instance;
         * the other members come from providers.
         */
        private CalviNorApplication injectCalviNorApplication(CalviNorApplication instance) {
            ApplicationFieldInjector.injectInitializers(instance, createInitializerRunner());
            ApplicationFieldInjector.injectFeaturesManager(instance, createFeatureFlagChecker());
            ApplicationFieldInjector.injectAnalyticsScheduler(instance, createAnalyticsLifecycleObserver());
            ApplicationFieldInjector.injectBrandingUseCase(instance, createBrandingRepository());
            ApplicationFieldInjector.injectSessionManager(instance, (app.account2.OwnerUseCase) ownerUseCaseProvider.get());
            ApplicationFieldInjector.injectCommunityFollowManager(instance, createCommunityFollowManager());
            ApplicationFieldInjector.injectOwnerLocalDataSource(instance, (app.account2.OwnerLocalDataSource) ownerLocalDataSourceProvider.get());
            ApplicationFieldInjector.injectIntuneManager(instance, new IntuneManager());
            ApplicationFieldInjector.injectMonitor(instance, schedulerProvider.get());
            ApplicationFieldInjector.injectChatServiceProvider(instance, (ChatRepositoryImpl) syncProvider2.get());
            ApplicationFieldInjector.injectWorkerFactory(instance, new AppWorkerFactory((Map) workerMapProvider.get()));
            return instance;
        }

        /** The application's name and version, which the Datadog logger (case 0) is handed. */
        String applicationName() {
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }

        String applicationVersion() {
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
            try {
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        /** The Initializer set that the application runs: the monitor's set-up. */
        InitializerRunner createInitializerRunner() {
            return new InitializerRunner(Collections.singleton(new MonitorInitializer(
                    ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                    schedulerProvider.get())));
        }

        FeatureFlagChecker createFeatureFlagChecker() {
            return new FeatureFlagChecker((app.featureflag.RemoteConfig) remoteConfigProvider.get(),
                    (app.account2.OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    (DispatcherProvider) dispatcherProviderProvider.get());
        }

        /** SettingsActivity's integrations link: built on the API host and the first stored instance. */
        weblinks.IntegrationsWebLinkUrlBuilder createSettingsNavigator() {
            return new app.content8.IntegrationsUrlProvider((ContentField) instanceLocalDataSourceProvider.get(),
                    (HostProvider) hostProviderProvider.get());
        }

        app.content.stream.ContentStreamRepository createBrandingRepository() {
            return new app.content.stream.ContentStreamRepository(
                    (app.account2.OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    (app.feature3.RemoteDataSource) mobileConfigurationLocalDataSourceProvider.get());
        }

        CommunityFollowManager createCommunityFollowManager() {
            return new CommunityFollowManager((app.community4.CommunityRepository) communityProvider.get(),
                    (CommunityLocalDataSource) communityLocalDataSourceProvider.get(),
                    (app.account2.OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    (DatabaseTaskHandler) taskHandlerProvider.get(),
                    (DatabaseTaskHandler) databaseTaskHandlerProvider.get(),
                    (DispatcherProvider) dispatcherProviderProvider.get());
        }

        private MarkAsReadSystemNotificationReceiver injectMarkAsReadSystemNotificationReceiver(
                MarkAsReadSystemNotificationReceiver instance) {
            // As with the delete receiver, each injection gets a fresh SubscriptionManager and its whole
            // dependency graph.
            MarkAsReadReceiverInjector.setDispatcher(instance, createSubscriptionManager());
            return instance;
        }

        private MicrosoftBroadcastReceiver injectMicrosoftBroadcastReceiver(
                MicrosoftBroadcastReceiver instance) {
            MicrosoftBroadcastReceiverFieldInjector.injectLogger(instance, (OwnerUseCase) accountManagerProvider.get());
            // A new AuthRepository per injection, over the AuthApi taken from its provider.
            MicrosoftBroadcastReceiverFieldInjector.injectEventHandler(instance, createAuthRepository());
            MicrosoftBroadcastReceiverFieldInjector.injectRepository(instance, (IdentityProviderTypeLocalDataSource) authStateStoreProvider.get());
            return instance;
        }

        SearchRepository createSearchRepository() {
            return SearchRepositoryFactory.create(mediaModule, (DispatcherProvider) dispatchersProvider.get(), (Database) databaseProvider.get());
        }

        MediaSessionCompat createMediaSession() {
            // The context comes from ApplicationContextModule, so the session is tied to the application
            // context and not to an activity. Each call creates a separate session.
            return MediaSessionFactory.create(mediaModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        UserListSyncer createUserListSyncer() {
            // A new syncer on every call. It pulls the API client, refresh resolver, request listener,
            // content resolver and time provider from shared providers.
            return SyncerFactory.provideSyncer(syncWorkerModule, (ApiClient2) apiClient2Provider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (RefreshResolver) appInfoProvider.get(), (RequestEventListener) networkConfigProvider.get(),
                    (ContentResolver) contentResolverProvider.get(), (TimeProvider) preferencesProvider.get());
        }

        FeatureStateStore createDataStore() {
            // A fresh FeatureStateStore per call around the shared AppPreferences. Callers holding
            // different stores still see the same preferences.
            return new FeatureStateStore((AppPreferences) appPreferencesProvider.get());
        }

        /** The secured media upload (MediaRepositoryImpl) that the attachment sender takes. */
        app.media3.SecuredMediaUploader createUploadConfig() {
            return app.documentlist.AttachmentRepositoryFactory.create(attachmentModule, (DispatcherProvider) dispatcherProviderProvider.get(),
                    (ApiClient2) apiClient2Provider.get(), (app.api.ApiService) cookieProvider.get(), (ContentResolver) contentResolverProvider.get(),
                    schedulerProvider.get());
        }

        /** The user directory's viewed users: the app database's profile store (UserProfileQueriesImpl). */
        app.userdirectory.AccountLocalDataSource userDirectoryLocalDataSource() {
            return (app.userdirectory.AccountLocalDataSource) ((AppDatabase) appDatabaseProvider.get()).getInboxDao();
        }

        /** The content repository's remote source (RemoteContentRepository), as CommunityDataModule builds it. */
        app.content2.ContentRemoteDataSource createInstanceProviderI() {
            return new CommunityDataModule().provideUserRepository((ApiClient2) apiClient2Provider.get(), (DispatcherProvider) dispatcherProviderProvider.get(),
                    (ContentField) instanceLocalDataSourceProvider.get(), (UserNameFormatter) userNameFormatterProvider.get(),
                    (TextTransform) textTransformProvider.get(), schedulerProvider.get());
        }

        /** The content repository's device source (LocalContentRepository), as CommunityDataModule builds it. */
        app.content2.ContentLocalDataSource createInstanceProviderH() {
            return new CommunityDataModule().provideBlockRepository((DispatcherProvider) dispatcherProviderProvider.get(),
                    (AppDatabase) appDatabaseProvider.get(), (TextTransform) textTransformProvider.get());
        }

        /** The report centre's use case over SavedItemsModule's report sources. */
        app.report6.ReportUseCase createReportUseCase() {
            app.savedItems.di.SavedItemsModule module = new app.savedItems.di.SavedItemsModule();
            return new app.report6.ReportUseCase((DispatcherProvider) dispatcherProviderProvider.get(),
                    module.provideRemoteDataSource((ApiClient2) apiClient2Provider.get(), schedulerProvider.get()),
                    module.provideLocalDataSource((DispatcherProvider) dispatcherProviderProvider.get(), (AppDatabase) appDatabaseProvider.get()),
                    (OwnerLocalDataSource) ownerLocalDataSourceProvider.get(), (HostProvider) hostProviderProvider.get());
        }

        AttachmentUploader createAttachmentUploader() {
            return AttachmentSenderFactory.create(attachmentModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), createUploadConfig());
        }

        /** The likers' search that the social sharing repository pages, as PresenterFactory builds it. */
        social.SearchRepository createUserMapper() {
            return new PresenterFactory().create(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                    (ApiClient2) apiClient2Provider.get(), (LanguageProvider) localeResourcesProvider.get(),
                    (UserNameFormatter) userNameFormatterProvider.get());
        }

        SocialSharingRepository createSocialSharingRepository() {
            // Builds a new UserListSyncer each time, so each SocialSharingRepository owns its syncer.
            return new SocialSharingRepository(createUserListSyncer(), (UserNameFormatter) userNameFormatterProvider.get(), createUserMapper(), (DatabaseTaskHandler) taskRunnerProvider.get());
        }

        HighlightableFeatureController createChangeSubscriber() {
            // Uses the local (disk) task handler, not the primary one. Both are DatabaseTaskHandler, so swapping the
            // providers would compile without error.
            return new HighlightableFeatureController((OwnerLocalDataSource) ownerLocalDataSourceProvider.get(), createDataStore(), (DatabaseTaskHandler) databaseTaskHandlerProvider.get());
        }

        RssCache createRssCache() {
            return RssCacheFactory.create(searchModule, (ServiceFactory) serviceFactoryProvider.get());
        }

        ContentResolverSource createContentResolverSource() {
            return ContentResolverSourceFactory.create(mediaModule, (DispatcherProvider) dispatchersProvider.get(), (ContentResolver) contentResolverProvider.get());
        }

        MicrosoftClientUseCase createAuthenticatorProvider() {
            // A new AuthRepository is built for each use case instead of being shared with the one
            // injected into the broadcast receiver.
            return new MicrosoftClientUseCase((DispatcherProvider) dispatchersProvider.get(), createAuthRepository(), new IntuneManager());
        }

        WebViewDataSource createWebViewDataSource() {
            // The pixel-perfect web view over the process's cookie store; only the dispatchers, link
            // resolver, learning URLs and host are shared.
            return new webview.PixelPerfectWebView((DispatcherProvider) dispatchersProvider.get(), android.webkit.CookieManager.getInstance(),
                    new app.effect.TeachOnMarsUseCaseImpl((app.deeplink2.LinkResolver) linkResolverProvider.get(),
                            (app.media3.DisplayNameResolver) fileProvider.get()),
                    (HostProvider) hostProviderProvider.get());
        }

        MessageStore createMessageStore() {
            return MessageStoreFactory.create(chatModule, (Database) databaseProvider.get());
        }

        /**
         * The owner repository of the owner refresh worker, which Services builds anew on each read
         * (AppModule.provideTrackingFeature).
         */
        app.owner.OwnerRepository createRoomProvider() {
            return OhProvider.provide(appModule2, (Services) busProvider.get());
        }

        /**
         * The deep link use case of the deep link configuration worker (case 68): the app repository
         * over the organisations' kept configurations.
         */
        AppConfigRepository createAppRepository() {
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
            return new AppConfigRepository(context, (ApiClient2) apiClient2Provider.get(),
                    (DispatcherProvider) dispatcherProviderProvider.get(), schedulerProvider.get(),
                    (OwnerUseCase) ownerUseCaseProvider.get(),
                    new OrganizationConfigPreferences(context.getSharedPreferences("deep_link_configurations", Context.MODE_PRIVATE)));
        }

        /**
         * The session cookie use case (case 27, the token refresh worker): the cookie repository over
         * the settings module's cookie sources.
         */
        CookieSync createAccountRepository() {
            return new CookieRepository(
                    settingsModule.providePreferenceStore((OrganizationPreferences) organizationPreferencesProvider.get()),
                    settingsModule.provideRemoteDataSource((DispatcherProvider) dispatcherProviderProvider.get(),
                            (LoginClientProvider) userProvider.get(), schedulerProvider.get(),
                            (HostProvider) hostProviderProvider.get()),
                    (OrganizationPreferences) organizationPreferencesProvider.get());
        }

        /**
         * The three feature flag sources that Services takes (case 64), as AppModule provides them:
         * the technical flags over the remote configuration, the organisation's features over the
         * owner, and whether the organisation has deep links over the deep link use case.
         */
        navigation.FeatureFlagDataSource createUserProvider() {
            return ContactsProvider.getContacts(appModule2, (RemoteConfig) remoteConfigProvider.get());
        }

        navigation.CommunityFeatureRepository createDatabaseProvider() {
            return DhFProvider.provide(appModule2, (app.account2.OwnerLocalDataSource) ownerLocalDataSourceProvider.get());
        }

        /**
         * The deep link use case reads the owner use case, whose owner repository comes from the
         * Services that take this configuration: it is built when first evaluated, as a Provider
         * breaks such a cycle.
         */
        navigation.DeeplinkConfiguration createTokenProvider2() {
            return continuation -> DhProvider.provide(appModule2, createAppRepository()).evaluate(continuation);
        }

        AuthRepository createAuthRepository() {
            return AuthRepositoryFactory.create(authModule, (SingleAccountClientProvider) authApiProvider.get());
        }

        /**
         * The return type is Object, so callers must cast. A mismatch fails only at run time.
         */
        Object createContentLegacyRepo() {
            return ContentViewModelFactoryHiltModule.provideContentViewModel(contentViewModelFactoryModule, createContentRepository(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (LanguageProvider) localeResourcesProvider.get());
        }

        TopicRepository createTopicRepository() {
            return new TopicRepository((DispatcherProvider) dispatchersProvider.get(), (Database) databaseProvider.get(), (FeatureFlags) featureFlagsProvider.get(), (ContentCache) contentCacheProvider.get());
        }

        /**
         * Returns Object like the repository above. It builds its own DAO through
         * createLegacyContentDao instead of sharing the repository's DAO.
         */
        Object createLegacyDatabase() {
            return LinkViewModelFactoryHiltModule.provideLinkViewModelFactory(linkViewModelFactoryModule, createContentRepository());
        }

        AnalyticsLifecycleObserver createAnalyticsLifecycleObserver() {
            return new AnalyticsLifecycleObserver(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        MobileConfigurationSource createMobileConfigurationSource() {
            return new MobileConfigurationSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (TextFormatter) textFormatterProvider.get());
        }

        /**
         * Building this also builds a SocialSharingRepository and therefore a new UserListSyncer on
         * each call.
         */
        Object createLegacyCommentsProvider() {
            return UserListViewModelFactoryHiltModule.provideUserListViewModelFactory(userListViewModelFactoryModule, createContentRepository(), createSocialSharingRepository(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        BookmarkLocalSource createBookmarkLocalSource() {
            return BookmarkLocalSourceFactory.create(bookmarkModule, (Database) databaseProvider.get());
        }

        BookmarkRemoteSource createBookmarkRemoteSource() {
            return BookmarkRemoteSourceFactory.create(bookmarkModule, (HttpClient) httpClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (LanguageProvider) localeResourcesProvider.get());
        }

        MobileConfigRepository createFeedSync() {
            // Argument order matters. The secondary runner comes before the primary one, both typed
            // DatabaseTaskHandler, so a swap goes unnoticed at compile time. Each MobileConfigRepository also
            // builds its own remote and default configuration sources; the stored configurations are the
            // branding repository's.
            return new MobileConfigRepository((OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    new MobileConfigurationRemoteRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                            (ApiClient2) apiClient2Provider.get(), (TextFormatter) textFormatterProvider.get()),
                    (app.feature3.RemoteDataSource) mobileConfigurationLocalDataSourceProvider.get(), createMobileConfigurationSource(),
                    (DatabaseTaskHandler) databaseTaskHandlerProvider.get(), (DatabaseTaskHandler) taskRunnerProvider.get());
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

        /**
         * The markdown renderer that the content details, content and feed view models take (their
         * constructors' MarkdownRenderer), built as the screens' injectors build it.
         */
        app.markdown.MarkdownRenderer commentRepository() {
            return new app.markdown.MarkdownRenderer(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                    (ImageLoader) imageLoaderProvider.get(), (HostProvider) hostProviderProvider.get());
        }

        /**
         * The favourites and profile features that the content and feed view models take, the
         * module's bindings over Services.
         */
        navigation.FavoritesFeature mentionParser() {
            return ChatProvider.getChat(appModule2, (Services) busProvider.get());
        }

        app.reactions.domain.ProfileFeature richTextParser() {
            return SettingsProvider.getSettings(appModule2, (Services) busProvider.get());
        }

        /**
         * The legacy notification use case that the content and web page view models take: the
         * subscription manager, new for each call.
         */
        notification.usecase.NotificationUseCaseLegacy permissionChecker() {
            return createSubscriptionManager();
        }

        /**
         * The chat connection: the chat remote source, the chat session's owner lookup (as the chat
         * module binds it) and the push registration, with remote work on the API task handler.
         */
        app.state2.ChatConnectionUseCase chatConnectionUseCase() {
            return new app.state2.ChatConnectionUseCase((OwnerLocalDataSource) ownerLocalDataSourceProvider.get(), chatRepository(),
                    chatModule.provideChatParamRemoteDataSource(new app.chat.user.UserProfileRemoteDataSource(
                            ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                            (ApiClient2) apiClient2Provider.get(), (UserNameFormatter) userNameFormatterProvider.get())),
                    (DatabaseTaskHandler) taskHandlerProvider.get(),
                    new app.notification.NotificationServiceLauncher(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                            (OrganizationTokenLocalDataSource) organizationTokenLocalDataSourceProvider.get()));
        }

        /**
         * The user directory, which the profile screen's store reads: the people search as its remote
         * source, with local work on the database's task handler and remote work on the API's.
         */
        /** The users that the comment and content repositories keep: written to the app's database. */
        app.userdirectory.UserLocalDataSource createPermissionProvider() {
            return new app.user3.UserSimpleWriter((AppDatabase) appDatabaseProvider.get(),
                    (app.scheduler.TaskScheduler) diskTaskSchedulerProvider.get());
        }

        /**
         * The events' use case that the feed and post details view models take: registrations sent
         * over the API and kept with the events in the app container's database.
         */
        usecases.EventUseCase createEventUseCase() {
            return new usecases.EventUseCase((ApiClient2) apiClient2Provider.get(), (OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    new app.registration.EventRegistrationRepository(((AppContainer) tokenStoreProvider.get()).getLocalStore(),
                            kotlinx.coroutines.Dispatchers.getIO()),
                    (DispatcherProvider) dispatcherProviderProvider.get());
        }

        /**
         * The learning repository of the bookmark and learning view models, which Services builds anew
         * on each read (its attachmentRepository).
         */
        app.learning.LearningRepository learningRepository() {
            return (app.learning.LearningRepository) ((Services) busProvider.get()).getAttachmentRepository();
        }

        /**
         * The saved items (the post details and saved items view models): the device store over the
         * app's database, the remote source over the API client.
         */
        saveditem.SavedItemRepository createSavedItemRepository() {
            return new saveditem.SavedItemRepository((DispatcherProvider) dispatcherProviderProvider.get(),
                    (OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    new app.saveditem.SavedItemRepository((DispatcherProvider) dispatcherProviderProvider.get(), (AppDatabase) appDatabaseProvider.get()),
                    new app.saveditem.SavedItemRepository2((DispatcherProvider) dispatcherProviderProvider.get(), (ApiClient2) apiClient2Provider.get(),
                            (UserNameFormatter) userNameFormatterProvider.get(), schedulerProvider.get()));
        }

        /**
         * The file downloads and uploads that the feed and post details view models take: the
         * document downloader, the media uploader (LocalDocumentMapper), new for each call.
         */
        app.media3.FileUploadRepositoryImpl createFileUploadRepository() {
            return new app.media3.FileUploadRepositoryImpl(new RepositoryFactory().create((ApiClient2) apiClient2Provider.get(), schedulerProvider.get()),
                    createBackupStore(), (HostProvider) settingsProvider.get(), (DatabaseTaskHandler) databaseTaskHandlerProvider.get());
        }

        /**
         * The play video use case of the video gallery, the home tabs and the post editor, over the
         * play video back end, the stored videos and gallery order, and the file's metadata. Both
         * encoder slots get the Media3 compressor (VideoCompressor): the other version's longer
         * encoder (VideoEncoder) waits for a Transcoder that stands nowhere.
         */
        app.player2.PlayVideoUseCase playVideoUseCase() {
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
            DispatcherProvider dispatchers = (DispatcherProvider) dispatcherProviderProvider.get();
            return new app.player2.PlayVideoUseCase((OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    (app.feature3.RemoteDataSource) mobileConfigurationLocalDataSourceProvider.get(),
                    (ContentField) instanceLocalDataSourceProvider.get(),
                    new app.player2.PlayVideoRemoteDataSourceImpl((ApiClient2) apiClient2Provider.get(),
                            (ContentResolver) contentResolverProvider.get(), (OkHttpClient) backupStoreProvider.get(), dispatchers),
                    new PlayVideoPreviewRepository((AppDatabase) appDatabaseProvider.get(),
                            (app.scheduler.TaskScheduler) diskTaskSchedulerProvider.get()),
                    new GalleryVideoDataSource(dispatchers, (AppDatabase) appDatabaseProvider.get()),
                    new app.playvideo.VideoCompressor(dispatchers, context), new app.playvideo.VideoCompressor(dispatchers, context),
                    new app.playvideo.VideoMetadataReader(dispatchers, (ContentResolver) contentResolverProvider.get()),
                    dispatchers, (DatabaseTaskHandler) databaseTaskHandlerProvider.get(), (HostProvider) hostProviderProvider.get());
        }

        /**
         * The content store (ContentStoreImpl) that the comment and content repositories take, with
         * the attachment sender, the media uploader, the image transformer and the link lookup.
         */
        app.content11.ContentStore createAttachmentRepository() {
            return app.content11.RepositoryProvider.provideRepository(new app.content11.RepositoryFactory(),
                    ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                    (OwnerLocalDataSource) ownerLocalDataSourceProvider.get(), (ApiClient2) apiClient2Provider.get(),
                    (ContentResolver) contentResolverProvider.get(), (RefreshResolver) appInfoProvider.get(), createAttachmentUploader(),
                    createBackupStore(), createTopicWatcher(), (TextTransform) textTransformProvider.get(), (LanguageProvider) localeResourcesProvider.get(),
                    app.content11.SessionRepositoryProvider.provideSessionRepository(new app.content11.RepositoryFactory(), (ApiClient2) apiClient2Provider.get()),
                    (RequestEventListener) networkConfigProvider.get(), (TimeProvider) preferencesProvider.get(),
                    (TextFormatter) textFormatterProvider.get(), (StringMapper) stringMapperProvider.get());
        }

        /** The media uploader: a LocalDocumentMapper over the picker's document repository. */
        app.media3.MediaUploader createBackupStore() {
            return app.content11.ContentRepositoryProvider.provideContentRepository(new app.content11.RepositoryFactory(),
                    (ContentResolver) contentResolverProvider.get(), createAttachmentStorage());
        }

        /** The image transformer: an ImageOrientationFixer over the picker's document repository. */
        app.media3.MediaTransformer createTopicWatcher() {
            return app.content11.SyncRepositoryProvider.provideSyncRepository(new app.content11.RepositoryFactory(),
                    ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (ContentResolver) contentResolverProvider.get(),
                    (app.helpers.DateTimeFormatProvider) dateTimeFormatProviderProvider.get(), (TimeProvider) preferencesProvider.get(), createAttachmentStorage());
        }

        app.userdirectory.UserDirectoryRepository userDirectoryRepository() {
            return new app.userdirectory.UserDirectoryRepository(environmentProvider.get(),
                    createPermissionProvider(), userDirectoryLocalDataSource(),
                    new app.user3.UserSearchProvider(environmentProvider.get(), (ApiClient2) apiClient2Provider.get(),
                            ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                            (RequestEventListener) networkConfigProvider.get(), (UserNameFormatter) userNameFormatterProvider.get()),
                    (OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    (DatabaseTaskHandler) databaseTaskHandlerProvider.get(), (DatabaseTaskHandler) taskHandlerProvider.get());
        }

        private app.state2.UserScreen chatService;

        /**
         * The chat service as the chat screens' remote data source: ChatModule binds ChatServiceImpl
         * as UserScreen, over the chat repository (syncProvider2) and the profile image URL builder.
         * One instance for the component, so every screen reads the user that the connection set.
         */
        synchronized app.state2.UserScreen chatRepository() {
            if (chatService == null) {
                chatService = chatModule.provideChatRemoteDataSource(new app.chat.user.ChatServiceImpl(
                        chatModule.provideChatServiceProvider((ChatRepositoryImpl) syncProvider2.get()),
                        chatModule.provideChatUserImageUrlBuilder(new app.chat.user.ProfileImageUrlBuilder(
                                (OrganizationTokenLocalDataSource) organizationTokenLocalDataSourceProvider.get()))));
            }
            return chatService;
        }

        CacheHandler createCacheHandler() {
            // Builds a new TopicRepository, not the one inside a MobileConfigRepository.
            return new CacheHandler((OwnerUseCase) sessionManagerProvider.get(), createTopicRepository());
        }

        SyncStore createSyncStore() {
            return SyncStoreFactory.create(vkModule, (HttpClient) httpClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        /**
         * The media picker's document repository: AttachmentModule.provideMediaUseCase builds a
         * ContentRepository over the upload API service (case 83).
         */
        app.media3.DocumentRepository createAttachmentStorage() {
            return app.documentlist.MediaUploadFactory.create(attachmentModule, (OwnerUseCase) sessionManagerProvider.get(), (ApiClient2) apiClient2Provider.get(),
                    (app.api.ApiService) cookieProvider.get(), (ContentResolver) contentResolverProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                    (LanguageProvider) localeResourcesProvider.get(), (TextTransform) textTransformProvider.get(), (RequestEventListener) networkConfigProvider.get());
        }

        MediaPickerViewModel.Factory createAttachmentPickerFactory() {
            return attachmentModule.provideMediaPickerFactory(new MediaPickerInteractor(createAttachmentStorage(), (DatabaseTaskHandler) databaseTaskHandlerProvider.get()));
        }

        AttachmentDownloader createAttachmentDownloader() {
            return new AttachmentDownloader(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (Logger) loggerProvider.get());
        }

        NotificationRouter createNotificationRouter() {
            // Builds fresh page and path routers each time. The path router builds its own PathResolver.
            return new NotificationRouter((OwnerUseCase) sessionManagerProvider.get(), createPageRouter(), createPathRouter(), (DatabaseTaskHandler) taskRunnerProvider.get(), (SubscriptionNotifier) subscriptionNotifierProvider.get());
        }

        ZoneStore createZoneStore() {
            return ZoneStoreFactory.create(notificationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (LanguageProvider) localeResourcesProvider.get());
        }

        PreferenceStore createTagRouter() {
            return TagRouterFactory.create(routingModule, (IgnoredChannels) localFactoryProvider.get());
        }

        SyncConfig createSyncConfig() {
            return SyncConfigFactory.create(syncConfigModule, (Database) databaseProvider.get());
        }

        Toggleable createArticleRouter() {
            return ArticleRouterFactory.create(routingModule, new app.chat.user.ChatNotificationChannelManager(
                    ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                    (NotificationChannelHelper) notificationChannelHelperProvider.get()));
        }

        ActivityTracker createActivityTracker() {
            return ActivityTrackerFactory.create(pushModule, (OwnerUseCase) accountManagerProvider.get(), (HttpClient) httpClientProvider.get(), (NotificationIdGenerator) notificationIdGeneratorProvider.get());
        }

        DatabaseBuilder createDatabaseBuilder() {
            return new DatabaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (UrlBuilder) urlBuilderProvider.get());
        }

        SubscriptionManager createSubscriptionManager() {
            // The subscription manager that stands takes the channel store (NotificationHelper), the
            // notification settings (the local data source its subscription state is kept in), the
            // web-link builders and what marks a notification read at the back end (the owner, the
            // remote and centre data sources, the task handler), where the other version's call passed
            // sixteen bindings.
            return new SubscriptionManager(notifications.ChannelStoreProvider.provideChannelStore(new ChannelStoreModule(),
                    ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (LanguageProvider) localeResourcesProvider.get(),
                    commentRepository(), (NotificationChannelHelper) notificationChannelHelperProvider.get()), new app.notification.NotificationSettingsRepository(
                    ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                    (app.account2.OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    notificationModule.providePermissionDataSource((NotificationChannelHelper) notificationChannelHelperProvider.get()),
                    (NotificationChannelHelper) notificationChannelHelperProvider.get()),
                    (app.media3.PathBuilder) repositoryProvider.get(), (app.media3.NameResolver) fileProvider.get(),
                    (app.account2.OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    (RemoteNotificationDataSource) notificationRemoteDataSourceProvider.get(),
                    (NotificationCenterLocalDataSource) notificationCenterLocalDataSourceProvider.get(), (TaskHandler) taskHandlerProvider.get());
        }

        PathRouter createPathRouter() {
            return PathRouterFactory.create(routingModule, createPathResolver());
        }

        /**
         * Shares the MediaCache type with createOfflineMediaCache. The two differ only by factory, so
         * pick by method name.
         */
        MediaCache createMediaCache() {
            return new GalleryVideoDataSource((DispatcherProvider) dispatchersProvider.get(), (AppDatabase) appDatabaseProvider.get());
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

        /**
         * The preferred content languages, kept in the owner database that case 6 binds.
         */
        language.PreferredLanguageLocalDataSource createEventService() {
            return new app.database.owner.PreferredLanguageLocalDataSourceImpl((OwnerDatabase) profileRepositoryProvider.get(),
                    (app.scheduler.TaskScheduler) diskTaskSchedulerProvider.get());
        }

        notifications.NotificationRepository createPermissionUseCase() {
            return notificationModule.provideNotificationRepository((DispatcherProvider) dispatchersProvider.get(),
                    notificationModule.providePermissionDataSource((NotificationChannelHelper) notificationChannelHelperProvider.get()),
                    (NotificationChannelDataSource) channelRegistryProvider.get(), new app.notification.NotificationServiceLauncher(
                    ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
                    (OrganizationTokenLocalDataSource) organizationTokenLocalDataSourceProvider.get()),
                    (OwnerLocalDataSource) ownerLocalDataSourceProvider.get(), (app.account2.AccountPreferencesDataSource) appProvider.get());
        }

        MessageSender createMessageSender() {
            return MessageSenderFactory.create(messagesModule, (DispatcherProvider) dispatchersProvider.get(), createReportSender(), (NotificationChannelDataSource) channelRegistryProvider.get(), (SubscriptionNotifier) subscriptionNotifierProvider.get(), (OwnerUseCase) sessionManagerProvider.get(),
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

        Normalizer2 createDocumentRouter() {
            return DocumentRouterFactory.create(routingModule, new app.chat.user.ProfileImageUrlBuilder(
                    (OrganizationTokenLocalDataSource) organizationTokenLocalDataSourceProvider.get()));
        }

        RemoteConfig createRemoteConfig() {
            return new app.remoteconfig.FirebaseRemoteConfigSource(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance());
        }

        DocumentStore createDocumentStore() {
            return new DocumentStore((DocumentApi) documentApiProvider.get());
        }

        PlayerController createAuthEnvironment() {
            // Every call creates a new ExoPlayer and MediaSessionCompat. Callers own both and must
            // release them.
            return AuthEnvironmentFactory.create(mediaModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (DispatcherProvider) dispatchersProvider.get(), createPlayer(), createMediaSession());
        }

        LinkBuilder createLinkBuilder() {
            return LinkBuilderFactory.create(linkModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        /**
         * Same return type as createMediaCache but built by the offline factory, so it is a separate
         * cache.
         */
        MediaCache createOfflineMediaCache() {
            return new GalleryVideoDataSource((DispatcherProvider) dispatchersProvider.get(), (AppDatabase) appDatabaseProvider.get());
        }

        CommentStore createReferenceStore() {
            return ReferenceStoreFactory.create(postsModule, (DispatcherProvider) dispatchersProvider.get(), (AppDatabase) appDatabaseProvider.get(), (TextTransform) textTransformProvider.get(), (TextFormatter) textFormatterProvider.get(),
                    (StringMapper) stringMapperProvider.get());
        }

        SettingsSource createSettingsSource() {
            // Each SettingsSource wraps its own new ContentRepository.
            return SettingsSourceFactory.create(homeModule, createContentRepository());
        }

        CommentService createVoteStore() {
            return VoteStoreFactory.create(postsModule, (ApiClient2) apiClient2Provider.get(), (DispatcherProvider) dispatchersProvider.get(), (TextTransform) textTransformProvider.get(), (TextFormatter) textFormatterProvider.get(),
                    (UserNameFormatter) userNameFormatterProvider.get(), (StringMapper) stringMapperProvider.get(), schedulerProvider.get());
        }

        ContentRepository createContentRepository() {
            // Builds its own content store, subscription manager, translation service and device source
            // on every call, so separate ContentRepository instances share only what comes from providers.
            return new ContentRepository(createAttachmentRepository(), permissionChecker(), (OwnerLocalDataSource) ownerLocalDataSourceProvider.get(),
                    new app.translation.TranslationServiceImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), (ApiClient2) apiClient2Provider.get()),
                    (TextTransform) textTransformProvider.get(), (UserNameFormatter) userNameFormatterProvider.get(), createInstanceProviderH(),
                    (DatabaseTaskHandler) taskRunnerProvider.get(), (DatabaseTaskHandler) databaseTaskHandlerProvider.get());
        }

        @Override
        public void inject(MicrosoftBroadcastReceiver receiver) {
            injectMicrosoftBroadcastReceiver(receiver);
        }

        @Override
        public void injectMembers(ApplicationUpdatedReceiver receiver) {
            injectApplicationUpdatedReceiver(receiver);
        }

        @Override
        public void injectMembers(LocaleChangedReceiver receiver) {
            injectLocaleChangedReceiver(receiver);
        }

        @Override
        public void injectDeleteReceiver(DeleteSystemNotificationReceiver receiver) {
            injectDeleteSystemNotificationReceiver(receiver);
        }

        @Override
        public void injectMarkAsReadReceiver(MarkAsReadSystemNotificationReceiver receiver) {
            injectMarkAsReadSystemNotificationReceiver(receiver);
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedComponentBuilder(self);
        }

        @Override
        public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceComponentBuilder(self);
        }

        RequestFactory createRequestFactory() {
            return RequestFactoryFactory.create(requestModule, (Database) databaseProvider.get(), (FeatureFlags) featureFlagsProvider.get());
        }

        Provider authTokenInterceptor2Provider;

        Provider instanceRepositoryProvider;

        Provider hostProviderProvider;

        Provider posterConfigProvider;

        Provider instanceSettingsRepositoryProvider;

        Provider cachedBindingProvider;

        Provider apiServicesProvider;

        Provider networkMonitorProvider;

        Provider loginRemoteDataSourceProvider;

        Provider channelConfigurationProvider;

        Provider scopedBindingProvider;

        Provider tokenStoreProvider;
        Provider feedRepositoryProvider;
        Provider journeysRepositoryProvider;
        Provider eventStatusStoreProvider;
        Provider otpRepositoryProvider;
        Provider authApiProvider;
        Provider themeManagerProvider;

        Provider notificationChannelManagerProvider;

        Provider apiClientFactoryProvider;

        Provider ownerRemoteDataSourceProvider;

        Provider accountLocalDataSourceProvider;

        Provider textFormatterProvider;

        Provider keyValueStoreProvider;

        Provider firebaseAnalyticsTrackerProvider;

        Provider instanceLocalDataSourceProvider;

        Provider pendoTrackingManagerProvider;

        Provider instanceRemoteDataSourceProvider;

        Provider installationIdDataSourceProvider;

        Provider apiClient2Provider;

        Provider appDatabaseProvider;

        Provider appPreferencesProvider;

        Provider appInfoDataSourceProvider;

        Provider configurationRepositoryProvider;

        Provider internalAnalyticsTrackerProvider;

        Provider feedLocalDataSourceProvider;

        Provider coveoAnalyticsTrackerProvider;

        Provider notificationChannelHelperProvider;

        Provider feedRemoteDataSourceProvider;

        Provider userLocalDataSourceProvider;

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

        Provider sharedBindingProvider;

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

        Provider secondaryMemoryCacheProvider;

        Provider interceptorsProvider;

        Provider networkInterceptorsProvider;

        Provider appLocaleProvider;

        Provider applicationScopeProvider;

        Provider ownerUseCaseProvider;

        Provider restClientProvider;

        Provider organizationTokenLocalDataSourceProvider;

        private final IconModule iconModule;

        private final SharingModule sharingModule;

        private final StorageModule storageModule;

        private final BookmarksModule bookmarksModule;

        private final DirectoryModule directoryModule;

        private final ProvidersModule providersModule;

        private final PosterFactory posterModule;

        private final CalendarModule calendarModule;

        private final TranslationModule translationModule;

        private final ReactionsModule reactionsModule;

        private final LegacyContentModule legacyContentModule;

        private final LegacyContentDataModule legacyContentDataModule;

        private final GalleryModule galleryModule;

        private final ReactionsDataModule reactionsDataModule;

        private final MenuModule menuModule;

        private final SettingsModule settingsModule;
        private final WidgetModule widgetModule;

        static AnalyticsModule analyticsModuleOf(AppComponentImpl component) {
            return component.analyticsModule;
        }

        static ApiModule getApiModule(AppComponentImpl component) {
            return component.apiModule;
        }

        static AppModule appModuleOf(AppComponentImpl component) {
            return component.appModule;
        }

        static app.di3.AppModule appModule2Of(AppComponentImpl component) {
            return component.appModule2;
        }

        static ApplicationContextModule applicationContextModuleOf(AppComponentImpl component) {
            return component.applicationContextModule;
        }

        static BookmarksModule getBookmarksModule(AppComponentImpl component) {
            return component.bookmarksModule;
        }

        static CommentsModule getCommentsModule(AppComponentImpl component) {
            return component.commentsModule;
        }

        static CommunityModule getCommunityModule(AppComponentImpl component) {
            return component.communityModule;
        }

        static ContentModule contentModuleOf(AppComponentImpl component) {
            return component.contentModule;
        }

        static CoreModule coreModuleOf(AppComponentImpl component) {
            return component.coreModule;
        }

        static DirectoryModule getDirectoryModule(AppComponentImpl component) {
            return component.directoryModule;
        }

        static EventModule eventModuleOf(AppComponentImpl component) {
            return component.eventModule;
        }

        static IconModule iconModuleOf(AppComponentImpl component) {
            return component.iconModule;
        }

        static LabelResources labelResourcesOf(AppComponentImpl component) {
            return component.labelResources;
        }

        static LearningModule getLearningModule(AppComponentImpl component) {
            return component.learningModule;
        }

        static MediaModule getMediaModule(AppComponentImpl component) {
            return component.mediaModule;
        }

        static EventBusProvider eventBusProviderOf(AppComponentImpl component) {
            return component.eventBusProvider;
        }

        static NetworkModule networkModuleOf(AppComponentImpl component) {
            return component.networkModule;
        }

        static PosterFactory posterModuleOf(AppComponentImpl component) {
            return component.posterModule;
        }

        static ProvidersModule providersModuleOf(AppComponentImpl component) {
            return component.providersModule;
        }

        static ReactionsModule getReactionsModule(AppComponentImpl component) {
            return component.reactionsModule;
        }

        static SettingsModule settingsModuleOf(AppComponentImpl component) {
            return component.settingsModule;
        }

        static StorageModule storageModuleOf(AppComponentImpl component) {
            return component.storageModule;
        }

        static WidgetModule widgetModuleOf(AppComponentImpl component) {
            return component.widgetModule;
        }

        /**
         * One provider class serves every application binding, chosen by id. This avoids a
         * separate class per binding. Which instance a consumer gets, and whether it is cached,
         * depends on how the field holding the provider was wrapped.
         */
        private static final class AppSwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final int id;

            AppSwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.appComponent = appComponentImpl;
                this.id = id;
            }

            static AppComponentImpl appComponentOf(AppSwitchingProvider provider) {
                return provider.appComponentImpl;
            }

            // Creates the binding for switch ids 0 to 99.
            private Object provideFirstHundred() {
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
                                AppComponentImpl.labelResourcesOf(appComponentImpl)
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
                                        AhProvider.provide(AppComponentImpl.appModule2Of(AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this)),
                                                (Services) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).busProvider.get()),
                                        (OwnerLocalDataSource) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).ownerLocalDataSourceProvider.get()
                                );
                            }
                        };

                    // The owner use case as it stands: the dispatchers, the owner's local data source,
                    // the organisation token source, and the owner's remote source and repository that
                    // its owner registration reads (another version's call passed 25 bindings), and the
                    // sign-out that its persist runs (the launcher's LogoutUseCase, built when signing out).
                    case 3:
                        return new OwnerUseCase(
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get(),
                                (OwnerRemoteDataSource) appComponentImpl.ownerRemoteDataSourceProvider.get(),
                                appComponentImpl.createRoomProvider(),
                                () -> new app.account2.LogoutUseCase(
                                        (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get(),
                                        (OrganizationLocalisationLocalDataSource) appComponentImpl.organizationLocalisationLocalDataSourceProvider.get(),
                                        appComponentImpl.dataSourceModule.provideDeviceDataSource(
                                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                                (ApiClient2) appComponentImpl.apiClient2Provider.get()),
                                        (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                        (app.account2.AccountLocalDataSource) appComponentImpl.accountLocalDataSourceProvider.get())
                        );

                    case 4:
                        return KgXProvider.provide(
                                AppComponentImpl.appModule2Of(appComponentImpl)
                        );

                    case 5:
                        return CnNavigationFactory.proxyProvideOwnerDataSource(
                                appComponentImpl.dataSourceModule,
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OwnerDatabase) appComponentImpl.profileRepositoryProvider.get(),
                                (app.scheduler.TaskScheduler) appComponentImpl.diskTaskSchedulerProvider.get()
                        );

                    // The Context argument here and in later cases is the application context held
                    // by ApplicationContextModule. It outlives any activity.
                    case 6:
                        return CnLoggerFactory.proxyProvideOwnerDatabase(
                                appComponentImpl.dataSourceModule,
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 7:
                        return app.clock.WallClockProvider.provide();

                    case 8:
                        return CnSyncFactory.proxyProvideSyncDataSource(
                                appComponentImpl.dataSourceModule,
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApiClient2) appComponentImpl.apiClient2Provider.get(),
                                (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(),
                                appComponentImpl.schedulerProvider.get()
                        );

                    // The two List arguments are raw and share a type. Application interceptors go
                    // first and network interceptors second, so their order must be kept. This
                    // case uses the authenticated HTTP client (case 17), unlike the login clients
                    // (cases 29 and 31), which take the cell-URL HTTP client.
                    case 9:
                        return VersionedApiClientFactory.createVersionedApi(
                                AppComponentImpl.getApiModule(appComponentImpl),
                                (HttpUrl) appComponentImpl.dispatcherProvider2.get(),
                                (List) appComponentImpl.historyRepositoryProvider.get(),
                                (List) appComponentImpl.tagRepositoryProvider.get(),
                                (ApiHttpClient) appComponentImpl.feedProvider.get(),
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
                        return CnConfigFactory.proxyProvidePreferences(
                                appComponentImpl.dataSourceModule,
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 13:
                        // The primary task handler (as GroupProvider builds the disk one, case 63) on the
                        // network task scheduler.
                        return GroupProvider.getGroup(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                (app.scheduler.TaskScheduler) appComponentImpl.taskSchedulerProvider.get()
                        );

                    // The cast names the Moshi type exactly as it is declared in that library.
                    case 14:
                        return ApiMoshiAdapterProvider.create(
                                AppComponentImpl.networkModuleOf(appComponentImpl),
                                (Moshi) appComponentImpl.channelRepositoryProvider.get()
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
                                AppComponentImpl.getApiModule(appComponentImpl),
                                (OkHttpClient) appComponentImpl.backupStoreProvider.get(),
                                (AuthTokenInterceptor2) appComponentImpl.authTokenInterceptor2Provider.get(),
                                (AuthTokenInterceptor) appComponentImpl.initializeProvidersD.get()
                        );

                    case 18:
                        return ApiInterceptorProvider.create(
                                AppComponentImpl.networkModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (LanguageProvider) appComponentImpl.accountProvider.get()
                        );

                    case 19:
                        return ReaderProvider.provideReader(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                appComponentImpl.createEventService(),
                                (app.helpers.LocaleProvider) appComponentImpl.httpClientProvider2.get()
                        );

                    case 20:
                        return ScreenProvider.provideScreen(
                                AppComponentImpl.appModuleOf(appComponentImpl)
                        );

                    case 21:
                        return new AuthTokenInterceptor2(
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get(),
                                (EndpointInterceptor) appComponentImpl.endpointInterceptorProvider.get()
                        );

                    case 22:
                        return CnProfileFactory.proxyProvideTokenDataSource(
                                appComponentImpl.dataSourceModule,
                                (OrganizationPreferences) appComponentImpl.organizationPreferencesProvider.get()
                        );

                    case 23:
                        return ApiServiceProvider.create(
                                AppComponentImpl.networkModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get(),
                                (EndpointInterceptor) appComponentImpl.endpointInterceptorProvider.get(),
                                (AppContainer) appComponentImpl.tokenStoreProvider.get()
                        );

                    case 24:
                        return CnProvider.provide(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get(),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get()
                        );

                    case 26:
                        return BuildConfigProvider.getConfig(
                                AppComponentImpl.appModuleOf(appComponentImpl)
                        );

                    case 27:
                        return CnMessagingFactory.proxyProvideCookieConsentDataSource(
                                appComponentImpl.dataSourceModule,
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OrganizationPreferences) appComponentImpl.organizationPreferencesProvider.get(),
                                appComponentImpl.createAccountRepository()
                        );

                    // Both trailing arguments are LoginClient, the context's (case 29) first and the
                    // fallback's (case 31) second. A swap would compile and pass each client to the
                    // wrong parameter.
                    case 28:
                        return KgApiClientFactory.createKgApi(
                                appComponentImpl.retrofitModule,
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OrganizationLocalisationLocalDataSource) appComponentImpl.organizationLocalisationLocalDataSourceProvider.get(),
                                (LoginClient) appComponentImpl.messageStoreProvider.get(),
                                (LoginClient) appComponentImpl.notificationStoreProvider.get()
                        );

                    // Uses the cell-URL HTTP client (case 30) and the same two interceptor lists as
                    // case 9, in the same order.
                    case 29:
                        return app.api.ApiClientFactory.createApi(
                                appComponentImpl.retrofitModule,
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (List) appComponentImpl.historyRepositoryProvider.get(),
                                (List) appComponentImpl.tagRepositoryProvider.get(),
                                (ApiHttpClient) appComponentImpl.authProvider.get()
                        );

                    case 30:
                        return ApiRequestProvider.create(
                                appComponentImpl.retrofitModule,
                                (OkHttpClient) appComponentImpl.backupStoreProvider.get(),
                                (AuthTokenInterceptor2) appComponentImpl.authTokenInterceptor2Provider.get()
                        );

                    // Same interceptor list order as cases 9 and 29: application interceptors
                    // first, network interceptors second.
                    case 31:
                        return ApiClientFactoryNoContext.createApi(
                                appComponentImpl.retrofitModule,
                                (List) appComponentImpl.historyRepositoryProvider.get(),
                                (List) appComponentImpl.tagRepositoryProvider.get(),
                                (ApiHttpClient) appComponentImpl.authProvider.get()
                        );

                    case 32:
                        return ClientProvider.getClient(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (OrganizationLocalisationLocalDataSource) appComponentImpl.organizationLocalisationLocalDataSourceProvider.get()
                        );

                    case 33:
                        return ProfileProvider.getProfile(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                (LanguageProvider) appComponentImpl.accountProvider.get()
                        );

                    case 34:
                        return SubscriptionProvider.provideSubscription(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get()
                        );

                    case 35:
                        return CnSessionFactory.proxyProvideAccountDataSource(
                                appComponentImpl.dataSourceModule,
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 36:
                        return CnPreferencesFactory.proxyProvideAccountPreferencesDataSource(
                                appComponentImpl.dataSourceModule,
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 37:
                        return ArticleProvider.provideArticle(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (WorkManager) appComponentImpl.cacheProvider.get()
                        );

                    case 38:
                        return ResolverProvider.provideResolver(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 39:
                        return app.di3.PreferenceProvider.getPreference(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 40:
                        return new AppPreferences(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 41:
                        return NotificationProvider.provideNotification(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (WorkManager) appComponentImpl.cacheProvider.get()
                        );

                    case 43:
                        return ContentDocumentProvider.create(
                                AppComponentImpl.contentModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                appComponentImpl.createReportSender(),
                                (NotificationChannelHelper) appComponentImpl.notificationChannelHelperProvider.get()
                        );

                    case 46:
                        return StreamProviderFactory.provide(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                (TimeProvider) appComponentImpl.preferencesProvider.get()
                        );

                    case 47:
                        return StreamConfigProviderFactory.provide(
                                AppComponentImpl.appModule2Of(appComponentImpl)
                        );

                    // Several stores are created fresh through create...() calls while the rest
                    // come from provider fields. Only the provider-backed ones can be shared with
                    // other bindings.
                    case 49:
                        return CnRepositoryFactory.proxyProvideCalviNorLocalDataSource(
                                appComponentImpl.dataSourceModule,
                                (AppDatabase) appComponentImpl.appDatabaseProvider.get(),
                                appComponentImpl.createInstanceProviderH(),
                                appComponentImpl.createReferenceStore(),
                                new app.messaging.HistoryLocalDataSource((DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                        (AppDatabase) appComponentImpl.appDatabaseProvider.get()),
                                new GalleryVideoDataSource((DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                        (AppDatabase) appComponentImpl.appDatabaseProvider.get()),
                                new PlayVideoPreviewRepository((AppDatabase) appComponentImpl.appDatabaseProvider.get(),
                                        (app.scheduler.TaskScheduler) appComponentImpl.diskTaskSchedulerProvider.get()),
                                (AnalyticEventStore) appComponentImpl.analyticEventStoreProvider.get(),
                                new app.saveditem.SavedItemRepository((DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                        (AppDatabase) appComponentImpl.appDatabaseProvider.get()),
                                (DatabaseCleaner) appComponentImpl.databaseCleanerProvider.get(),
                                (ImageLoader) appComponentImpl.imageLoaderProvider.get()
                        );

                    case 51:
                        return VoteProvider.provideVote(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get()
                        );

                    case 52:
                        return ReportProvider.provideReport(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get()
                        );

                    case 53:
                        return MentionProvider.provideMention(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get()
                        );

                    case 54:
                        return AnalyticsDatabaseProvider.create(
                                AppComponentImpl.analyticsModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 56:
                        return OrganizationTokenProviderFactory.provide(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                (AppContainer) appComponentImpl.tokenStoreProvider.get()
                        );

                    case 57:
                        return ApiStreamProvider.create(
                                AppComponentImpl.getApiModule(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (AuthTokenInterceptor) appComponentImpl.initializeProvidersD.get(),
                                (ApiHttpClient) appComponentImpl.authProvider.get()
                        );

                    case 58:
                        return ChatPresenterFactory.providesChatPresenter(
                                AppComponentImpl.providersModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get()
                        );

                    case 59:
                        return ReactionsPresenterFactory.providesReactionsPresenter(
                                AppComponentImpl.providersModuleOf(appComponentImpl)
                        );

                    case 60:
                        return CnAccountFactory.proxyProvideIdentityProviderTypeDataSource(
                                appComponentImpl.dataSourceModule,
                                (OrganizationPreferences) appComponentImpl.organizationPreferencesProvider.get()
                        );

                    // The API task handler, over the network scheduler (id 62).
                    case 61:
                        return ListProvider.getList(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                (app.scheduler.TaskScheduler) appComponentImpl.taskSchedulerProvider.get()
                        );

                    case 62:
                        return SessionKeyProvider.getSessionKey(
                                AppComponentImpl.appModule2Of(appComponentImpl)
                        );

                    case 63:
                        return GroupProvider.getGroup(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                (app.scheduler.TaskScheduler) appComponentImpl.diskTaskSchedulerProvider.get()
                        );

                    // The user, database and token providers are created anew each time this case
                    // runs.
                    case 64:
                        return ConfigProviderFactory.provide(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                (AppContainer) appComponentImpl.tokenStoreProvider.get(),
                                appComponentImpl.createUserProvider(),
                                appComponentImpl.createDatabaseProvider(),
                                appComponentImpl.createTokenProvider2(),
                                (OwnerRemoteDataSource) appComponentImpl.ownerRemoteDataSourceProvider.get()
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
                                        (ContentField) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).instanceLocalDataSourceProvider.get(),
                                        (CoreDataSource) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).loginControllerProvider.get()
                                );
                            }
                        };

                    case 70:
                        return SessionProvider.provideSession(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (AppDatabase) appComponentImpl.appDatabaseProvider.get()
                        );

                    case 71:
                        return FeedProvider.provideFeed(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApiClient2) appComponentImpl.apiClient2Provider.get(),
                                (ContentResolver) appComponentImpl.contentResolverProvider.get(),
                                (RefreshResolver) appComponentImpl.appInfoProvider.get(),
                                (RequestEventListener) appComponentImpl.networkConfigProvider.get(),
                                (TimeProvider) appComponentImpl.preferencesProvider.get()
                        );

                    case 72:
                        return app.di3.ResolverProvider.getResolver(
                                AppComponentImpl.appModule2Of(appComponentImpl),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))
                        );

                    case 73:
                        return PosterProvider.providePoster(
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
                                        (AppContainer) AppSwitchingProvider.appComponentOf(AppSwitchingProvider.this).tokenStoreProvider.get()
                                );
                            }
                        };

                    case 77:
                        return CnBundleFactory.proxyProvideLoginDataSource(
                                appComponentImpl.dataSourceModule,
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (LoginClientProvider) appComponentImpl.userProvider.get()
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
                                new app.chat.user.UserProfileRemoteDataSource(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                        (ApiClient2) appComponentImpl.apiClient2Provider.get(), (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get()),
                                (OwnerUseCase) appComponentImpl.ownerUseCaseProvider.get(),
                                (NotificationChannelHelper) appComponentImpl.notificationChannelHelperProvider.get()
                        );

                    // Returns a new IgnoredChannels on every get() unless the field holding this
                    // provider caches it.
                    case 80:
                        return new IgnoredChannels();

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
                                AppComponentImpl.getApiModule(appComponentImpl),
                                (OkHttpClient) appComponentImpl.backupStoreProvider.get(),
                                (AuthTokenInterceptor2) appComponentImpl.authTokenInterceptor2Provider.get(),
                                (AuthTokenInterceptor) appComponentImpl.initializeProvidersD.get()
                        );

                    case 84:
                        return AppComponentImpl.appModuleOf(appComponentImpl).provideLocaleProvider();

                    case 85:
                        return CommentProvider.provideComment(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                (ContentField) appComponentImpl.instanceLocalDataSourceProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get()
                        );

                    case 86:
                        return LikeProvider.provideLike(
                                AppComponentImpl.appModuleOf(appComponentImpl),
                                (ContentField) appComponentImpl.instanceLocalDataSourceProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get()
                        );

                    // The four trackers are positional, each cast to its own type, followed by the
                    // owner data source.
                    case 87:
                        return ApiProvider.provideApi(
                                AppComponentImpl.appModuleOf(appComponentImpl),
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
                        return new com.calvinor.android.widget.PlaceholderDrawable(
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
                                AppComponentImpl.appModule2Of(appComponentImpl)
                        );

                    case 97:
                        return new app.account.RemoteAccountRepository(
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (ApiClient2) appComponentImpl.apiClient2Provider.get(),
                                (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(),
                                appComponentImpl.schedulerProvider.get()
                        );

                    // The owner's local data source is case 5's binding, the owner database's
                    // repository.
                    case 98:
                        return appComponentImpl.contextProvider.get();

                    // Same fail-fast rule as the retained component: an unmapped id throws
                    // AssertionError carrying the id.
                    default:
                        throw new AssertionError(id);
                }
            }
            private final AppComponentImpl appComponent;

            /**
             * Builds the binding for one id from 100 to 129 on every call. The result is not cached
             * here, so any reuse depends on how the provider for that id is wrapped where it is created.
             * Ids from 130 to 199 reach the default branch and throw, even though get() sends them here.
             */
            private Object provideSecondHundred() {
                switch (id) {
                    // The workers' assisted factories by worker class name, as AppWorkerFactory looks
                    // them up.
                    case 128:
                        return ImmutableMap.<String, Object>builderWithExpectedSize(6)
                                .put(RefreshCoreMobileConfigurationWorker.class.getName(), appComponent.refreshTaskProvider)
                                .put(RefreshDeepLinkConfigurationWorker.class.getName(), appComponent.ownerTaskProvider)
                                .put(RefreshInstanceWorker.class.getName(), appComponent.dispatcherProvider)
                                .put(RefreshMobileConfigurationWorker.class.getName(), appComponent.mobileConfigProvider)
                                .put(RefreshOwnerWorker.class.getName(), appComponent.ownerProvider)
                                .put(RefreshTokenWorker.class.getName(), appComponent.tokenProvider)
                                .build();
                    case 105:
                        // Downloads go through their own HTTP client and the authenticated endpoint resolver,
                        // not the general httpClientProvider and endpointResolverProvider.
                        return new DownloadClient((HttpClient) appComponent.downloadHttpClientProvider.get(),
                                (EndpointResolver) appComponent.authenticatedEndpointResolverProvider.get());
                    case 123:
                        return ResolverProvider.provideResolver(AppComponentImpl.appModuleOf(appComponent),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)));
                    case 126:
                        return new ImageDownloader((HttpClient) appComponent.httpClientProvider.get());
                    // The disk scheduler that the database task handler (id 63) runs on.
                    case 129:
                        return JgProvider.provide(AppComponentImpl.appModule2Of(appComponent));
                    case 130:
                        return LinkResolverFactory.provide(AppComponentImpl.appModule2Of(appComponent),
                                (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(),
                                (HostProvider) appComponent.hostProviderProvider.get(),
                                (app.text.ops.MicroAppUrlLinkBuilder) appComponent.microAppUrlLinkBuilderProvider.get(),
                                appComponent.schedulerProvider.get());
                    case 131:
                        return app.di2.FollowProvider.provideFollow(AppComponentImpl.appModuleOf(appComponent),
                                (HostProvider) appComponent.hostProviderProvider.get());
                    case 132:
                        return KgProvider.provide(AppComponentImpl.appModule2Of(appComponent),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)));
                    case 133:
                        return KeProvider.provide(AppComponentImpl.appModule2Of(appComponent),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                                (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get(),
                                (TimeProvider) appComponent.preferencesProvider.get());
                    case 134:
                        return AppComponentImpl.analyticsModuleOf(appComponent).provideLocalDataSource(
                                (AnalyticsDatabase) appComponent.analyticsDatabaseProvider.get());
                    case 135:
                        return AppComponentImpl.analyticsModuleOf(appComponent).provideRemoteDataSource(
                                (DispatcherProvider) appComponent.dispatcherProviderProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                                (ApiClient2) appComponent.apiClient2Provider.get(),
                                appComponent.schedulerProvider.get());
                    case 136:
                        return AppComponentImpl.analyticsModuleOf(appComponent).provideAnalyticsRepository(
                                (DispatcherProvider) appComponent.dispatcherProviderProvider.get(),
                                (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(),
                                (AnalyticEventStore) appComponent.analyticEventStoreProvider.get(),
                                (analytics.AnalyticRemoteDataSource) appComponent.analyticRemoteDataSourceProvider.get(),
                                (DatabaseTaskHandler) appComponent.taskHandlerProvider.get(),
                                (DatabaseTaskHandler) appComponent.databaseTaskHandlerProvider.get());
                    case 137:
                        return app.di2.ConfigProvider.provideConfig(AppComponentImpl.appModuleOf(appComponent));
                    // The API client as RetrofitModule builds it: the endpoint's base URL, the network
                    // module's converters and call adapters, and the authenticated HTTP client (case 17),
                    // whose bearer the back end reads the signed-in user from, as case 9 takes it.
                    case 138:
                        return appComponent.retrofitModule.provideHostRetrofit(
                                AppComponentImpl.networkModuleOf(appComponent).provideBaseUrl(
                                        (EndpointInterceptor) appComponent.endpointInterceptorProvider.get()),
                                AppComponentImpl.networkModuleOf(appComponent).provideConverterFactories(MoshiConfig.CALVINOR_MOSHI),
                                AppComponentImpl.networkModuleOf(appComponent).provideCallAdapterFactories(),
                                (ApiHttpClient) appComponent.feedProvider.get(),
                                (HostProvider) appComponent.hostProviderProvider.get());
                    // The app's database, opened once (each call of the module method opens another).
                    case 139:
                        return AppComponentImpl.appModule2Of(appComponent).provideDatabaseDriver(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)));
                    case 143:
                        return CnSettingsFactory.proxyProvideLocalisationDataSource(appComponent.dataSourceModule,
                                (OrganizationPreferences) appComponent.organizationPreferencesProvider.get());
                    case 145:
                        return GsBProvider.provide(AppComponentImpl.appModule2Of(appComponent),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)));
                    case 146:
                        return new app.base2.AndroidNotificationController(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)));
                    case 147:
                        return new app.notification.NotificationChannelAdapter(
                                (NotificationChannelManager) appComponent.notificationChannelManagerProvider.get());
                    // The feed repository over the app container, as AppModule.provideNetworkClient
                    // builds it.
                    case 148:
                        return FeedRepositoryFactory.provide(AppComponentImpl.appModule2Of(appComponent),
                                (AppContainer) appComponent.tokenStoreProvider.get());
                    case 149:
                        return DatabaseCleanerFactory.provide(AppComponentImpl.appModule2Of(appComponent),
                                (AppContainer) appComponent.tokenStoreProvider.get());
                    case 150:
                        return MediaProvider.getMedia(AppComponentImpl.appModule2Of(appComponent),
                                (AppContainer) appComponent.tokenStoreProvider.get());
                    case 151:
                        return AccountProvider.getAccount(AppComponentImpl.appModule2Of(appComponent),
                                (AppContainer) appComponent.tokenStoreProvider.get());
                    case 152:
                        return auth.otp.OtpRepositoryFromContainerKt.OtpRepository((AppContainer) appComponent.tokenStoreProvider.get());
                    case 154:
                        return com.calvinor.android.AppContainer.getThemeHolder(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)));
                    // As community.di.DataSourceModule.createDocumentDataSource builds it.
                    case 155:
                        return new app.community2.CommunityLocalStore((DispatcherProvider) appComponent.dispatcherProviderProvider.get(),
                                (AppDatabase) appComponent.appDatabaseProvider.get(),
                                (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(),
                                (TextFormatter) appComponent.textFormatterProvider.get(), (TextTransform) appComponent.textTransformProvider.get(),
                                (StringMapper) appComponent.stringMapperProvider.get(),
                                (app.scheduler.TaskScheduler) appComponent.diskTaskSchedulerProvider.get());
                    case 156:
                        return new app.notification.NotificationRepositoryImpl((AppDatabase) appComponent.appDatabaseProvider.get(),
                                (app.scheduler.TaskScheduler) appComponent.diskTaskSchedulerProvider.get());
                    case 157:
                        return new app.state2.ChatConnectionViewModel(appComponent.chatConnectionUseCase(), appComponent.chatRepository());
                    case 158:
                        return ThreadFactory2.getThread(AppComponentImpl.appModule2Of(appComponent),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                                app.di3.ConfigProvider.getConfig(AppComponentImpl.appModule2Of(appComponent)),
                                (api.client.StatefulHolder) appComponent.syncProvider.get(),
                                (configuration.CustomerConfiguration) appComponent.initializeProvidersA.get(),
                                appComponent.schedulerProvider.get(),
                                (LanguageProvider) appComponent.accountProvider.get());
                    case 159:
                        return new ValdeNorRepository((AppContainer) appComponent.tokenStoreProvider.get());
                    case 160:
                        return new UserRepository((AppContainer) appComponent.tokenStoreProvider.get());
                    case 161:
                        return new CommunityRepositoryFactory().create(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                                (ApiClient2) appComponent.apiClient2Provider.get(), appComponent.environmentProvider.get(),
                                (CommunityLocalDataSource) appComponent.communityLocalDataSourceProvider.get(),
                                (ContentResolver) appComponent.contentResolverProvider.get(),
                                (LanguageProvider) appComponent.localeResourcesProvider.get(),
                                (RefreshResolver) appComponent.appInfoProvider.get(), (TimeProvider) appComponent.preferencesProvider.get(),
                                (RequestEventListener) appComponent.networkConfigProvider.get());
                    case 162:
                        return new app.notification.NotificationRemoteDataSource((ApiClient2) appComponent.apiClient2Provider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                                (app.helpers.LanguageProvider) appComponent.accountProvider.get(),
                                (UserNameFormatter) appComponent.userNameFormatterProvider.get(),
                                (app.media3.NameResolver) appComponent.fileProvider.get());
                    case 163:
                        return new app.config3.ConfigRepository(((AppContainer) appComponent.tokenStoreProvider.get()).getSession(),
                                ((AppContainer) appComponent.tokenStoreProvider.get()).getSettingsStore(),
                                ((AppContainer) appComponent.tokenStoreProvider.get()).getCustomerConfigurationProvider());
                    case 164:
                        return new app.offline.sync.ContentCache((ContentResolver) appComponent.contentResolverProvider.get());
                    case 165:
                        return new app.events.data.EventRepository((DispatcherProvider) appComponent.dispatcherProviderProvider.get(),
                                (ApiClient2) appComponent.apiClient2Provider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                                appComponent.schedulerProvider.get());
                    case 166:
                        return com.datadog.android.Datadog.INSTANCE;
                    case 167:
                        return new app.feature3.MobileConfigurationLocalDataSourceImpl();
                    case 168:
                        // UrlBuilder has no member: no caller calls one.
                        return new UrlBuilder() {
                        };
                    // The app's database (the app container's local store), which the component's
                    // repositories take as app.db.Database.
                    case 169:
                        return ((AppContainer) appComponent.tokenStoreProvider.get()).getLocalStore();
                    // The feature flags that the repositories take: the checker as the application gets it.
                    case 170:
                        return appComponent.createFeatureFlagChecker();
                    // The users' local store (the profiles, the directory): the user repository over the app's database.
                    case 186:
                        return new app.user.storage.UserRepositoryImpl((app.database6.Database) appComponent.databaseProvider.get());
                    case 187:
                        // HttpClient has no member: no caller calls one.
                        return new HttpClient() {
                        };
                    // Ids in this block with no case, from 171 up to 199, end up here. Adding a binding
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
        Provider responseConverterProvider;

        Provider getEnvironmentUseCaseProvider;

        Provider screenTrackerProvider;

        Provider mobileConfigurationProvider;

        Provider localeProvider;

        Provider userNameProvider;

        Provider endpointResolverProvider;

        Provider fileStoreProvider;

        Provider notificationRepositoryProvider;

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

        Provider featureFlagsProvider;

        Provider downloadHttpClientProvider;

        Provider userRepositoryProvider;

        Provider authenticatedEndpointResolverProvider;

        Provider getMenuUseCaseProvider;

        Provider getCurrentUserUseCaseProvider;

        Provider getLanguageUseCaseProvider;

        Provider cachePolicyProvider;

        Provider getSessionUseCaseProvider;

        Provider cachedFileStoreProvider;

        Provider headerInterceptorProvider;

        Provider ioDispatcherProvider;

        Provider httpCacheProvider;

        Provider mainDispatcherProvider;

        Provider getThemeUseCaseProvider;

        Provider getNotificationSettingsUseCaseProvider;

        Provider getInstanceUseCaseProvider;

        private final CrashModule crashModule;

        private final ThemesModule themesModule;

        private final LocalizationModule localizationModule;

        private final SurveysModule surveysModule;

        private final TagsModule tagsModule;

        private final PushModule pushModule;

        private final ProfileModule profileModule;

        private final HelpModule helpModule;

        private final SpacesModule spacesModule;

        private final UsersModule usersModule;

        private final LearningModule learningModule;

        private final WebpagesModule webpagesModule;
    }

    /**
     * Component retained across configuration changes of one activity. It owns one cached
     * ActivityRetainedLifecycle and hands out activity component builders that share it.
     */
    private static final class ActivityRetainedComponentImpl extends CompositeMarker {
        Provider provider;
        Provider reportStoreProvider;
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
            this.reportStoreProvider = DoubleCheck.provider(new SwitchingProvider(this.parent, this.self, 176));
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
                    case 176: {
                        // The report screen's store, which its two view models (cases 176 and 177 of the view-model
                        // component) share, on a scope cancelled when the activity's retained lifecycle ends.
                        kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.MainScope();
                        activityRetainedComponent.getActivityRetainedLifecycle().addOnClearedListener(() -> kotlinx.coroutines.CoroutineScopeKt.cancel(scope, null));
                        return new report.flow.ReportViewModel(appComponent.environmentProvider.get(),
                                new app.user.UserFeatureImpl(new net.elrarix.NetworkCallRepository(((AppContainer) appComponent.tokenStoreProvider.get()).getSession()),
                                        new app.listeners.DatabaseResetter((app.database6.Database) appComponent.databaseProvider.get()), appComponent.mentionParser()),
                                new app.fakereport.FakeReportUseCase(new app.reporting.ConnectivityChecker(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)))),
                                new gs.GoogleValidationUseCase(), appComponent.analyticsListenerProvider.get(),
                                scope, (Executor) appComponent.executorServiceProvider.get());
                    }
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
            this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            // Null is rejected as soon as it is set. The last lifecycle set before build() is the
            // one that is used.
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }
    }

    /**
     * Collects the two required inputs of a view model component. Both setters must be called before
     * build().
     */
    private static final class ViewModelComponentBuilderImpl implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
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
        public ViewModelComponent build() {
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
    private static final class ActivityComponentBuilderImpl implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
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
        public ActivityComponent build() {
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
    private static final class ActivityRetainedComponentBuilderImpl implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;

        private final AppComponentImpl appComponentImpl;

        private ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public ActivityRetainedComponent build() {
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

    // Builds the service-scoped component for a given Service.
    private static final class ServiceBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        /**
         * Stays null until service(...) is called. build() checks it before use.
         */
        private Service service;
        private final AppComponentImpl appComponent;

        private ServiceBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ServiceComponent build() {
            // Throws IllegalStateException if service(...) was never called, so a missing Service fails
            // here rather than inside the component.
            Preconditions.checkBuilderRequirement(service, Service.class);
            // Each build() makes a new ServiceComponentImpl. The builder can be reused, and it keeps the
            // last Service it was given.
            return new ServiceComponentImpl(appComponent, service);
        }

        @Override
        public ServiceBuilder service(Service service) {
            // A null Service is rejected with NullPointerException, so build() can only pass an unset
            // field, never a null one.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }
    }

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
     * Fills in fields on each supported Service type. The Service passed to the constructor is not
     * stored.
     */
    private static final class ServiceComponentImpl extends BaseMixin {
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
         * Gets the AnalyticsUseCase from the app component's provider each time a service is injected.
         * Whether two services receive the same use case depends on how that provider is wrapped.
         */
        private AnalyticsCleanService injectAnalyticsCleanService2(AnalyticsCleanService service) {
            AnalyticsCleanServiceInjector.injectAnalyticsUseCase(service,
                    (AnalyticsUseCase) appComponent.analyticsUseCaseProvider.get());
            return service;
        }

        private AnalyticsFlushService injectAnalyticsFlushService2(AnalyticsFlushService service) {
            AnalyticsFlushServiceInjector.injectAnalyticsUseCase(service,
                    (AnalyticsUseCase) appComponent.analyticsUseCaseProvider.get());
            return service;
        }

        private FirebasePushService injectFirebasePushService2(FirebasePushService service) {
            // The service's chat repository and mobile configuration repository, through the setters
            // that stand for its fields; createFeedSync() builds a new repository on each injection.
            FirebasePushServiceFieldInjector.injectStreamServiceProvider(service, (ChatRepositoryImpl) appComponent.syncProvider2.get());
            FirebasePushServiceFieldInjector.injectPushDataSource(service, appComponent.createFeedSync());
            FirebasePushServiceFieldInjector.injectPermissionUseCase(service, appComponent.createPermissionUseCase());
            return service;
        }

        private InitCoreMobileConfigurationService injectInitCoreMobileConfigurationService2(
                InitCoreMobileConfigurationService service) {
            InitCoreModule.setEventSink(service,
                    (OwnerLocalDataSource) appComponent.getCurrentUserUseCaseProvider.get());
            InitCoreModule.setEventBus(service,
                    AhProvider.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()));
            return service;
        }

        private InitMobileConfigurationService injectInitMobileConfigurationService2(
                InitMobileConfigurationService service) {
            InitModule.setEventSink(service,
                    (OwnerLocalDataSource) appComponent.getCurrentUserUseCaseProvider.get());
            InitModule.setEventBus(service, appComponent.createFeedSync());
            return service;
        }

        private PushReceptionService injectPushReceptionService2(PushReceptionService service) {
            PushServiceInjector.injectSettings(service, (OwnerUseCase) appComponent.ownerUseCaseProvider.get());
            PushServiceInjector.injectDispatcher(service, appComponent.createSubscriptionManager());
            return service;
        }

        private RegistrationService injectRegistrationService2(RegistrationService service) {
            RegistrationServiceInjector.injectTracker(service,
                    new UserDeviceRepository((ApiClient2) appComponent.apiClient2Provider.get()));
            RegistrationServiceInjector.injectConfig(service,
                    (InstallationIdDataSource) appComponent.installationIdDataSourceProvider.get());
            RegistrationServiceInjector.injectRegistry(service, (LanguageProvider) appComponent.accountProvider.get());
            RegistrationServiceInjector.injectStore(service, app.di2.ReportProvider2.provideReport(AppComponentImpl.appModuleOf(appComponent)));
            RegistrationServiceInjector.injectClock(service, new PushDeviceManager(
                    (OwnerUseCase) appComponent.ownerUseCaseProvider.get(),
                    appComponent.chatModule.provideChatServiceProvider((ChatRepositoryImpl) appComponent.syncProvider2.get())));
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
        public void inject(InitMobileConfigurationService initMobileConfigurationService) {
            injectInitMobileConfigurationService2(initMobileConfigurationService);
        }

        @Override
        public void injectAnalyticsFlushService(AnalyticsFlushService analyticsFlushService) {
            injectAnalyticsFlushService2(analyticsFlushService);
        }

        @Override
        public void injectPushService(PushReceptionService pushReceptionService) {
            injectPushReceptionService2(pushReceptionService);
        }

        @Override
        public void injectRegistrationService(RegistrationService registrationService) {
            injectRegistrationService2(registrationService);
        }

        @Override
        public void inject(
                InitCoreMobileConfigurationService initCoreMobileConfigurationService) {
            injectInitCoreMobileConfigurationService2(initCoreMobileConfigurationService);
        }

        @Override
        public void injectMembers(FirebasePushService firebasePushService) {
            injectFirebasePushService2(firebasePushService);
        }
    }

    /**
     * One instance per view model. Its Provider fields are filled through SwitchingProvider ids, and
     * the saved state and flow factory belong to that one view model only.
     */
    private static final class ViewModelComponentImpl extends ExtraBindings {

        Provider binding24Provider;

        Provider binding25Provider;

        Provider binding26Provider;

        Provider binding70Provider;

        Provider binding27Provider;

        Provider binding29Provider;

        Provider binding30Provider;

        Provider binding31Provider;

        Provider binding32Provider;

        Provider binding34Provider;

        Provider binding36Provider;

        Provider binding37Provider;

        Provider binding38Provider;

        Provider binding42Provider;

        Provider binding44Provider;

        Provider binding45Provider;

        Provider binding46Provider;

        Provider binding49Provider;

        Provider binding0Provider;

        Provider binding52Provider;

        Provider binding1Provider;

        Provider binding53Provider;

        Provider binding3Provider;

        Provider binding4Provider;

        Provider binding56Provider;

        Provider binding5Provider;

        Provider binding57Provider;

        Provider binding6Provider;

        Provider binding7Provider;

        Provider binding59Provider;

        Provider binding8Provider;

        Provider binding60Provider;

        Provider binding9Provider;

        Provider binding10Provider;

        Provider binding11Provider;

        Provider binding63Provider;

        Provider binding64Provider;

        Provider binding12Provider;

        Provider binding15Provider;

        Provider binding16Provider;

        Provider binding68Provider;

        Provider binding80Provider;

        Provider binding81Provider;

        Provider binding82Provider;

        Provider binding83Provider;

        Provider binding84Provider;

        Provider binding85Provider;

        Provider binding86Provider;

        Provider binding87Provider;

        Provider binding88Provider;

        Provider binding89Provider;

        Provider binding90Provider;

        Provider binding91Provider;

        Provider binding92Provider;

        Provider binding93Provider;
        Provider binding94Provider;
        Provider binding95Provider;
        Provider binding96Provider;
        Provider binding97Provider;
        Provider binding176Provider;
        Provider binding177Provider;
        Provider binding178Provider;
        Provider binding98Provider;
        Provider binding99Provider;

        Provider binding100Provider;

        Provider binding101Provider;

        Provider binding102Provider;
        Provider binding103Provider;
        Provider binding104Provider;
        Provider binding105Provider;
        Provider binding106Provider;

        Provider binding18Provider;

        Provider binding19Provider;

        private final ViewModelComponentImpl viewModelComponentImpl = this;

        private final AppComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final SharedFlowFactory sharedFlowFactory;

        private final WebPageArgs webPageArgs;

        private final SavedStateHandle savedStateHandle;

        private final ViewModelLifecycle viewModelLifecycle;

        /**
         * The fields must be set before the initialize steps, because the switching providers created
         * there read them back through this instance.
         */
        ViewModelComponentImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                SharedFlowFactory sharedFlowFactory, WebPageArgs webPageArgs, SavedStateHandle savedStateHandle,
                ViewModelLifecycle viewModelLifecycle) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.sharedFlowFactory = sharedFlowFactory;
            this.webPageArgs = webPageArgs;
            this.savedStateHandle = savedStateHandle;
            this.viewModelLifecycle = viewModelLifecycle;
            // The four initialize steps together cover ids 0 to 79. Their order matters only where one
            // provider's construction reads another field, which none of these steps do, since each one
            // only builds providers.
            initialize(sharedFlowFactory, webPageArgs, savedStateHandle, viewModelLifecycle);
            initialize2(sharedFlowFactory, webPageArgs, savedStateHandle, viewModelLifecycle);
            initialize3(sharedFlowFactory, webPageArgs, savedStateHandle, viewModelLifecycle);
            initialize4(sharedFlowFactory, webPageArgs, savedStateHandle, viewModelLifecycle);
        }

        static SharedFlowFactory getSharedFlowFactory(ViewModelComponentImpl component) {
            return component.sharedFlowFactory;
        }

        static SavedStateHandle getSavedStateHandle(ViewModelComponentImpl component) {
            return component.savedStateHandle;
        }

        static WebPageArgs getWebPageArgs(ViewModelComponentImpl component) {
            return component.webPageArgs;
        }

        private void initialize(SharedFlowFactory sharedFlowFactory, WebPageArgs webPageArgs,
                SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            binding0Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 0);
            binding1Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 1);
            binding3Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 3);
            binding4Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 4);
            binding5Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 5);
            binding6Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 6);
            binding7Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 7);
            binding8Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 8);
            binding9Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 9);
            binding10Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 10);
            binding11Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 11);
            binding12Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 12);
            binding15Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 15);
            binding16Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 16);
            binding18Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 18);
            binding19Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 19);
            binding24Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 24);
        }

        private void initialize2(SharedFlowFactory sharedFlowFactory, WebPageArgs webPageArgs,
                SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            binding25Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 25);
            binding26Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 26);
            binding27Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 27);
            binding29Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 29);
            binding30Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 30);
            binding31Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 31);
            binding32Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 32);
            binding34Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 34);
            binding36Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 36);
            binding37Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 37);
            binding38Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 38);
            binding42Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 42);
            binding44Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 44);
            binding45Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 45);
            binding46Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 46);
            binding49Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 49);
        }

        private void initialize3(SharedFlowFactory sharedFlowFactory, WebPageArgs webPageArgs,
                SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            binding52Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 52);
            binding53Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 53);
            binding56Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 56);
            binding57Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 57);
            binding59Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 59);
            binding60Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 60);
            binding63Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 63);
            binding64Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 64);
            binding68Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 68);
            binding80Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 80);
            binding81Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 81);
            binding82Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 82);
            binding83Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 83);
            binding84Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 84);
            binding85Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 85);
            binding86Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 86);
            binding87Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 87);
            binding88Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 88);
            binding89Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 89);
            binding90Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 90);
            binding91Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 91);
            binding92Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 92);
            binding93Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 93);
            binding94Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 94);
            binding95Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 95);
            binding96Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 96);
            binding97Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 97);
            binding176Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 176);
            binding177Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 177);
            binding178Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 178);
            binding98Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 98);
            binding99Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 99);
            binding100Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 100);
            binding101Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 101);
            binding102Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 102);
            binding103Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 103);
            binding104Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 104);
            binding105Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 105);
            binding106Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 106);
            // Ids 71 to 78 are wrapped in DoubleCheck. Each is built at most once per view-model
            // component, even under concurrent gets.
            webPageConfigProvider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 71));
            urlProvider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 72));
            titleProvider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 73));
            instanceIdProvider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 74));
            contentIdProvider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 75));
        }

        private void initialize4(SharedFlowFactory sharedFlowFactory, WebPageArgs webPageArgs,
                SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            localeProvider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 76));
            showToolbarProvider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 77));
            isExternalProvider = DoubleCheck.provider(new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 78));
            // Id 70 is not wrapped, so every get() builds a new instance.
            binding70Provider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponentImpl, 70);
        }

        Provider detailsViewModelProvider;
        Provider titleProvider;
        Provider instanceIdProvider;
        Provider pageViewModelProvider;
        Provider contentIdProvider;
        Provider feedViewModelProvider;
        Provider localeProvider;
        Provider historyFilterViewModelProvider;
        Provider showToolbarProvider;
        Provider notificationCenterViewModelProvider;
        Provider isExternalProvider;
        Provider replyViewModelProvider;
        Provider widgetViewModelProvider;
        Provider additionalInfoViewModelProvider;
        Provider feedDetailsViewModelProvider;
        Provider profileViewModelProvider;
        Provider bookmarkViewModelProvider;
        Provider cybeRexViewModelProvider;
        Provider learningPathViewModelProvider;
        Provider notificationListViewModelProvider;
        Provider appViewModelProvider;
        Provider myProfileViewModelProvider;
        Provider shareTargetsViewModelProvider;
        Provider shareViewModelProvider;
        Provider appDirectoryViewModelProvider;
        Provider searchChannelViewModelProvider;
        Provider linkPreviewViewModelProvider;
        Provider mainViewModelProvider;
        Provider attachmentPickerViewModelProvider;
        Provider attachmentViewModelProvider;
        Provider advocacyPostViewModelProvider;
        Provider chatRoomViewModelProvider;
        Provider userProfileViewModelProvider;
        Provider chatChannelListViewModelProvider;
        Provider chatSelectUserViewModelProvider;
        Provider userDirectoryFilterViewModelProvider;
        Provider journeyContentLoaderProvider;
        Provider userDirectoryViewModelProvider;
        Provider communityListViewModelProvider;
        Provider directoryViewModelProvider;
        Provider contentDetailViewModelProvider;
        Provider contentViewModelProvider;
        Provider contentPreviewViewModelProvider;
        Provider chatChannelDetailsViewModelProvider;
        Provider webpagesViewModelProvider;
        Provider historyViewModelProvider;
        Provider webPageConfigProvider;
        Provider threadViewModelProvider;
        Provider urlProvider;

        // Creates the binding selected by id.
        /**
         * The view models this component builds, by class name, as HiltViewModelFactory looks them
         * up: each value is the binding of the switch case that creates that view model.
         */
        @Override
        public Map getHiltViewModelMap() {
            return dagger.internal.LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(79)
                    .put("infomenu.ChatChannelGroupSettingsViewModel", binding0Provider)
                    .put("app.directory6.AppDirectoryViewModel", binding1Provider)
                    .put("app.auth.inject.AuthenticatorViewModel", binding3Provider)
                    .put("com.calvinor.android.features.attachment.SelectionViewModel", binding4Provider)
                    .put("com.calvinor.android.features.attachment.AttachmentViewModel", binding5Provider)
                    .put("chatroom.ChatRoomViewModel", binding6Provider)
                    .put("com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel", binding7Provider)
                    .put("app.chatselect.ChatSelectUserViewModel", binding8Provider)
                    .put("userdirectory.UserDirectoryFilterViewModel", binding9Provider)
                    .put("userdirectory.profile.UserDirectoryViewModel", binding10Provider)
                    .put("community.CommunityViewModel", binding11Provider)
                    .put("app.spaces2.OwnerSpacesViewModel", binding12Provider)
                    .put("com.calvinor.android.features.contentlegacy.ContentDetailViewModel", binding15Provider)
                    .put("app.content3.ContentViewModel", binding16Provider)
                    .put("com.calvinor.android.features.chat.ui.channel.details.ChatChannelDetailsViewModel", binding18Provider)
                    .put("app.documentlist.HistoryViewModel", binding19Provider)
                    .put("app.documentlist.DocumentListViewModel", binding81Provider)
                    .put("app.feed3.FeedViewModel", binding24Provider)
                    .put("history.HistoryFilterViewModel", binding25Provider)
                    .put("notification.viewmodel.NotificationViewModel", binding26Provider)
                    .put("app.ralbedor.HistoryViewModel", binding27Provider)
                    .put("post.PostDetailViewModel", binding29Provider)
                    .put("garlaria.GarlaRiaViewModel", binding30Provider)
                    .put("settings.SettingsViewModel", binding31Provider)
                    .put("bookmarks.BookmarkViewModel", binding32Provider)
                    .put("cyberex.list.CybeRexViewModel", binding34Provider)
                    .put("viewmodel.CybeRexViewModel", binding104Provider)
                    .put("app.home.viewmodel.ExploreViewModel", binding105Provider)
                    .put("app.video.details.VideoDetailsViewModel", binding106Provider)
                    .put("ralletec.ui.list.LearningViewModel", binding36Provider)
                    .put("chat.routes.RalleTecViewModel", binding103Provider)
                    .put("articles.ArticleViewModel", binding37Provider)
                    .put("onboarding.OnboardingViewModel", binding38Provider)
                    .put("appshell.AppViewModel", binding42Provider)
                    .put("video.VideoViewModel", binding44Provider)
                    .put("search.SearchViewModel", binding45Provider)
                    .put("spacepage.SpaceViewModel", binding46Provider)
                    .put("enrollmentdetails.EnrollmentDetailsViewModel", binding49Provider)
                    .put("discussion.DiscussionViewModel", binding52Provider)
                    .put("com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel", binding53Provider)
                    .put("advocacy.AdvocacyViewModel", binding56Provider)
                    .put("advocacypost.AdvocacyPostViewModel", binding57Provider)
                    .put("garrilio.dashboard.GarriLioDashboardViewModel", binding59Provider)
                    .put("sharer.SharerViewModel", binding60Provider)
                    .put("cache.CacheViewModel", binding63Provider)
                    .put("app.connector.ui.ConnectorViewModel", binding64Provider)
                    .put("app.reaction.ui.ReactionsViewModel", binding68Provider)
                    .put("webpages.compose.WebpagesViewModel", binding70Provider)
                    .put("viewmodel.AppIntentViewModel", binding80Provider)
                    .put("app.home.tabs.HomeViewModel", binding82Provider)
                    .put("viewmodel.ChatChannelGroupSettingsViewModel", binding83Provider)
                    .put("app.journey2.JourneyHomeViewModel", binding84Provider)
                    .put("learningpage.LearningPageViewModel", binding85Provider)
                    .put("app.homepage.viewmodel.HomepageViewModel", binding86Provider)
                    .put("app.owner.viewmodel.OwnerDirectoryViewModel", binding87Provider)
                    .put("app.usersearch.UserSearchViewModel", binding88Provider)
                    .put("injectors.ChannelEditViewModel", binding89Provider)
                    .put("app.community.feed.CommunityFeedViewModel", binding90Provider)
                    .put("app.journey3.ToolbarViewModel", binding91Provider)
                    .put("shortcut.ui.ManageShortcutsViewModel", binding92Provider)
                    .put("com.calvinor.android.features.preferredlang.PreferredLanguageViewModel", binding93Provider)
                    .put("app.learner2.viewmodel.LearnerStatsViewModel", binding94Provider)
                    .put("viewmodel.SavedItemViewModel", binding95Provider)
                    .put("userlikeviewmodel.UserLikeListViewModel", binding96Provider)
                    .put("reportcenter.ReportCenterViewModel", binding97Provider)
                    .put("viewmodel.ReportDetailsViewModel", binding176Provider)
                    .put("viewmodel.ReportViewModel", binding177Provider)
                    .put("viewmodel.SsoLoginResult", binding178Provider)
                    .put("app.config4.ConnectorViewModel", binding98Provider)
                    .put("socialsignin.ContentDetailsPresenter", binding99Provider)
                    .put("app.helpcenter.HelpCenterViewModel", binding100Provider)
                    .put("app.features.legacy.CommentOwnerViewModel", binding101Provider)
                    .put("navigationviewmodel.NavigationNodeListViewModel", binding102Provider)
                    .build());
        }

        /**
         * The notification use case factory that the content details, content and web page view
         * models take, built as the activity component's createDashboardPresenter builds it.
         */
        /** The social advocacy use case of the advocacy, advocacy post and GarriLio dashboard view models. */
        advocacy.AdvocacyRepository advocacyRepository() {
            return new advocacy.AdvocacyRepository((ApiClient2) appComponent.apiClient2Provider.get(),
                    (UserNameFormatter) appComponent.userNameFormatterProvider.get(), (Executor) appComponent.executorServiceProvider.get());
        }

        /**
         * The launcher's sign-in interactor (case 3), over the data source module's sign-in, device, terms
         * and session sources and the app component's owner, token, notification and configuration ones.
         */
        app.account2.AuthInteractor mainRepository() {
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent));
            DataSourceModule sources = appComponent.dataSourceModule;
            DispatcherProvider dispatchers = (DispatcherProvider) appComponent.dispatcherProviderProvider.get();
            NotificationChannelHelper channelHelper = (NotificationChannelHelper) appComponent.notificationChannelHelperProvider.get();
            notification.usecase.NotificationLocalDataSourceLegacy notificationSettings = new app.notification.NotificationSettingsRepository(context,
                    (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(),
                    appComponent.notificationModule.providePermissionDataSource(channelHelper), channelHelper);
            return new app.account2.AuthInteractor(dispatchers, (InstallationIdDataSource) appComponent.installationIdDataSourceProvider.get(),
                    (LoginRemoteDataSource) appComponent.loginRemoteDataSourceProvider.get(),
                    sources.provideContentProviderDataSource(dispatchers, context, (ApiClient2) appComponent.apiClient2Provider.get(),
                            context.getContentResolver(), (UserNameFormatter) appComponent.userNameFormatterProvider.get(),
                            appComponent.schedulerProvider.get()),
                    sources.provideUserDataSource(context, (ApiClient2) appComponent.apiClient2Provider.get(), context.getContentResolver(),
                            (UserNameFormatter) appComponent.userNameFormatterProvider.get()),
                    (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(),
                    (OrganizationTokenLocalDataSource) appComponent.organizationTokenLocalDataSourceProvider.get(),
                    (OrganizationLocalisationLocalDataSource) appComponent.organizationLocalisationLocalDataSourceProvider.get(),
                    (app.account2.AccountLocalDataSource) appComponent.accountLocalDataSourceProvider.get(),
                    new app.instance.InstanceRefreshScheduler((WorkManager) appComponent.cacheProvider.get()),
                    sources.provideDeviceDataSource(context, (ApiClient2) appComponent.apiClient2Provider.get()),
                    new app.notification.NotificationServiceLauncher(context,
                            (OrganizationTokenLocalDataSource) appComponent.organizationTokenLocalDataSourceProvider.get()),
                    notificationSettings, (NotificationChannelDataSource) appComponent.channelRegistryProvider.get(),
                    (app.feature3.RemoteDataSource) appComponent.mobileConfigurationLocalDataSourceProvider.get(),
                    new MobileConfigurationRemoteRepository(context, (ApiClient2) appComponent.apiClient2Provider.get(),
                            (TextFormatter) appComponent.textFormatterProvider.get()),
                    appComponent.createMobileConfigurationSource(),
                    (DatabaseTaskHandler) appComponent.databaseTaskHandlerProvider.get(), (DatabaseTaskHandler) appComponent.taskHandlerProvider.get(),
                    new app.deeplink.DeepLinkRefreshScheduler((WorkManager) appComponent.cacheProvider.get()), new gs.GoogleValidationUseCase(),
                    (IdentityProviderTypeLocalDataSource) appComponent.authStateStoreProvider.get(),
                    sources.provideSessionManager(sources.provideRootDataSource(context),
                            (OrganizationTokenLocalDataSource) appComponent.organizationTokenLocalDataSourceProvider.get(),
                            (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(),
                            (app.account2.AccountLocalDataSource) appComponent.accountLocalDataSourceProvider.get(), appComponent.createAuthRepository(),
                            (IdentityProviderTypeLocalDataSource) appComponent.authStateStoreProvider.get(),
                            (app.account2.AccountPreferencesDataSource) appComponent.appProvider.get(),
                            (NotificationChannelDataSource) appComponent.channelRegistryProvider.get(),
                            (OrganizationLocalisationLocalDataSource) appComponent.organizationLocalisationLocalDataSourceProvider.get(),
                            appComponent.createDataStore(), (app.account2.CalviNorLocalDataSource) appComponent.loggerProvider.get(),
                            (app.feature3.RemoteDataSource) appComponent.mobileConfigurationLocalDataSourceProvider.get(), notificationSettings,
                            AppComponentImpl.appModule2Of(appComponent).provideLocalPreferences(context),
                            AppComponentImpl.appModule2Of(appComponent).provideRefreshRepository((app.sync2.RefreshResolver) appComponent.appInfoProvider.get()),
                            new app.messaging.HistoryLocalDataSource(dispatchers, (AppDatabase) appComponent.appDatabaseProvider.get()),
                            appComponent.createEventService(), new app.account.ChatConnector(appComponent.chatConnectionUseCase()),
                            new app.saveditem.SavedItemRepository(dispatchers, (AppDatabase) appComponent.appDatabaseProvider.get()),
                            (DatabaseCleaner) appComponent.databaseCleanerProvider.get(),
                            appComponent.notificationModule.providePermissionDataSource(channelHelper)),
                    AppComponentImpl.appModule2Of(appComponent).provideTrackingFeature((Services) appComponent.busProvider.get()));
        }

        NotificationUseCaseFactory currentUserRepository() {
            return new NotificationUseCaseFactory(appComponent.createSubscriptionManager(),
                    (RemoteNotificationDataSource) appComponent.notificationRemoteDataSourceProvider.get(),
                    new app.notification.NotificationRepository((AppDatabase) appComponent.appDatabaseProvider.get()), appComponent.createSyncConfig(),
                    (NotificationCenterLocalDataSource) appComponent.notificationCenterLocalDataSourceProvider.get(),
                    (OwnerLocalDataSource) appComponent.contextProvider.get(),
                    (NotificationChannelHelper) appComponent.notificationChannelHelperProvider.get(), appComponent.createTopicRepository(),
                    (TaskHandler) appComponent.taskHandlerProvider.get());
        }

        /**
         * The content view model's content and comment repositories, built as the activity
         * component's createCalendarDependencies and createReminderDependencies build them.
         */
        app.content2.ContentRepository contentEditorRepository() {
            return new app.content2.ContentRepository(appComponent.createInstanceProviderI(), appComponent.createInstanceProviderH(),
                    appComponent.createPermissionProvider(), (ContentField) appComponent.attachmentDataProvider.get(),
                    appComponent.createAttachmentRepository(), appComponent.createEventService(),
                    (HostProvider) appComponent.settingsProvider.get(),
                    AddReactionUseCaseFactory.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                    (DispatcherProvider) appComponent.credentialsProvider.get());
        }

        app.comment2.CommentRepository contentTemplateRepository() {
            return new app.comment2.CommentRepository(appComponent.createVoteStore(), appComponent.createReferenceStore(),
                    appComponent.createPermissionProvider(), appComponent.createAttachmentRepository(),
                    AddReactionUseCaseFactory.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                    (DispatcherProvider) appComponent.credentialsProvider.get());
        }

        /** The clipboard that the content view model copies links with. */
        app.clipboard.ClipboardUseCase linkOpener() {
            return new clipboard.ClipboardCopier(
                    ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)));
        }

        /**
         * The app directory's facade over its remote and stored sources, built as
         * di.repository.RepositoryFactory builds them; remote syncs on the API task handler, reads
         * on the database's.
         */
        app.directory.AppDirectoryFacade appDirectoryRepository() {
            return new app.directory.AppDirectoryFacade(appComponent.environmentProvider.get(),
                    new app.directory.data.ApiAppDirectoryRemoteDataSource(
                            ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                            (ApiClient2) appComponent.apiClient2Provider.get(), (LanguageProvider) appComponent.accountProvider.get()),
                    new app.directory.data.DbAppDirectoryRepository((AppDatabase) appComponent.appDatabaseProvider.get()),
                    (LanguageProvider) appComponent.accountProvider.get(),
                    (DatabaseTaskHandler) appComponent.taskHandlerProvider.get(),
                    (DatabaseTaskHandler) appComponent.databaseTaskHandlerProvider.get());
        }

        /**
         * The mobile navigation of the navigation store (case 102): the navigation kept in the
         * "static_nav" preferences and fetched for the owner's organisation on the API task handler.
         */
        mobilenavigation.MobileNavigationInteractor mobileNavigationInteractor() {
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent));
            return new mobilenavigation.MobileNavigationInteractor((DispatcherProvider) appComponent.dispatcherProviderProvider.get(),
                    new app.navigation2.NavigationRepository(app.navigation2.NavigationPreferencesFactoryKt.create(context)),
                    new app.navigation2.RemoteNavigationSource((ApiClient2) appComponent.apiClient2Provider.get(), context),
                    (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(),
                    (DatabaseTaskHandler) appComponent.taskHandlerProvider.get());
        }

        /**
         * The scope of a store that takes one (case 102's navigation store), cancelled when the view
         * model that this component built is cleared.
         */
        kotlinx.coroutines.CoroutineScope viewModelScope() {
            kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.MainScope();
            viewModelLifecycle.addOnClearedListener(() -> kotlinx.coroutines.CoroutineScopeKt.cancel(scope, null));
            return scope;
        }

        /**
         * The comment editor's store (case 101), built by the content legacy module: the comment actions
         * over the content store and the comments' database store (as contentTemplateRepository takes it),
         * the file, image and link uploads on the API task handler.
         */
        /** The comments' actions over the legacy content module, which the comment editor store and the content details share. */
        app.comment2.CommentActionFactory commentActionFactory() {
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent));
            return app.features.legacy.ContentLegacyModuleProvider.provide(appComponent.contentLegacyModule, context,
                    (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(), appComponent.commentRepository(),
                    (TextFormatter) appComponent.textFormatterProvider.get(), (TextTransform) appComponent.textTransformProvider.get(),
                    (StringMapper) appComponent.stringMapperProvider.get(), (UserNameFormatter) appComponent.userNameFormatterProvider.get(),
                    appComponent.createAttachmentRepository(), appComponent.createReferenceStore(), appComponent.createPermissionProvider(),
                    new app.translation.TranslationServiceImpl(context, (ApiClient2) appComponent.apiClient2Provider.get()),
                    (app.helpers.LanguageProvider) appComponent.accountProvider.get(), (Services) appComponent.busProvider.get(),
                    (DatabaseTaskHandler) appComponent.databaseTaskHandlerProvider.get(),
                    (DatabaseTaskHandler) appComponent.taskHandlerProvider.get());
        }

        /**
         * The post use cases of the community list (case 11) and the post editor (case 178), as the activity
         * component's createCommunityHomePresenter builds them.
         */
        PostUseCaseFactory postUseCaseFactory() {
            return new PostUseCaseFactory(appComponent.commentRepository(), (app.community4.CommunityLocalDataSource) appComponent.communityLocalDataSourceProvider.get(), appComponent.createAttachmentUploader(), appComponent.createBackupStore(), appComponent.createTopicWatcher(),
                    app.content11.SessionRepositoryProvider.provideSessionRepository(new app.content11.RepositoryFactory(), (ApiClient2) appComponent.apiClient2Provider.get()), (OwnerLocalDataSource) appComponent.contextProvider.get(),
                    new app.content.factories.ContentDataSourceFactory().createContentDataSource((AppDatabase) appComponent.appDatabaseProvider.get(), (TextFormatter) appComponent.textFormatterProvider.get(),
                            (TextTransform) appComponent.textTransformProvider.get(), (StringMapper) appComponent.stringMapperProvider.get(),
                            (DispatcherProvider) appComponent.dispatcherProviderProvider.get(), (app.scheduler.TaskScheduler) appComponent.diskTaskSchedulerProvider.get()),
                    new app.content.factories.ContentDataSourceFactory().createRemoteDataSource((ApiClient2) appComponent.apiClient2Provider.get(),
                            ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                            (LanguageProvider) appComponent.accountProvider.get(), (TextFormatter) appComponent.textFormatterProvider.get(),
                            (TextTransform) appComponent.textTransformProvider.get(), (UserNameFormatter) appComponent.userNameFormatterProvider.get(),
                            (StringMapper) appComponent.stringMapperProvider.get(), appComponent.schedulerProvider.get()),
                    (repository.Repository) appComponent.eventRepositoryProvider.get(),
                    new app.player2.VideoApiImpl((ApiClient2) appComponent.apiClient2Provider.get(), (DispatcherProvider) appComponent.dispatcherProviderProvider.get()), (TextFormatter) appComponent.textFormatterProvider.get(), (TextTransform) appComponent.textTransformProvider.get(), (StringMapper) appComponent.stringMapperProvider.get(),
                    (TaskHandler) appComponent.taskHandlerProvider.get(), (LanguageProvider) appComponent.accountProvider.get(), (LinkResolver) appComponent.linkResolverProvider.get(), (DispatcherProvider) appComponent.credentialsProvider.get());
        }

        app.comments2.SaveCommentStore commentEditorStore() {
            DatabaseTaskHandler remote = (DatabaseTaskHandler) appComponent.taskHandlerProvider.get();
            return app.features.legacy.ListPresenterProvider.provide(appComponent.contentLegacyModule, commentActionFactory(),
                    appComponent.createFileUploadRepository(), new app.media3.MediaUploadScheduler(appComponent.createTopicWatcher(), remote),
                    new app.media3.LinkResolveScheduler(app.content11.SessionRepositoryProvider.provideSessionRepository(
                            new app.content11.RepositoryFactory(), (ApiClient2) appComponent.apiClient2Provider.get()),
                            (TextFormatter) appComponent.textFormatterProvider.get(), (StringMapper) appComponent.stringMapperProvider.get(), remote),
                    appComponent.userDirectoryRepository(), (app.helpers.LanguageProvider) appComponent.accountProvider.get(),
                    (Executor) appComponent.executorServiceProvider.get());
        }

        /** No view model of this component is created through an assisted factory. */
        @Override
        public Map getHiltViewModelAssistedMap() {
            return ImmutableMap.of();
        }

        private static final class ViewModelSwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            private final ViewModelComponentImpl viewModelComponentImpl;
            private final int id;

            ViewModelSwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl,
                    ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Each id must match the id used when the matching Provider field of the enclosing
                // component is initialized; renumbering a case without updating that wiring silently hands
                // out the wrong type. Most ids build a view model, but 71 to 78
                // produce dependencies that other cases read back through component fields.
                switch (id) {
                    case 0:
                        return new infomenu.ChatChannelGroupSettingsViewModel();
                    case 1:
                        return new app.directory6.AppDirectoryViewModel(viewModelComponentImpl.appDirectoryRepository(),
                                (Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                                (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get());
                    case 3:
                        // The launcher's view model (AuthenticatorActivity and its sign-in fragments) receives the
                        // application context, not an activity, so it does not hold on to any single screen.
                        return new app.auth.inject.AuthenticatorViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(
                                        AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                viewModelComponentImpl.mainRepository(), (auth.otp.OtpRepository) appComponentImpl.otpRepositoryProvider.get(),
                                AhProvider.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                                new app.account2.LocalisationRepository((DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                        (OrganizationLocalisationLocalDataSource) appComponentImpl.organizationLocalisationLocalDataSourceProvider.get()),
                                appComponentImpl.createPermissionUseCase(), new app.account.ChatConnector(appComponentImpl.chatConnectionUseCase()),
                                appComponentImpl.analyticsListenerProvider.get(),
                                new gs.GoogleValidationUseCase(),
                                (com.calvinor.android.content.AppPreferences) appComponentImpl.appPreferencesProvider.get(),
                                appComponentImpl.createAuthenticatorProvider(), appComponentImpl.createAccountRepository(),
                                viewModelComponentImpl.linkOpener(), (Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.schedulerProvider.get());
                    case 4:
                        return new com.calvinor.android.features.attachment.SelectionViewModel();
                    case 5:
                        return new com.calvinor.android.features.attachment.AttachmentViewModel(appComponentImpl.createAttachmentRepository());
                    case 6:
                        return new chatroom.ChatRoomViewModel(appComponentImpl.chatRepository(),
                                appComponentImpl.analyticsListenerProvider.get());
                    case 7:
                        return new com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel(
                                appComponentImpl.chatConnectionUseCase(), appComponentImpl.chatRepository(),
                                (app.state2.ChatConnectionViewModel) appComponentImpl.chatConnectionManagerProvider.get(),
                                appComponentImpl.createTagRouter());
                    case 8:
                        return new app.chatselect.ChatSelectUserViewModel(appComponentImpl.chatRepository(),
                                appComponentImpl.analyticsListenerProvider.get());
                    case 9:
                        return new userdirectory.UserDirectoryFilterViewModel();
                    case 10:
                        return new userdirectory.profile.UserDirectoryViewModel(appComponentImpl.environmentProvider.get(),
                                appComponentImpl.userDirectoryRepository(),
                                AppComponentImpl.appModule2Of(appComponentImpl).provideIdentifierFactory(), viewModelComponentImpl.linkOpener(),
                                (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (app.links.TimeProvider) appComponentImpl.preferencesProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get(),
                                (app.login.UserRepository) appComponentImpl.userRepositoryProvider.get());
                    case 11:
                        // The community list (CommunityListActivity and fragment): its list repository over the
                        // device store and the remote source (as community.di.RepositoryModule builds them), the
                        // post use cases as the activity component's createCommunityHomePresenter builds them.
                        return new community.CommunityViewModel(appComponentImpl.createCommunityFollowManager(),
                                new app.community4.CommunityListRepository(
                                        new app.community2.CommunityStore((AppDatabase) appComponentImpl.appDatabaseProvider.get(),
                                                (app.scheduler.TaskScheduler) appComponentImpl.diskTaskSchedulerProvider.get()),
                                        new app.community2.CommunityRepository((ApiClient2) appComponentImpl.apiClient2Provider.get(),
                                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                                (LanguageProvider) appComponentImpl.accountProvider.get(),
                                                (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(),
                                                appComponentImpl.schedulerProvider.get()),
                                        (DatabaseTaskHandler) appComponentImpl.databaseTaskHandlerProvider.get(),
                                        (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get()),
                                viewModelComponentImpl.postUseCaseFactory(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                EventBusProvider_ProvideEventBusFactory.provideEventBus(AppComponentImpl.eventBusProviderOf(appComponentImpl)),
                                DraftProvider.getDraft(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 12:
                        // The spaces of an owner (the community filter's fragments): the feed repository over the
                        // app container, as the activity component's createFeedRepositoryFactory builds it.
                        return new app.spaces2.OwnerSpacesViewModel(
                                FeedRepositoryFactory.provide(AppComponentImpl.appModule2Of(appComponentImpl), (AppContainer) appComponentImpl.tokenStoreProvider.get()),
                                appComponentImpl.environmentProvider.get());
                    case 15:
                        return new com.calvinor.android.features.contentlegacy.ContentDetailViewModel(
                                (Executor) appComponentImpl.executorServiceProvider.get(), viewModelComponentImpl.commentActionFactory(),
                                appComponentImpl.createContentRepository(), appComponentImpl.createSavedItemRepository(),
                                viewModelComponentImpl.currentUserRepository(),
                                (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get(),
                                (app.media3.TextTransform) appComponentImpl.textTransformProvider.get(), appComponentImpl.commentRepository(),
                                appComponentImpl.environmentProvider.get(), appComponentImpl.createFileUploadRepository(),
                                (app.sync2.RefreshResolver) appComponentImpl.appInfoProvider.get(),
                                (app.links.TimeProvider) appComponentImpl.preferencesProvider.get(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                appComponentImpl.createSocialSharingRepository(),
                                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get());
                    case 16:
                        return new app.content3.ContentViewModel(viewModelComponentImpl.contentEditorRepository(),
                                viewModelComponentImpl.contentTemplateRepository(), viewModelComponentImpl.currentUserRepository(),
                                appComponentImpl.permissionChecker(), appComponentImpl.createSavedItemRepository(),
                                appComponentImpl.environmentProvider.get(),
                                new app.translation.TranslationServiceImpl(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                        (ApiClient2) appComponentImpl.apiClient2Provider.get()),
                                appComponentImpl.createFileUploadRepository(), appComponentImpl.createAccountRepository(),
                                viewModelComponentImpl.linkOpener(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get(),
                                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                                (app.media3.TextTransform) appComponentImpl.textTransformProvider.get(),
                                (app.datetime.DateTimeFormatter) appComponentImpl.dateTimeFormatterProvider.get(),
                                appComponentImpl.commentRepository(), appComponentImpl.mentionParser(),
                                appComponentImpl.richTextParser(), (Executor) appComponentImpl.executorServiceProvider.get());
                    case 18:
                        return new com.calvinor.android.features.chat.ui.channel.details.ChatChannelDetailsViewModel(
                                appComponentImpl.chatRepository(),
                                (app.state2.ChatConnectionViewModel) appComponentImpl.chatConnectionManagerProvider.get());
                    case 19:
                        // The file explorer's view model (FileExplorerFragment asks for it) takes nothing.
                        return new app.documentlist.HistoryViewModel();
                    case 24:
                        // The feed's source is the personal feed's ValdeNorRepository (binding 159, scoped
                        // by DoubleCheck), so the store's fetch and its image sizes share one instance.
                        return new app.feed3.FeedViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                (ValdeNorRepository) appComponentImpl.valdeNorRepositoryProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                appComponentImpl.createEventUseCase(),
                                (app.event.status.EventStatusStore) appComponentImpl.eventStatusStoreProvider.get(),
                                appComponentImpl.createFileUploadRepository(),
                                AddReactionUseCaseFactory.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                                MessageProvider.getMessage(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                                (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get(),
                                (app.media3.TextTransform) appComponentImpl.textTransformProvider.get(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                appComponentImpl.commentRepository(),
                                new app.community2.ImageSizeFetcher(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                        (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                        (ImageLoader) appComponentImpl.imageLoaderProvider.get()),
                                (ValdeNorRepository) appComponentImpl.valdeNorRepositoryProvider.get(),
                                (app.player2.StringMapper) appComponentImpl.stringMapperProvider.get(), appComponentImpl.mentionParser(),
                                appComponentImpl.richTextParser(),
                                EventBusProvider_ProvideEventBusFactory.provideEventBus(AppComponentImpl.eventBusProviderOf(appComponentImpl)));
                    case 25:
                        return new history.HistoryFilterViewModel();
                    case 26:
                        // The notification centre (NotificationCenterActivity and fragment): its command
                        // store over the notification use case factory.
                        return new notification.viewmodel.NotificationViewModel(
                                new notification.action.CommandStore((Executor) appComponentImpl.executorServiceProvider.get(),
                                        appComponentImpl.analyticsListenerProvider.get(),
                                        viewModelComponentImpl.currentUserRepository()),
                                viewModelComponentImpl.currentUserRepository());
                    case 27:
                        // The history (HistoryActivity): its loader over the history's device store (as case 49
                        // builds it) and its remote pages.
                        return new app.ralbedor.HistoryViewModel(appComponentImpl.environmentProvider.get(),
                                new app.messaging.HistoryLoader((DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                        new app.messaging.HistoryLocalDataSource((DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                                (AppDatabase) appComponentImpl.appDatabaseProvider.get()),
                                        new history.HistoryRepository((DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                                (ApiClient2) appComponentImpl.apiClient2Provider.get(),
                                                (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(), appComponentImpl.schedulerProvider.get()),
                                        (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get()),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (app.datetime.DateTimeFormatter) appComponentImpl.dateTimeFormatterProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 29:
                        // A post and the communities it is shared to (PostSharedCommunitiesListScreen): the
                        // module's comment and content features over Services.
                        return new post.PostDetailViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                app.di3.ReportProvider.getReport(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                                DraftProvider.getDraft(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()));
                    case 30:
                        // The invitation of colleagues (GarlaRiaActivity): the invite use case over the peer-to-peer
                        // invitations, as the activity component's createFeedRepository builds it.
                        return new garlaria.GarlaRiaViewModel(appComponentImpl.environmentProvider.get(),
                                new invite.colleague.GarlaRiaUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                        (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                        new app.peertopeer.PeerToPeerRepository(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(), (ApiClient2) appComponentImpl.apiClient2Provider.get(),
                                                (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(), appComponentImpl.schedulerProvider.get()),
                                        (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get()),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 31:
                        return new settings.SettingsViewModel(appComponentImpl.environmentProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 32:
                        return new bookmarks.BookmarkViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(), appComponentImpl.learningRepository());
                    case 34:
                        // The learning catalog's view model, the one CybeRexListFragment asks for: its
                        // learning use case is the module's group feature over Services.
                        return new cyberex.list.CybeRexViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                JhProvider.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                                (app.media3.NameResolver) appComponentImpl.fileProvider.get());
                    case 104:
                        // The learning page's catalogue section (CybeRexView), over case 34's group feature.
                        return new viewmodel.CybeRexViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                JhProvider.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()));
                    case 36:
                        // The learning objects' list (RalleTecListFragment), over the same group feature as
                        // the catalog's case 34.
                        return new ralletec.ui.list.LearningViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                JhProvider.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                                (app.media3.NameResolver) appComponentImpl.fileProvider.get());
                    case 105: {
                        // The explore tab's view model (ExploreFragment, activity-scoped): the owner, the owner's
                        // mobile configuration, the navigation kept in the "static_nav" preferences (which the
                        // interactor fetches into), the highlighted features, the video sites and the instances,
                        // as live data.
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl));
                        return new app.home.viewmodel.ExploreViewModel(
                                (appComponentImpl.environmentProvider.get()).getState(),
                                appComponentImpl.createFeedSync().getOwnerMobileConfigsLiveData(),
                                new app.navigation2.NavigationRepository(app.navigation2.NavigationPreferencesFactoryKt.create(context)).getLiveData(),
                                appComponentImpl.createChangeSubscriber().observeFeatures(),
                                androidx.lifecycle.FlowLiveDataConversions.asLiveData(appComponentImpl.playVideoUseCase().observeVideoState()),
                                androidx.lifecycle.FlowLiveDataConversions.asLiveData(((ContentField) appComponentImpl.instanceLocalDataSourceProvider.get()).observeInstances()),
                                viewModelComponentImpl.mobileNavigationInteractor(),
                                appComponentImpl.analyticsListenerProvider.get());
                    }
                    case 106: {
                        // The video details screen (VideoDetailsActivity): the details store over the play-video
                        // use case, a new player and the orientation sensor, in a scope cancelled when the view
                        // model is cleared; its screen events map the store's states with the video's stored preview.
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl));
                        PlayerController player = appComponentImpl.createAuthEnvironment();
                        app.player2.PlayVideoUseCase playVideoUseCase = appComponentImpl.playVideoUseCase();
                        app.player.state.VideoDetailsStore store = new app.player.state.VideoDetailsStore(
                                (Executor) appComponentImpl.executorServiceProvider.get(), viewModelComponentImpl.viewModelScope(),
                                (AnalyticsUseCase) appComponentImpl.analyticsUseCaseProvider.get(), playVideoUseCase,
                                appComponentImpl.permissionChecker(), appComponentImpl.analyticsListenerProvider.get(),
                                new com.calvinor.android.features.video.data.SensorOrientationDataSourceImpl(app.helpers.Dispatchers.INSTANCE, context),
                                player);
                        return new app.video.details.VideoDetailsViewModel(store,
                                new app.chat.mapper.PictureInPictureViewModel(store,
                                        (appComponentImpl.environmentProvider.get()).getState(),
                                        playVideoUseCase,
                                        (app.datetime.DateTimeFormatter) appComponentImpl.dateTimeFormatterProvider.get(),
                                        new app.datetime.DurationFormatter2(context)),
                                player.getPlayer());
                    }
                    case 103:
                        // A learning-object section of the learning page (RalleTecView), as case 36.
                        return new chat.routes.RalleTecViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                JhProvider.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                                (app.media3.NameResolver) appComponentImpl.fileProvider.get());
                    case 37:
                        return new articles.ArticleViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get());
                    case 38:
                        return new onboarding.OnboardingViewModel((Executor) appComponentImpl.executorServiceProvider.get());
                    case 42:
                        return new appshell.AppViewModel(appComponentImpl.createFeatureFlagChecker(),
                                viewModelComponentImpl.currentUserRepository());
                    case 44:
                        // The video gallery (VideoGalleryActivity and fragment): the gallery store over the
                        // play-video use case that the home case takes, its dates and durations formatted
                        // in the application's context.
                        return new video.VideoViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(
                                        AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                (app.datetime.DateTimeFormatter) appComponentImpl.dateTimeFormatterProvider.get(),
                                new app.datetime.DurationFormatter2(ApplicationContextModule_ProvideContextFactory.provideContext(
                                        AppComponentImpl.applicationContextModuleOf(appComponentImpl))),
                                appComponentImpl.environmentProvider.get(), appComponentImpl.playVideoUseCase(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 45:
                        return new search.SearchViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                new app.search4.SearchRepository((DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                        (ApiClient2) appComponentImpl.apiClient2Provider.get(),
                                        (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get(),
                                        (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(),
                                        (app.media3.NameResolver) appComponentImpl.fileProvider.get(),
                                        appComponentImpl.schedulerProvider.get()),
                                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get(),
                                (app.datetime.DateTimeFormatter) appComponentImpl.dateTimeFormatterProvider.get());
                    case 46:
                        // The space details activity's own view model (SpaceDetailsActivity): it takes nothing.
                        return new spacepage.SpaceViewModel();
                    case 49:
                        return new enrollmentdetails.EnrollmentDetailsViewModel(
                                (app.journeys.data.JourneysRepository) appComponentImpl.journeysRepositoryProvider.get(),
                                appComponentImpl.environmentProvider.get());
                    case 52:
                        return new discussion.DiscussionViewModel(appComponentImpl.environmentProvider.get(),
                                appComponentImpl.createSavedItemRepository(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (app.config3.ConfigRepository) appComponentImpl.configRepositoryProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 53:
                        return new com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel(
                                appComponentImpl.chatRepository(),
                                appComponentImpl.analyticsListenerProvider.get());
                    case 56:
                        return new advocacy.AdvocacyViewModel(viewModelComponentImpl.advocacyRepository());
                    case 57:
                        return new advocacypost.AdvocacyPostViewModel(viewModelComponentImpl.advocacyRepository(),
                                viewModelComponentImpl.currentUserRepository(),
                                (app.scheduler.TaskScheduler) appComponentImpl.taskSchedulerProvider.get());
                    case 59:
                        return new garrilio.dashboard.GarriLioDashboardViewModel(viewModelComponentImpl.advocacyRepository(),
                                viewModelComponentImpl.currentUserRepository(),
                                (app.scheduler.TaskScheduler) appComponentImpl.taskSchedulerProvider.get());
                    case 60:
                        return new sharer.SharerViewModel(appComponentImpl.environmentProvider.get(),
                                viewModelComponentImpl.advocacyRepository());
                    case 63:
                        return new cache.CacheViewModel(appComponentImpl.createCacheHandler());
                    case 64:
                        // The connector's links come from the app container's session, as
                        // FenviTiaRepository's secondary constructor builds its remote source.
                        return new app.connector.ui.ConnectorViewModel(appComponentImpl.environmentProvider.get(),
                                new fenvitia.FenviTiaRepository((AppContainer) appComponentImpl.tokenStoreProvider.get()),
                                app.di2.SettingsProvider.provideSettings(AppComponentImpl.appModuleOf(appComponentImpl)),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 68:
                        return new app.reaction.ui.ReactionsViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                StickerProvider.getSticker(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()));
                    case 70:
                        // The casts rely on ids 71 to 78 returning exactly these types. The string values and
                        // the two flags come from the SavedStateHandle given to the builder, so the screen's
                        // arguments must contain them.
                        return new webpages.compose.WebpagesViewModel(appComponentImpl.analyticsListenerProvider.get(),
                                viewModelComponentImpl.currentUserRepository(), appComponentImpl.permissionChecker(),
                                (Executor) appComponentImpl.executorServiceProvider.get(),
                                (analytics3.AnalyticsScreen2) viewModelComponentImpl.webPageConfigProvider.get(),
                                (String) viewModelComponentImpl.instanceIdProvider.get(),
                                (String) viewModelComponentImpl.localeProvider.get(),
                                (String) viewModelComponentImpl.titleProvider.get(), (String) viewModelComponentImpl.urlProvider.get(),
                                (String) viewModelComponentImpl.contentIdProvider.get(),
                                (Boolean) viewModelComponentImpl.isExternalProvider.get(),
                                (Boolean) viewModelComponentImpl.showToolbarProvider.get());
                    case 71:
                        // Ids 71 to 78 all read the WebPageArgs and SavedStateHandle held by this component.
                        // Each view-model component therefore sees only the arguments of the screen that
                        // created it.
                        return app.webpages.ScopedDependencyProvider.provide(ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl),
                                ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
                    case 72:
                        return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                                .getUrl(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
                    case 73:
                        return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                                .getDisplayedName(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
                    case 74:
                        return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                                .getModuleId(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
                    case 75:
                        return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                                .getNotificationId(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
                    case 76:
                        return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                                .getModuleName(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
                    case 77:
                        return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                                .isPullToRefreshAllowed(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
                    case 78:
                        return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                                .isFromNotification(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
                    case 80:
                        return new viewmodel.AppIntentViewModel((app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                                (ApiClient2) appComponentImpl.apiClient2Provider.get(),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                appComponentImpl.schedulerProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 81:
                        // The document list's view model (DocumentListFragment asks for it): widget pages from the
                        // content repository, folder pages through the media picker's interactor, as the picker's
                        // factory builds it, loaded on the view models' task scheduler.
                        return new app.documentlist.DocumentListViewModel(appComponentImpl.createContentRepository(),
                                new MediaPickerInteractor(appComponentImpl.createAttachmentStorage(),
                                        (DatabaseTaskHandler) appComponentImpl.databaseTaskHandlerProvider.get()),
                                (app.scheduler.TaskScheduler) appComponentImpl.taskSchedulerProvider.get());
                    case 82:
                        // HomeActivity's tabs (HomeTabsTag): the home store over the owner, the mobile
                        // configuration, instance and branding sources, the selected tab, the highlighted
                        // features, notifications, videos, permissions, deep links and the feature flags.
                        return new app.home.tabs.HomeViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                appComponentImpl.createFeedSync(), (ContentField) appComponentImpl.instanceLocalDataSourceProvider.get(),
                                appComponentImpl.createBrandingRepository(),
                                new app.hometab.HomeTabController((OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                        (app.account2.AccountPreferencesDataSource) appComponentImpl.appProvider.get(),
                                        (DatabaseTaskHandler) appComponentImpl.databaseTaskHandlerProvider.get()),
                                appComponentImpl.createChangeSubscriber(), viewModelComponentImpl.currentUserRepository(),
                                appComponentImpl.playVideoUseCase(), appComponentImpl.createPermissionUseCase(),
                                new app.hometab.DeepLinkResolver(ApplicationContextModule_ProvideContextFactory.provideContext(
                                        AppComponentImpl.applicationContextModuleOf(appComponentImpl))),
                                ((Services) appComponentImpl.busProvider.get()).getFeatureFlags());
                    case 83:
                        // The report screens' view model (the report activity and fragment share it): the
                        // report store over the owner and the report use case, which checks connectivity.
                        return new viewmodel.ChatChannelGroupSettingsViewModel(appComponentImpl.environmentProvider.get(),
                                new app.fakereport.FakeReportUseCase(new app.reporting.ConnectivityChecker(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(
                                                AppComponentImpl.applicationContextModuleOf(appComponentImpl)))),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 84:
                        // The journeys home (JourneyHomeActivity): its store over the owner.
                        return new app.journey2.JourneyHomeViewModel(appComponentImpl.environmentProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 85:
                        // The learning page (LearningPageFragment).
                        return new learningpage.LearningPageViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get());
                    case 86:
                        // The homepage (HomepageFragment): its widgets are the services' metadata service,
                        // as the home case reads the feature flags from them.
                        return new app.homepage.viewmodel.HomepageViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                ((Services) appComponentImpl.busProvider.get()).getMetadataService(),
                                appComponentImpl.analyticsListenerProvider.get());
                    case 87:
                        // The user directory (UserDirectoryFragment), over the directory repository of case 10.
                        return new app.owner.viewmodel.OwnerDirectoryViewModel(appComponentImpl.userDirectoryRepository(),
                                (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get());
                    case 88:
                        // The user search (SearchUserFragment), paging on the network task scheduler.
                        return new app.usersearch.UserSearchViewModel(appComponentImpl.userDirectoryRepository(),
                                (app.scheduler.TaskScheduler) appComponentImpl.taskSchedulerProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 89:
                        // The chat channel's settings (ChatChannelGroupSettingsActivity and fragment), over
                        // the chat repository that the select-member view model of case 8 takes.
                        return new injectors.ChannelEditViewModel(appComponentImpl.chatRepository(),
                                appComponentImpl.analyticsListenerProvider.get());
                    case 90:
                        // The personal feed (ValdeNorFragment): its block feed's output and input flows are
                        // the component's shared flows.
                        return new app.community.feed.CommunityFeedViewModel(appComponentImpl.environmentProvider.get(),
                                (ValdeNorRepository) appComponentImpl.valdeNorRepositoryProvider.get(),
                                app.flow.ReplayFlowProvider.provideReplayFlow(ViewModelComponentImpl.getSharedFlowFactory(viewModelComponentImpl)),
                                app.flow.BufferedFlowProvider.provideFlow(ViewModelComponentImpl.getSharedFlowFactory(viewModelComponentImpl)),
                                appComponentImpl.analyticsListenerProvider.get(),
                                EventBusProvider_ProvideEventBusFactory.provideEventBus(AppComponentImpl.eventBusProviderOf(appComponentImpl)),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 91:
                        // The enrollment item's toolbar (EnrollmentItemDetailsActivity): the article link is
                        // the converter that the activity component's id 4 builds.
                        return new app.journey3.ToolbarViewModel((AppContainer) appComponentImpl.tokenStoreProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                appComponentImpl.permissionChecker(),
                                app.di2.TrackerProvider.provideTracker(AppComponentImpl.appModuleOf(appComponentImpl),
                                        (ContentField) appComponentImpl.instanceLocalDataSourceProvider.get(),
                                        (HostProvider) appComponentImpl.hostProviderProvider.get()),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (HostProvider) appComponentImpl.hostProviderProvider.get(),
                                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                                (app.datetime.DateTimeFormatter) appComponentImpl.dateTimeFormatterProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 92:
                        // The shortcuts' order (ManageShortcutsActivity): the shortcuts are the module's auth
                        // feature over Services, the directories the repository over the app container.
                        return new shortcut.ui.ManageShortcutsViewModel((Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                AppComponentImpl.appModule2Of(appComponentImpl).provideAuthFeature((Services) appComponentImpl.busProvider.get()),
                                new directories.repository.DirectoryRepository((AppContainer) appComponentImpl.tokenStoreProvider.get()),
                                appComponentImpl.analyticsListenerProvider.get());
                    case 93:
                        // The preferred content language (PreferredLanguageActivity and its fragments), kept
                        // in the owner database.
                        return new com.calvinor.android.features.preferredlang.PreferredLanguageViewModel(
                                (Executor) appComponentImpl.executorServiceProvider.get(),
                                appComponentImpl.environmentProvider.get(),
                                new com.calvinor.android.features.preferredlang.domain.PreferredLanguageUseCase(
                                        (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get(),
                                        appComponentImpl.createEventService()));
                    case 94:
                        // The learning page's statistics card (GarmeMexView): the module's group feature over
                        // Services, the learning repository.
                        return new app.learner2.viewmodel.LearnerStatsViewModel(
                                appComponentImpl.environmentProvider.get(),
                                AppComponentImpl.appModule2Of(appComponentImpl).provideGroupFeature((Services) appComponentImpl.busProvider.get()));
                    case 95:
                        // The saved items (SavedItemActivity and its fragment).
                        return new viewmodel.SavedItemViewModel(appComponentImpl.environmentProvider.get(),
                                appComponentImpl.createSavedItemRepository(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (app.datetime.DateTimeFormatter) appComponentImpl.dateTimeFormatterProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 96:
                        // The likers' sheet (UserLikeListBottomSheetFragment): the social sharing repository.
                        return new userlikeviewmodel.UserLikeListViewModel(appComponentImpl.createSocialSharingRepository(),
                                appComponentImpl.environmentProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 97:
                        // The report centre (ReportCenterActivity and its fragment): the reports of the owner's
                        // organisation, with the cookie sync and token refresh of its web views.
                        return new reportcenter.ReportCenterViewModel(appComponentImpl.environmentProvider.get(),
                                (ContentField) appComponentImpl.instanceLocalDataSourceProvider.get(), appComponentImpl.createAccountRepository(),
                                (api.client.OrganizationTokenProvider) appComponentImpl.networkProvider2.get(), appComponentImpl.createReportUseCase(),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get(),
                                (CoreDataSource) appComponentImpl.loginControllerProvider.get());
                    case 176:
                        // The report screen (ReportDetailsActivity), over the store its retained component keeps.
                        return new viewmodel.ReportDetailsViewModel((report.flow.ReportViewModel) activityRetainedComponentImpl.reportStoreProvider.get());
                    case 177:
                        // The report form (ReportDetailsFragment, from its activity), over the same store.
                        return new viewmodel.ReportViewModel((report.flow.ReportViewModel) activityRetainedComponentImpl.reportStoreProvider.get());
                    case 178: {
                        // The post editor (SavePostActivity and its fragment): the editor's store over the community
                        // follows, the stored instances, the post use cases and the file, image and link uploads.
                        DatabaseTaskHandler remote = (DatabaseTaskHandler) appComponentImpl.taskHandlerProvider.get();
                        return new viewmodel.SsoLoginResult(appComponentImpl.createCommunityFollowManager(),
                                (ContentField) appComponentImpl.instanceLocalDataSourceProvider.get(), viewModelComponentImpl.postUseCaseFactory(),
                                appComponentImpl.createFileUploadRepository(), new app.media3.MediaUploadScheduler(appComponentImpl.createTopicWatcher(), remote),
                                new app.media3.LinkResolveScheduler(app.content11.SessionRepositoryProvider.provideSessionRepository(
                                        new app.content11.RepositoryFactory(), (ApiClient2) appComponentImpl.apiClient2Provider.get()),
                                        (TextFormatter) appComponentImpl.textFormatterProvider.get(), (StringMapper) appComponentImpl.stringMapperProvider.get(), remote),
                                appComponentImpl.userDirectoryRepository(), appComponentImpl.playVideoUseCase(),
                                EventBusProvider_ProvideEventBusFactory.provideEventBus(AppComponentImpl.eventBusProviderOf(appComponentImpl)),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get(),
                                (app.links.TimeProvider) appComponentImpl.preferencesProvider.get(),
                                (ContentResolver) appComponentImpl.contentResolverProvider.get(), appComponentImpl.schedulerProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get(), appComponentImpl.environmentProvider.get(),
                                (app.helpers.DateTimeFormatProvider) appComponentImpl.dateTimeFormatProviderProvider.get());
                    }
                    case 98:
                        // The web-in-mobile content's connection (ContentDetailsWebInMobileFragment, in its activity).
                        return new app.config4.ConnectorViewModel(appComponentImpl.environmentProvider.get(),
                                appComponentImpl.createAccountRepository(), appComponentImpl.createContentRepository(),
                                viewModelComponentImpl.currentUserRepository(), appComponentImpl.permissionChecker(),
                                (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get(),
                                (api.client.OrganizationTokenProvider) appComponentImpl.networkProvider2.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 99:
                        // The social network sign-in (SocialNetworkSignInFragment, in its activity): the OAuth
                        // client over the network module's converters and call adapters, the endpoint and the
                        // authenticated HTTP client.
                        return new socialsignin.ContentDetailsPresenter(
                                dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                                        AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                new app.api.ApiClient(
                                        AppComponentImpl.networkModuleOf(appComponentImpl).provideConverterFactories(MoshiConfig.CALVINOR_MOSHI),
                                        AppComponentImpl.networkModuleOf(appComponentImpl).provideCallAdapterFactories(),
                                        (EndpointInterceptor) appComponentImpl.endpointInterceptorProvider.get(),
                                        ((ApiHttpClient) appComponentImpl.feedProvider.get()).getClient()),
                                (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get());
                    case 100:
                        // The help centre (HelpCenterActivity): the configuration and localisation sources that
                        // the launcher's case 3 takes, the clipboard, and the module's push-token scheduler.
                        return new app.helpcenter.HelpCenterViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(
                                        AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                                appComponentImpl.environmentProvider.get(),
                                AhProvider.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                                new app.account2.LocalisationRepository((DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                                        (OrganizationLocalisationLocalDataSource) appComponentImpl.organizationLocalisationLocalDataSourceProvider.get()),
                                viewModelComponentImpl.linkOpener(), AppComponentImpl.appModuleOf(appComponentImpl).provideDispatcherHelper(),
                                (Executor) appComponentImpl.executorServiceProvider.get());
                    case 101:
                        // The comment editors (SaveContentCommentFragment and SavePostCommentFragment, in their
                        // activities) share the activity's CommentOwnerViewModel over the editor's store.
                        return new app.features.legacy.CommentOwnerViewModel(viewModelComponentImpl.commentEditorStore(),
                                appComponentImpl.environmentProvider.get());
                    case 102:
                        // The navigation nodes (NavigationNodeListActivity, its fragment and DocumentListFragment):
                        // the navigation store over the owner's spaces (case 12's feed repository), the mobile
                        // navigation and the article links of case 91, on this view model's scope.
                        return new navigationviewmodel.NavigationNodeListViewModel(new app.navigation6.NavigationStore(
                                appComponentImpl.environmentProvider.get(),
                                FeedRepositoryFactory.provide(AppComponentImpl.appModule2Of(appComponentImpl), (AppContainer) appComponentImpl.tokenStoreProvider.get()),
                                viewModelComponentImpl.mobileNavigationInteractor(),
                                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                                app.di2.TrackerProvider.provideTracker(AppComponentImpl.appModuleOf(appComponentImpl),
                                        (ContentField) appComponentImpl.instanceLocalDataSourceProvider.get(),
                                        (HostProvider) appComponentImpl.hostProviderProvider.get()),
                                viewModelComponentImpl.viewModelScope(),
                                appComponentImpl.analyticsListenerProvider.get(),
                                (Executor) appComponentImpl.executorServiceProvider.get()));
                    default:
                        // An unmapped id is a wiring error, not a runtime condition, so it is thrown as an
                        // AssertionError.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * This is the activity-level component. It injects members into each supported activity and
     * hands out objects that live for this activity, by way of the scoped providers below. It
     * reads app-wide singletons from appComponent.
     */
    private static final class ActivityComponentImpl extends BaseActivityHost {
        Provider fragmentFactoryProvider;
        Provider navigatorProvider;
        Provider permissionHandlerProvider;
        Provider imagePickerProvider;
        Provider filePickerProvider;
        Provider calviNorIntentsProvider;
        Provider shareLauncherProvider;
        Provider cameraLauncherProvider;
        Provider snackbarControllerProvider;
        Provider dialogControllerProvider;
        Provider keyboardControllerProvider;
        Provider spaceDetailsViewModelFactoryProvider;
        Provider solroBexViewModelFactoryProvider;
        Provider documentsViewModelFactoryProvider;
        Provider pixelPerfectViewModelFactoryProvider;

        /**
         * Self-reference kept so activity-scoped bindings can reach this component through a
         * field. It is set to this during construction and never reassigned.
         */
        private final ActivityComponentImpl activityComponentImpl = this;

        /**
         * Parent component. It supplies app-wide providers such as environment, scheduler,
         * analytics and link resolver, plus the factory methods named create. Every activity
         * injected here shares the objects that its providers return.
         */
        private final AppComponentImpl appComponentImpl;

        /**
         * Retained-scope parent. Nothing shown here reads it, but it is held alongside the app
         * component as a second parent.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        ActivityComponentImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            // initialize() runs after both parent components are stored, because the providers it
            // creates read them.
            initialize(activity);
        }

        /**
         * The base-activity fields are injected before the subclass field, matching the class
         * hierarchy. CalviNorIntents comes from an activity-scoped provider, while the rest come from
         * the app component.
         */
        private AdditionalInfoActivity injectAdditionalInfoActivity(AdditionalInfoActivity activity) {
            app.base2.BaseActivityInjector.injectAnalyticsListener(activity,
                    appComponentImpl.analyticsListenerProvider.get());
            app.base2.BaseActivityInjector.injectEnvironment(activity, appComponentImpl.environmentProvider.get());
            app.base2.BaseActivityInjector.injectCacheHandler(activity, appComponentImpl.createCacheHandler());
            app.base2.BaseActivityInjector.injectErrorReporter(activity,
                    (app.logging2.ErrorReporter) appComponentImpl.schedulerProvider.get());
            info.AdditionalInfoActivityBinder.setCalviNorIntents(activity,
                    (app.links.CalviNorIntents) calviNorIntentsProvider.get());
            return activity;
        }

        /**
         * SpaceAboutActivity uses the component-activity base injector, so it receives no cache
         * handler, unlike the classes using BaseActivityInjector.
         */
        private SpaceAboutActivity injectSpaceAboutActivity(SpaceAboutActivity activity) {
            app.base2.BaseComponentActivityInjector.injectEnvironment(activity,
                    appComponentImpl.environmentProvider.get());
            app.base2.BaseComponentActivityInjector.injectErrorReporter(activity,
                    (app.logging2.ErrorReporter) appComponentImpl.schedulerProvider.get());
            spaceabout.SpaceAboutBinder.setAnalyticsListener(activity,
                    appComponentImpl.analyticsListenerProvider.get());
            return activity;
        }

        /**
         * Same base injection as AdditionalInfoActivity, plus the language provider.
         */
        private AppDirectoryActivity injectAppDirectoryActivity(AppDirectoryActivity activity) {
            app.base2.BaseActivityInjector.injectAnalyticsListener(activity,
                    appComponentImpl.analyticsListenerProvider.get());
            app.base2.BaseActivityInjector.injectEnvironment(activity, appComponentImpl.environmentProvider.get());
            app.base2.BaseActivityInjector.injectCacheHandler(activity, appComponentImpl.createCacheHandler());
            app.base2.BaseActivityInjector.injectErrorReporter(activity,
                    (app.logging2.ErrorReporter) appComponentImpl.schedulerProvider.get());
            app.directory6.AppDirectoryActivityFieldSetter.setAnalytics(activity,
                    (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get());
            return activity;
        }

        /**
         * The four assisted factories come from activity-scoped providers. The activity then creates
         * its view models with runtime arguments instead of through the view-model component.
         */
        private SpaceDetailsActivity injectSpaceDetailsActivity(SpaceDetailsActivity activity) {
            app.base2.BaseComponentActivityInjector.injectEnvironment(activity,
                    appComponentImpl.environmentProvider.get());
            app.base2.BaseComponentActivityInjector.injectErrorReporter(activity,
                    (app.logging2.ErrorReporter) appComponentImpl.schedulerProvider.get());
            // The screen's own fields (no binder stands for them), as its members injector sets them;
            // it declares no configuration field.
            activity.spaceDetailsViewModelAssistedFactory =
                    (spacedetails.SpaceDetailsViewModel.AssistedFactory) spaceDetailsViewModelFactoryProvider.get();
            activity.solroBexViewModelAssistedFactory =
                    (gallabex.SolroBexViewModel.AssistedFactory) solroBexViewModelFactoryProvider.get();
            activity.documentsViewModelFactory =
                    (documents.DocumentsViewModel.AssistedFactory) documentsViewModelFactoryProvider.get();
            activity.pixelPerfectViewModelAssistedFactory =
                    (app.pixelperfect.PixelPerfectViewModel.AssistedFactory) pixelPerfectViewModelFactoryProvider.get();
            activity.calviNorIntents = (app.links.CalviNorIntents) calviNorIntentsProvider.get();
            activity.linkResolver = (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get();
            activity.microAppRenderer = MicroAppRendererFactory.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get());
            return activity;
        }

        /**
         * Untyped providers for the activity, its context and its scope. They carry no type
         * argument, so no inject method here can pass their values without a cast, and none does.
         */
        Provider<?> activityProvider;

        Provider<?> activityContextProvider;

        Provider<?> activityScopeProvider;

        /**
         * The field names do not match the bound types. This one yields a StringConverter, the
         * next one a SuffixConverter, then CalviNorIntents, two view-model factories and a
         * KeyProvider. Match a provider by its type argument, not by its name, when wiring a new
         * injection.
         */
        Provider<StringConverter> dispatcherProvider;

        Provider<SuffixConverter> analyticsProvider;

        /**
         * Supplies CalviNorIntents. Most screens that launch intents use it, and so do the
         * content-details binder, the legacy field setter and the help-center view module. Those
         * three take the same instance type under different parameter names.
         */
        Provider<CalviNorIntents> commonProvider;

        Provider<EnrollmentListViewModel.Factory> journeyProvider;

        Provider<AssignmentListViewModel.Factory> journeyStatusProvider;

        Provider<PostDetailsViewModel.AssistedFactory> postProvider;

        Provider<KeyProvider> networkProvider;

        /**
         * AppIntentActivity uses the component-activity base, so it gets only environment and
         * scheduler from the base injector. Analytics and cache handler are not set for it. It
         * adds CalviNorIntents on top.
         */
        private AppIntentActivity injectAppIntentActivity(AppIntentActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            AppIntentActivityInjector.injectCalviNorIntents(instance, commonProvider.get());
            return instance;
        }

        /**
         * Standard BaseActivityInjector set: analytics listener, environment, cache handler and
         * scheduler, in that order. Many methods below repeat this same four-step prefix. If
         * BaseActivityInjector gains a field, every one of those methods needs the matching call.
         */
        private StreamContentListActivity injectStreamContentListActivity(
                StreamContentListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            // createCacheHandler is called once per injection, unlike the provider get() calls
            // around it. Each activity therefore receives the value of a fresh factory call, not a
            // field lookup.
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        /**
         * Login screen. It needs a login controller built per injection, the organization
         * preferences, a link resolver and intents, on top of the base set.
         */
        private AuthenticatorActivity injectAuthenticatorActivity(AuthenticatorActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            AuthenticatorActivityFieldInjector.injectPreferences(instance, appComponentImpl.createAuthenticatorProvider());
            AuthenticatorActivityFieldInjector.injectCredentials(instance,
                    (OrganizationPreferences) appComponentImpl.organizationPreferencesProvider.get());
            AuthenticatorActivityFieldInjector.injectListener(instance, (LinkResolver) appComponentImpl.linkResolverProvider.get());
            AuthenticatorActivityFieldInjector.injectNavigator(instance, commonProvider.get());
            return instance;
        }

        /**
         * Legacy stream list. Its mobile configuration repository is filled from createFeedSync through
         * a field setter instead of an injector class. Keep the types compatible if either side changes.
         */
        private StreamListActivity injectStreamListActivity(StreamListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            StreamListActivityFieldSetter.injectMobileConfigurationUseCase(instance, appComponentImpl.createFeedSync());
            return instance;
        }

        private ChatChannelGroupSettingsActivity injectChatChannelGroupSettingsActivity(
                ChatChannelGroupSettingsActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        /**
         * Besides the base set, the user directory gets a feed sync through
         * OwnerViewModelInjector. The feed sync comes from the same factory that chat list, video
         * gallery, feed and stream list use.
         */
        private UserDirectoryActivity injectUserDirectoryActivity(UserDirectoryActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            OwnerViewModelInjector.injectFeedSync(instance, appComponentImpl.createFeedSync());
            return instance;
        }

        /**
         * Component-activity base: environment and scheduler only. It adds a mobile configuration
         * repository built per injection.
         */
        private ChatChannelListActivity injectChatChannelListActivity(ChatChannelListActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            ChatChannelListInjector.injectMobileConfigurationUseCase(instance, appComponentImpl.createFeedSync());
            return instance;
        }

        private UserProfileDetailsActivity injectUserProfileDetailsActivity(
                UserProfileDetailsActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private ChatSelectMemberActivity injectChatSelectMemberActivity(
                ChatSelectMemberActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private UserReactionListActivity injectUserReactionListActivity(
                UserReactionListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private CommunityFilterActivity injectCommunityFilterActivity(
                CommunityFilterActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private VideoDetailsActivity injectVideoDetailsActivity(VideoDetailsActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private CommunityListActivity injectCommunityListActivity(CommunityListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private VideoGalleryActivity injectVideoGalleryActivity(VideoGalleryActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            VideoGalleryInjector.injectFeedSync(instance, appComponentImpl.createFeedSync());
            return instance;
        }

        /**
         * Connector screen. It gets link resolution and intents but no analytics listener or cache
         * handler, because it uses the component-activity base.
         */
        private ConnectorActivity injectConnectorActivity(ConnectorActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            instance.linkResolver = (LinkResolver) appComponentImpl.linkResolverProvider.get();
            instance.calviNorIntents = commonProvider.get();
            return instance;
        }

        /**
         * Webpages receives both converters. The StringConverter comes from dispatcherProvider and
         * the SuffixConverter from analyticsProvider, despite those field names.
         */
        private WebpagesActivity injectWebpagesActivity(WebpagesActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            WebpagesComposeInjector.injectStringConverter(instance, dispatcherProvider.get());
            WebpagesComposeInjector.injectSuffixConverter(instance, analyticsProvider.get());
            return instance;
        }

        /**
         * The content-details binder takes CalviNorIntents as its controller argument. Changing the
         * commonProvider type would break this call as well as the intent injections.
         */
        private ContentDetailsActivity injectContentDetailsActivity(ContentDetailsActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            ContentDetailsActivityBinder.injectController(instance, commonProvider.get());
            return instance;
        }

        private WidgetContentListActivity injectWidgetContentListActivity(
                WidgetContentListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private WidgetFileListActivity injectWidgetFileListActivity(WidgetFileListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        /**
         * Conversation uses the component-activity base but receives its analytics listener
         * through ConversationInjector instead of BaseActivityInjector. It also gets the chat's
         * profile image URL builder and the chat repository as its screen dependencies.
         */
        private ConversationActivity injectConversationActivity(ConversationActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            ConversationInjector.injectUserImageUrlBuilder(instance, appComponentImpl.chatModule.provideChatUserImageUrlBuilder(
                    new app.chat.user.ProfileImageUrlBuilder((OrganizationTokenLocalDataSource) appComponentImpl.organizationTokenLocalDataSourceProvider.get())));
            ConversationInjector.injectChatServiceProvider(instance, appComponentImpl.chatModule.provideChatServiceProvider((ChatRepositoryImpl) appComponentImpl.syncProvider2.get()));
            ConversationInjector.injectTrackingManager(instance, appComponentImpl.analyticsListenerProvider.get());
            return instance;
        }

        private WidgetLinkListActivity injectWidgetLinkListActivity(WidgetLinkListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        /**
         * Enrollment details need nothing beyond environment and scheduler.
         */
        private EnrollmentDetailsActivity injectEnrollmentDetailsActivity(
                EnrollmentDetailsActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private WidgetUserListActivity injectWidgetUserListActivity(WidgetUserListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private EnrollmentItemDetailsActivity injectEnrollmentItemDetailsActivity(
                EnrollmentItemDetailsActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            // The screen's own field (no members injector stands for it): the web links go through the
            // link navigator over the article, event and learning link builders.
            instance.calviNorIntents = new app.links.DefaultLinkNavigator(dispatcherProvider.get(),
                    analyticsProvider.get(), (app.media3.NameResolver) appComponentImpl.fileProvider.get());
            return instance;
        }

        /**
         * The feed controller is a feed sync created per injection, so two feed activities do not
         * share one through this call.
         */
        private FeedActivity injectFeedActivity(FeedActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            FeedActivityBinder.injectController(instance, appComponentImpl.createFeedSync());
            return instance;
        }

        private HelpCenterActivity injectHelpCenterActivity(HelpCenterActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            HelpCenterInjections.injectViewModule(instance, commonProvider.get());
            return instance;
        }

        private HistoryActivity injectHistoryActivity(HistoryActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        /**
         * Home tabs additionally need the language provider, name resolver and image loader, all
         * taken from app-wide providers.
         */
        private HomeActivity injectHomeActivity(HomeActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            app.home.tabs.HomeActivityBinder.bindNavigator(instance, (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get());
            app.home.tabs.HomeActivityBinder.bindProvider(instance, (app.media3.NameResolver) appComponentImpl.fileProvider.get());
            app.home.tabs.HomeActivityBinder.bindHandler(instance, (coil.ImageLoader) appComponentImpl.imageLoaderProvider.get());
            return instance;
        }

        private HomepageActivity injectHomepageActivity(HomepageActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        /**
         * The gallery binder receives the shared image loader. It is the only injection here that
         * uses a bind call rather than inject or set.
         */
        private ImageFullscreenGalleryActivity injectImageFullscreenGalleryActivity(
                ImageFullscreenGalleryActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            ImageGalleryBinder.bind(instance, (ImageLoader) appComponentImpl.imageLoaderProvider.get());
            return instance;
        }

        private GarlaRiaActivity injectGarlaRiaActivity(
                GarlaRiaActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            GarlaRiaInjector.injectCalviNorIntents(instance, commonProvider.get());
            return instance;
        }

        /**
         * Journey home gets the enrollment-list factory as its filter state and the
         * assignment-list factory as its navigator. The names differ from the types, so check
         * JourneyHomeBinder's parameter types before swapping the two.
         */
        private JourneyHomeActivity injectJourneyHomeActivity(JourneyHomeActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            JourneyHomeBinder.setFilterState(instance, journeyProvider.get());
            JourneyHomeBinder.setNavigator(instance, journeyStatusProvider.get());
            return instance;
        }

        private CybeRexListActivity injectCybeRexListActivity(
                CybeRexListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        // The list screen declares no injected field.
        private RalleTecListActivity injectRalleTecListActivity(
                RalleTecListActivity instance) {
            return instance;
        }

        private LearningPageActivity injectLearningPageActivity(LearningPageActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private LicensesActivity injectLicensesActivity(LicensesActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        /**
         * Shortcut management needs only the component-activity base fields.
         */
        private ManageShortcutsActivity injectManageShortcutsActivity(
                ManageShortcutsActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        private MediaPickerActivity injectMediaPickerActivity(MediaPickerActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        /**
         * The micro app renderer needs config and session providers, each created per injection,
         * plus a link resolver and intents. A new session provider object is made every time this
         * activity is injected.
         */
        private MicroAppActivity injectMicroAppActivity(MicroAppActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            // The activity's own fields, written directly (no injector stands for them).
            instance.linkResolver = (LinkResolver) appComponentImpl.linkResolverProvider.get();
            instance.calviNorIntents = commonProvider.get();
            instance.microAppRenderer = MicroAppRendererFactory.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get());
            instance.featureManager = appComponentImpl.mentionParser();
            return instance;
        }

        /**
         * The navigation node list adds the language provider and intents to the base set.
         */
        private NavigationNodeListActivity injectNavigationNodeListActivity(
                NavigationNodeListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            NavigationNodeListInjector.injectLanguageProvider(instance,
                    (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get());
            NavigationNodeListInjector.injectCalviNorIntents(instance, commonProvider.get());
            return instance;
        }

        /**
         * The notification center adds the language provider and the SuffixConverter, which comes
         * from analyticsProvider.
         */
        private NotificationCenterActivity injectNotificationCenterActivity(
                NotificationCenterActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            notification.viewmodel.NotificationCenterActivityFieldInjector.injectNavigator(instance,
                    (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get());
            notification.viewmodel.NotificationCenterActivityFieldInjector.injectPresenter(instance, analyticsProvider.get());
            return instance;
        }

        /**
         * Notification settings get the subscription manager as their notification use case, created
         * per injection.
         */
        private NotificationSettingsActivity injectNotificationSettingsActivity(
                NotificationSettingsActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            NotificationSettingsInjector.injectNotificationUseCase(instance,
                    appComponentImpl.createSubscriptionManager());
            NotificationSettingsInjector.injectPermissionUseCase(instance, appComponentImpl.createPermissionUseCase());
            // The screen's notification web-link builder stands nowhere.
            return instance;
        }

        private ValdeNorActivity injectValdeNorActivity(ValdeNorActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            return instance;
        }

        /**
         * Post details is the largest injection here. It uses the component-activity base, then a
         * view-model factory from postProvider (the view model's AssistedFactory), intents, a
         * markdown renderer built per injection, and formatting and time sources from the app
         * component. The order of these calls only matters if an injector method reads fields that
         * an earlier call set.
         */
        private PostDetailsActivity injectPostDetailsActivity(PostDetailsActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            PostDetailsActivityInjector.injectAssistedFactory(instance, postProvider.get());
            PostDetailsActivityInjector.injectAppIntents(instance, commonProvider.get());
            PostDetailsActivityInjector.injectMarkdown(instance, new app.markdown.MarkdownRenderer(
                    ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                    (ImageLoader) appComponentImpl.imageLoaderProvider.get(), (HostProvider) appComponentImpl.hostProviderProvider.get()));
            PostDetailsActivityInjector.injectLanguageProvider(instance,
                    (app.helpers.LanguageProvider) appComponentImpl.accountProvider.get());
            PostDetailsActivityInjector.injectDateTimeFormatProvider(instance,
                    (app.helpers.DateTimeFormatProvider) appComponentImpl.dateTimeFormatProviderProvider.get());
            PostDetailsActivityInjector.injectImageLoader(instance, (ImageLoader) appComponentImpl.imageLoaderProvider.get());
            PostDetailsActivityInjector.injectTimeProvider(instance, (TimeProvider) appComponentImpl.preferencesProvider.get());
            PostDetailsActivityInjector.injectUserImageUrlBuilder(instance,
                    (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get());
            return instance;
        }
        /**
         * These fields are raw dagger Providers, so get() returns Object. Every read casts the
         * result to the expected type, and a wrong id would only fail at that cast.
         */
        Provider renneZaFactoryProvider;
        Provider valreZaFactoryProvider;
        Provider garlaRiaFactoryProvider;
        Provider providerForId4;
        Provider providerForId5;
        Provider appIntentsProvider;
        Provider providerForId9;
        Provider providerForId11;
        /**
         * This is a self-reference kept in a final field so that switching providers and child
         * builders receive the component under the same name they use for the app and retained
         * components.
         */
        private final ActivityComponentImpl activityCImpl = this;

        /**
         * This activity uses BaseSimpleActivityInjector, so it only gets a session manager and an
         * analytics tracker. It gets no theme or locale manager, unlike the BaseActivityInjector
         * screens.
         */
        private PostSharedCommunitiesListActivity injectPostSharedCommunitiesList(PostSharedCommunitiesListActivity postsharedcommunitieslistactivity) {
            BaseSimpleActivityInjector.injectSessionManager(postsharedcommunitieslistactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseSimpleActivityInjector.injectAnalyticsTracker(postsharedcommunitieslistactivity, appComponentImpl.analyticsListenerProvider.get());
            return postsharedcommunitieslistactivity;
        }

        /**
         * This is the common set for BaseActivityInjector screens: theme, session, locale and
         * analytics. The locale manager is the app's language provider (accountProvider's binding).
         */
        private PreferredLanguageActivity injectPreferredLanguage(PreferredLanguageActivity preferredlanguageactivity) {
            BaseActivityInjector.injectThemeManager(preferredlanguageactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(preferredlanguageactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(preferredlanguageactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(preferredlanguageactivity, appComponentImpl.analyticsListenerProvider.get());
            return preferredlanguageactivity;
        }

        /**
         * This applies only the four common base fields. The report screens all follow the same
         * pattern.
         */
        private ReportCenterActivity injectReportCenter(ReportCenterActivity reportcenteractivity) {
            BaseActivityInjector.injectThemeManager(reportcenteractivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(reportcenteractivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(reportcenteractivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(reportcenteractivity, appComponentImpl.analyticsListenerProvider.get());
            return reportcenteractivity;
        }

        private ReportDetailsActivity injectReportDetails(ReportDetailsActivity reportdetailsactivity) {
            BaseActivityInjector.injectThemeManager(reportdetailsactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(reportdetailsactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(reportdetailsactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(reportdetailsactivity, appComponentImpl.analyticsListenerProvider.get());
            return reportdetailsactivity;
        }

        private ReportUserActivity injectReportUser(ReportUserActivity reportuseractivity) {
            BaseActivityInjector.injectThemeManager(reportuseractivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(reportuseractivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(reportuseractivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(reportuseractivity, appComponentImpl.analyticsListenerProvider.get());
            return reportuseractivity;
        }

        private SaveContentCommentActivity injectSaveContentComment(SaveContentCommentActivity savecontentcommentactivity) {
            BaseActivityInjector.injectThemeManager(savecontentcommentactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(savecontentcommentactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(savecontentcommentactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(savecontentcommentactivity, appComponentImpl.analyticsListenerProvider.get());
            return savecontentcommentactivity;
        }

        private SavePostActivity injectSavePost(SavePostActivity savepostactivity) {
            BaseActivityInjector.injectThemeManager(savepostactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(savepostactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(savepostactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(savepostactivity, appComponentImpl.analyticsListenerProvider.get());
            return savepostactivity;
        }

        private SavePostCommentActivity injectSavePostComment(SavePostCommentActivity savepostcommentactivity) {
            BaseActivityInjector.injectThemeManager(savepostcommentactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(savepostcommentactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(savepostcommentactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(savepostcommentactivity, appComponentImpl.analyticsListenerProvider.get());
            return savepostcommentactivity;
        }

        /**
         * This applies only the four common base fields.
         */
        private SavedItemActivity injectSavedItem(SavedItemActivity saveditemactivity) {
            BaseActivityInjector.injectThemeManager(saveditemactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(saveditemactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(saveditemactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(saveditemactivity, appComponentImpl.analyticsListenerProvider.get());
            return saveditemactivity;
        }

        private SearchActivity injectSearch(SearchActivity searchactivity) {
            BaseActivityInjector.injectThemeManager(searchactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(searchactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(searchactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(searchactivity, appComponentImpl.analyticsListenerProvider.get());
            // Beyond the common base fields, search also takes CalviNorIntents from this component's
            // id-3 provider. It is therefore the same instance for every get() within one activity
            // component.
            SearchActivityInjector.injectCalviNorIntents(searchactivity, (CalviNorIntents) appIntentsProvider.get());
            return searchactivity;
        }

        private SearchChannelActivity injectSearchChannel(SearchChannelActivity searchchannelactivity) {
            BaseActivityInjector.injectThemeManager(searchchannelactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(searchchannelactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(searchchannelactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(searchchannelactivity, appComponentImpl.analyticsListenerProvider.get());
            return searchchannelactivity;
        }

        private SearchUserActivity injectSearchUser(SearchUserActivity searchuseractivity) {
            BaseActivityInjector.injectThemeManager(searchuseractivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(searchuseractivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(searchuseractivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(searchuseractivity, appComponentImpl.analyticsListenerProvider.get());
            return searchuseractivity;
        }

        /**
         * This is a simple-base screen like the shared-communities list, plus a language provider.
         */
        private SelectLanguageActivity injectSelectLanguage(SelectLanguageActivity selectlanguageactivity) {
            BaseSimpleActivityInjector.injectSessionManager(selectlanguageactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseSimpleActivityInjector.injectAnalyticsTracker(selectlanguageactivity, appComponentImpl.analyticsListenerProvider.get());
            // The LanguageProvider is read from accountProvider and cast. The cast fails at
            // runtime if that provider yields a type that does not implement LanguageProvider.
            app.post4.SelectLanguageBinder.bind(selectlanguageactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            return selectlanguageactivity;
        }

        private SettingsActivity injectSettings(SettingsActivity settingsactivity) {
            BaseActivityInjector.injectThemeManager(settingsactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(settingsactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(settingsactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(settingsactivity, appComponentImpl.analyticsListenerProvider.get());
            // The settings navigator is created fresh for each injection rather than taken from a
            // provider.
            SettingsActivityInjector.injectSettingsNavigator(settingsactivity, appComponentImpl.createSettingsNavigator());
            return settingsactivity;
        }

        private SocialDashboardActivity injectSocialDashboard(SocialDashboardActivity socialdashboardactivity) {
            BaseActivityInjector.injectThemeManager(socialdashboardactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectEnvironment(socialdashboardactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(socialdashboardactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(socialdashboardactivity, appComponentImpl.analyticsListenerProvider.get());
            // The mobile configuration repository is created fresh for each injection, on top of the
            // common base fields.
            SocialDashboardActivityInjector.injectMobileConfigurationUseCase(socialdashboardactivity, appComponentImpl.createFeedSync());
            return socialdashboardactivity;
        }

        private SocialNetworkSignInActivity injectSocialNetworkSignIn(SocialNetworkSignInActivity socialnetworksigninactivity) {
            BaseActivityInjector.injectThemeManager(socialnetworksigninactivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectEnvironment(socialnetworksigninactivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(socialnetworksigninactivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(socialnetworksigninactivity, appComponentImpl.analyticsListenerProvider.get());
            return socialnetworksigninactivity;
        }

        // Scoped providers, each backed by a switching provider with its own id.
        private void initialize(Activity activityParam) {
            // Each ActivitySwitchingProvider gets its own integer id, and the DoubleCheck wrapper
            // makes it build its object at most once per ActivityComponentImpl. Every later get()
            // on the field returns that same instance. The ids are what tie a field to what it
            // produces, so an id must not be reused or moved to another field.
            renneZaFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 0));
            valreZaFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 1));
            garlaRiaFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 2));
            providerForId4 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 4));
            providerForId5 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 5));
            // The assignment order here does not follow the id order, and it does not need to.
            // DoubleCheck creates nothing until the first get(), so a provider assigned earlier
            // may depend on one assigned later. The only rule is that all fields are set before
            // any of them is read.
            appIntentsProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 3));
            journeyProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 6));
            journeyStatusProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 7));
            postProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 8));
            providerForId9 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 9));
            // Id 11 is assigned before id 10. This is harmless for the same reason: the wrapped
            // providers are lazy, so which field a value lands in depends only on the id passed
            // in, not on the statement order.
            providerForId11 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 11));
            spaceDetailsViewModelFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 10));
            solroBexViewModelFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 12));
            pixelPerfectViewModelFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 20));
            documentsViewModelFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 176));
            // CalviNorIntents has an unscoped @Inject constructor, so each get() builds a new one; the
            // component reads it under two names.
            commonProvider = new ActivitySwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityCImpl, 15);
            calviNorIntentsProvider = commonProvider;
            // The typed providers read the ids that build their types: the StringConverter (id 4), the
            // SuffixConverter (id 5) and the KeyProvider (id 9).
            dispatcherProvider = providerForId4;
            analyticsProvider = providerForId5;
            networkProvider = providerForId9;
        }

        /**
         * This applies the same four base fields as the other BaseActivityInjector screens, with
         * nothing beyond them.
         */
        private SocialSharerActivity injectSocialSharer(SocialSharerActivity socialsharerActivity) {
            BaseActivityInjector.injectThemeManager(socialsharerActivity, (ThemeManager) appComponentImpl.themeManagerProvider.get());
            BaseActivityInjector.injectEnvironment(socialsharerActivity, (OwnerUseCase) appComponentImpl.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(socialsharerActivity, (LanguageProvider) appComponentImpl.accountProvider.get());
            BaseActivityInjector.injectAnalyticsTracker(socialsharerActivity, appComponentImpl.analyticsListenerProvider.get());
            return socialsharerActivity;
        }

        /**
         * Each inject overload passes the activity to its matching helper. Overload resolution is
         * by static type, so an activity is injected as the class it is declared as at the call
         * site.
         */
        @Override
        public void inject(SearchActivity searchactivity) {
            injectSearch(searchactivity);
        }

        @Override
        public void inject(FeedActivity feedactivity) {
            injectFeedActivity(feedactivity);
        }

        @Override
        public void inject(SaveContentCommentActivity savecontentcommentactivity) {
            injectSaveContentComment(savecontentcommentactivity);
        }

        @Override
        public void inject(SocialDashboardActivity socialdashboardactivity) {
            injectSocialDashboard(socialdashboardactivity);
        }

        @Override
        public void inject(JourneyHomeActivity journeyhomeactivity) {
            injectJourneyHomeActivity(journeyhomeactivity);
        }

        @Override
        public void inject(UserReactionListActivity userreactionlistactivity) {
            injectUserReactionListActivity(userreactionlistactivity);
        }

        @Override
        public valreza.ui.ValreZaViewModel.AssistedFactory getValreZaViewModelFactory() {
            // This returns the id-1 scoped instance, so repeated calls within one activity
            // component give the same factory.
            Provider provider = valreZaFactoryProvider;
            return (valreza.ui.ValreZaViewModel.AssistedFactory) provider.get();
        }

        @Override
        public void inject(MicroAppActivity microappactivity) {
            injectMicroAppActivity(microappactivity);
        }

        @Override
        public void inject(PreferredLanguageActivity preferredlanguageactivity) {
            injectPreferredLanguage(preferredlanguageactivity);
        }

        @Override
        public void inject(StreamListActivity streamlistactivity) {
            injectStreamListActivity(streamlistactivity);
        }

        @Override
        public void inject(AuthenticatorActivity authenticatoractivity) {
            injectAuthenticatorActivity(authenticatoractivity);
        }

        @Override
        public void inject(ConnectorActivity connectoractivity) {
            injectConnectorActivity(connectoractivity);
        }

        @Override
        public void injectInto(RalleTecListActivity learningobjectslistactivity) {
            injectRalleTecListActivity(learningobjectslistactivity);
        }

        @Override
        public void inject(SavePostActivity savepostactivity) {
            injectSavePost(savepostactivity);
        }

        @Override
        public void inject(SocialSharerActivity socialsharerActivity) {
            injectSocialSharer(socialsharerActivity);
        }

        /**
         * This builds a new FeedRepositoryFactory on every call. Only its arguments that come from
         * providers may be shared across calls.
         */
        FeedRepository createFeedRepositoryFactory() {
            return FeedRepositoryFactory.provide(AppComponentImpl.appModule2Of(appComponentImpl), (AppContainer) appComponentImpl.tokenStoreProvider.get());
        }

        @Override
        public void inject(NotificationSettingsActivity notificationsettingsactivity) {
            injectNotificationSettingsActivity(notificationsettingsactivity);
        }

        /**
         * Despite its name, this returns a NotificationUseCaseFactory. It builds a new one on each
         * call, mixing freshly created app helpers with shared provider values.
         */
        NotificationUseCaseFactory createDashboardPresenter() {
            NotificationUseCaseFactory notificationusecaseFactory = new NotificationUseCaseFactory(appComponentImpl.createSubscriptionManager(), (RemoteNotificationDataSource) appComponentImpl.notificationRemoteDataSourceProvider.get(), new app.notification.NotificationRepository((AppDatabase) appComponentImpl.appDatabaseProvider.get()), appComponentImpl.createSyncConfig(), (NotificationCenterLocalDataSource) appComponentImpl.notificationCenterLocalDataSourceProvider.get(), (OwnerLocalDataSource) appComponentImpl.contextProvider.get(),
                    (NotificationChannelHelper) appComponentImpl.notificationChannelHelperProvider.get(), appComponentImpl.createTopicRepository(), (TaskHandler) appComponentImpl.taskHandlerProvider.get());
            return notificationusecaseFactory;
        }

        @Override
        public void inject(ReportCenterActivity reportcenteractivity) {
            injectReportCenter(reportcenteractivity);
        }

        /**
         * Despite its name, this returns a PostUseCaseFactory. The create calls give this factory
         * its own new instances, while the provider reads may hand back shared ones.
         */
        PostUseCaseFactory createCommunityHomePresenter() {
            PostUseCaseFactory postusecaseFactory = new PostUseCaseFactory(appComponentImpl.commentRepository(), (app.community4.CommunityLocalDataSource) appComponentImpl.communityLocalDataSourceProvider.get(), appComponentImpl.createAttachmentUploader(), appComponentImpl.createBackupStore(), appComponentImpl.createTopicWatcher(),
                    app.content11.SessionRepositoryProvider.provideSessionRepository(new app.content11.RepositoryFactory(), (ApiClient2) appComponentImpl.apiClient2Provider.get()), (OwnerLocalDataSource) appComponentImpl.contextProvider.get(),
                    new app.content.factories.ContentDataSourceFactory().createContentDataSource((AppDatabase) appComponentImpl.appDatabaseProvider.get(), (TextFormatter) appComponentImpl.textFormatterProvider.get(),
                            (TextTransform) appComponentImpl.textTransformProvider.get(), (StringMapper) appComponentImpl.stringMapperProvider.get(),
                            (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(), (app.scheduler.TaskScheduler) appComponentImpl.diskTaskSchedulerProvider.get()),
                    new app.content.factories.ContentDataSourceFactory().createRemoteDataSource((ApiClient2) appComponentImpl.apiClient2Provider.get(),
                            ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                            (LanguageProvider) appComponentImpl.accountProvider.get(), (TextFormatter) appComponentImpl.textFormatterProvider.get(),
                            (TextTransform) appComponentImpl.textTransformProvider.get(), (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(),
                            (StringMapper) appComponentImpl.stringMapperProvider.get(), appComponentImpl.schedulerProvider.get()),
                    (repository.Repository) appComponentImpl.eventRepositoryProvider.get(),
                    new app.player2.VideoApiImpl((ApiClient2) appComponentImpl.apiClient2Provider.get(), (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get()), (TextFormatter) appComponentImpl.textFormatterProvider.get(), (TextTransform) appComponentImpl.textTransformProvider.get(), (StringMapper) appComponentImpl.stringMapperProvider.get(),
                    (TaskHandler) appComponentImpl.taskHandlerProvider.get(), (LanguageProvider) appComponentImpl.accountProvider.get(), (LinkResolver) appComponentImpl.linkResolverProvider.get(), (DispatcherProvider) appComponentImpl.credentialsProvider.get());
            return postusecaseFactory;
        }

        @Override
        public void inject(EnrollmentDetailsActivity enrollmentdetailsactivity) {
            injectEnrollmentDetailsActivity(enrollmentdetailsactivity);
        }

        /**
         * Despite its name, this returns a GenerateQrCodeUseCase. It is built new on each call
         * from a new renderer and the shared task handler.
         */
        GenerateQrCodeUseCase createLearningPresenter() {
            GenerateQrCodeUseCase generateqrcodeusecase = new GenerateQrCodeUseCase(new QrCodeRenderer(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl))), (DatabaseTaskHandler) appComponentImpl.taskHandlerProvider.get());
            return generateqrcodeusecase;
        }

        @Override
        public void onHomeActivity(HomeActivity homeactivity) {
            injectHomeActivity(homeactivity);
        }

        @Override
        public void inject(VideoGalleryActivity videogalleryactivity) {
            injectVideoGalleryActivity(videogalleryactivity);
        }

        @Override
        public void inject(WidgetLinkListActivity widgetlinklistactivity) {
            injectWidgetLinkListActivity(widgetlinklistactivity);
        }

        @Override
        public RenneZaViewModel.AssistedFactory getRenneZaViewModelAssistedFactory() {
            // This returns the id-0 scoped instance, the same one on every call for this activity
            // component.
            Provider provider = renneZaFactoryProvider;
            return (RenneZaViewModel.AssistedFactory) provider.get();
        }

        @Override
        public void inject(SpaceDetailsActivity spacedetailsactivity) {
            injectSpaceDetailsActivity(spacedetailsactivity);
        }

        @Override
        public void inject(LearningPageActivity learningpageactivity) {
            injectLearningPageActivity(learningpageactivity);
        }

        @Override
        public void inject(WidgetUserListActivity widgetuserlistactivity) {
            injectWidgetUserListActivity(widgetuserlistactivity);
        }

        @Override
        public void inject(SelectLanguageActivity selectlanguageactivity) {
            injectSelectLanguage(selectlanguageactivity);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call makes a new InternalFactoryFactory and a new ViewModelCBuilder. A
            // view-model component therefore always starts from a fresh builder and shares only
            // the app and retained components with this activity.
            DefaultViewModelFactories.InternalFactoryFactory factoryFactory = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(createViewModelFactories(), new ViewModelCBuilder(appComponentImpl, activityRetainedComponentImpl));
            return factoryFactory;
        }

        @Override
        public void inject(ReportDetailsActivity reportdetailsactivity) {
            injectReportDetails(reportdetailsactivity);
        }

        @Override
        public void inject(ImageFullscreenGalleryActivity imagefullscreengalleryactivity) {
            injectImageFullscreenGalleryActivity(imagefullscreengalleryactivity);
        }

        @Override
        public void inject(SavePostCommentActivity savepostcommentactivity) {
            injectSavePostComment(savepostcommentactivity);
        }

        @Override
        public void inject(PostSharedCommunitiesListActivity postsharedcommunitieslistactivity) {
            injectPostSharedCommunitiesList(postsharedcommunitieslistactivity);
        }

        @Override
        public void inject(StreamContentListActivity streamcontentlistactivity) {
            injectStreamContentListActivity(streamcontentlistactivity);
        }

        @Override
        public void inject(CybeRexListActivity learningcataloglistactivity) {
            injectCybeRexListActivity(learningcataloglistactivity);
        }

        @Override
        public void inject(ReportUserActivity reportuseractivity) {
            injectReportUser(reportuseractivity);
        }

        @Override
        public void inject(WebpagesActivity webpagesactivity) {
            injectWebpagesActivity(webpagesactivity);
        }

        @Override
        public void inject(AppIntentActivity appintentactivity) {
            injectAppIntentActivity(appintentactivity);
        }

        @Override
        public void inject(SocialNetworkSignInActivity socialnetworksigninactivity) {
            injectSocialNetworkSignIn(socialnetworksigninactivity);
        }

        @Override
        public void inject(ConversationActivity conversationactivity) {
            injectConversationActivity(conversationactivity);
        }

        @Override
        public void inject(SearchChannelActivity searchchannelactivity) {
            injectSearchChannel(searchchannelactivity);
        }

        @Override
        public void inject(GarlaRiaActivity invitecolleagueactivity) {
            injectGarlaRiaActivity(invitecolleagueactivity);
        }

        @Override
        public void inject(SpaceAboutActivity spaceaboutactivity) {
            injectSpaceAboutActivity(spaceaboutactivity);
        }

        @Override
        public void inject(UserProfileDetailsActivity userprofiledetailsactivity) {
            injectUserProfileDetailsActivity(userprofiledetailsactivity);
        }

        @Override
        public void inject(HomepageActivity homepageactivity) {
            injectHomepageActivity(homepageactivity);
        }

        @Override
        public void inject(LicensesActivity licensesactivity) {
            injectLicensesActivity(licensesactivity);
        }

        @Override
        public void inject(VideoDetailsActivity videodetailsactivity) {
            injectVideoDetailsActivity(videodetailsactivity);
        }

        @Override
        public void inject(SearchUserActivity searchuseractivity) {
            injectSearchUser(searchuseractivity);
        }

        @Override
        public GardeLorViewModel.AssistedFactory garlaRiaViewModelFactory() {
            // This returns the id-2 scoped instance, the same one on every call for this activity
            // component.
            Provider provider = garlaRiaFactoryProvider;
            return (GardeLorViewModel.AssistedFactory) provider.get();
        }

        @Override
        public void inject(WidgetContentListActivity widgetcontentlistactivity) {
            injectWidgetContentListActivity(widgetcontentlistactivity);
        }

        @Override
        public void inject(WidgetFileListActivity widgetfilelistactivity) {
            injectWidgetFileListActivity(widgetfilelistactivity);
        }

        @Override
        public void inject(UserDirectoryActivity userdirectoryactivity) {
            injectUserDirectoryActivity(userdirectoryactivity);
        }

        @Override
        public void inject(ChatSelectMemberActivity chatselectmemberactivity) {
            injectChatSelectMemberActivity(chatselectmemberactivity);
        }

        @Override
        public void inject(ChatChannelGroupSettingsActivity chatchannelgroupsettingsactivity) {
            injectChatChannelGroupSettingsActivity(chatchannelgroupsettingsactivity);
        }

        @Override
        public void inject(AppDirectoryActivity appdirectoryactivity) {
            injectAppDirectoryActivity(appdirectoryactivity);
        }

        @Override
        public void inject(HelpCenterActivity helpcenteractivity) {
            injectHelpCenterActivity(helpcenteractivity);
        }

        @Override
        public void inject(NavigationNodeListActivity navigationnodelistactivity) {
            injectNavigationNodeListActivity(navigationnodelistactivity);
        }

        @Override
        public void inject(PostDetailsActivity postdetailsactivity) {
            injectPostDetailsActivity(postdetailsactivity);
        }

        @Override
        public void inject(ChatChannelListActivity chatchannellistactivity) {
            injectChatChannelListActivity(chatchannellistactivity);
        }

        @Override
        public void inject(HistoryActivity historyactivity) {
            injectHistoryActivity(historyactivity);
        }

        @Override
        public void injectActivity(AdditionalInfoActivity additionalinfoactivity) {
            injectAdditionalInfoActivity(additionalinfoactivity);
        }

        @Override
        public void inject(CommunityListActivity communitylistactivity) {
            injectCommunityListActivity(communitylistactivity);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Each call returns a new builder bound to this activity component. Fragments under
            // this activity therefore share its scoped providers.
            return new FragmentCBuilder(appComponentImpl, activityRetainedComponentImpl, activityCImpl);
        }

        @Override
        public void inject(SavedItemActivity saveditemactivity) {
            injectSavedItem(saveditemactivity);
        }

        @Override
        public void inject(NotificationCenterActivity notificationcenteractivity) {
            injectNotificationCenterActivity(notificationcenteractivity);
        }

        @Override
        public void inject(MediaPickerActivity mediapickeractivity) {
            injectMediaPickerActivity(mediapickeractivity);
        }

        /**
         * This builds a new HelpCenterProvider on every call around a newly created link builder.
         */
        HelpCenterProvider createHelpCenterProvider() {
            HelpCenterProvider helpCenterProvider = new HelpCenterProvider(appComponentImpl.createLinkBuilder());
            return helpCenterProvider;
        }

        @Override
        public void inject(CommunityFilterActivity communityfilteractivity) {
            injectCommunityFilterActivity(communityfilteractivity);
        }

        Provider activityRepositoryProvider;

        Provider scopedActivityProvider;

        Provider cachedActivityProvider;

        /**
         * Builds a new CommentRepository on each call. Every caller, such as the PostDetailsViewModel
         * factory, gets its own instance with fresh stores.
         */
        app.comment2.CommentRepository createReminderDependencies() {
            return new app.comment2.CommentRepository(appComponentImpl.createVoteStore(), appComponentImpl.createReferenceStore(),
                    appComponentImpl.createPermissionProvider(), appComponentImpl.createAttachmentRepository(),
                    AddReactionUseCaseFactory.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                    (DispatcherProvider) appComponentImpl.credentialsProvider.get());
        }

        @Override
        public void inject(ManageShortcutsActivity activity) {
            injectManageShortcutsActivity(activity);
        }

        /**
         * Builds a new ContentRepository per call. Only the attachment source, settings and
         * credentials come from shared app-level providers.
         */
        app.content2.ContentRepository createCalendarDependencies() {
            return new app.content2.ContentRepository(appComponentImpl.createInstanceProviderI(), appComponentImpl.createInstanceProviderH(),
                    appComponentImpl.createPermissionProvider(), (ContentField) appComponentImpl.attachmentDataProvider.get(),
                    appComponentImpl.createAttachmentRepository(), appComponentImpl.createEventService(),
                    (HostProvider) appComponentImpl.settingsProvider.get(),
                    AddReactionUseCaseFactory.provide(AppComponentImpl.appModule2Of(appComponentImpl), (Services) appComponentImpl.busProvider.get()),
                    (DispatcherProvider) appComponentImpl.credentialsProvider.get());
        }

        @Override
        public void inject(SettingsActivity activity) {
            injectSettings(activity);
        }

        @Override
        public void inject(EnrollmentItemDetailsActivity activity) {
            injectEnrollmentItemDetailsActivity(activity);
        }

        /**
         * The invite flow's use case (the RenneZa, ValreZa and GardeLor view models): the peer-to-peer
         * invitations over the API client and the signed-in owner, new for each call.
         */
        invite.colleague.GarlaRiaUseCase createFeedRepository() {
            return new invite.colleague.GarlaRiaUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                    (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(),
                    new app.peertopeer.PeerToPeerRepository(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponentImpl)),
                            (DispatcherProvider) appComponentImpl.dispatcherProviderProvider.get(), (ApiClient2) appComponentImpl.apiClient2Provider.get(),
                            (UserNameFormatter) appComponentImpl.userNameFormatterProvider.get(), appComponentImpl.schedulerProvider.get()),
                    (OwnerLocalDataSource) appComponentImpl.ownerLocalDataSourceProvider.get());
        }

        @Override
        public void inject(ContentDetailsActivity activity) {
            injectContentDetailsActivity(activity);
        }

        // Keys of the view models of this activity, each mapped to the value of its key module. HiltViewModelFactory
        // asks this map for a view model's class by its name, as getHiltViewModelMap keys the view models.
        public Map createViewModelFactories() {
            // Every isEnabled() call runs each time this method runs, so the map reflects flag values at
            // call time, not at component creation.
            return dagger.internal.LazyClassKeyMap.of(com.google.common.collect.ImmutableMap.<String, Boolean>builderWithExpectedSize(103)
                    .put(info.InfoTagsAlt.TAG, info.AlwaysEnabled.isEnabled())
                    .put(app.auth.inject.LoginTags.TAG, app.auth.inject.BooleanFlags.isEnabled())
                    .put(app.documentlist.AttachmentFragmentKey.NAME, app.documentlist.UploadFeatureFlag.isEnabled())
                    .put(app.documentlist.DocumentFragmentTag.TAG, app.documentlist.LinkFeatureFlag.isEnabled())
                    .put(injectors.ChatGroupLogTag.LOG_TAG, injectors.ChatFeatureFlags.isEnabled())
                    .put(app.features.legacy.ClassNameRefEight.className, app.features.legacy.WidgetUserListFeature.isEnabled())
                    .put(app.content3.ContentTagHolder.tag, app.content3.AlwaysEnabledContent.isEnabled())
                    .put(app.config4.ScreenTags.TAG, app.config4.FeatureFlags.isEnabled())
                    .put(app.documentlist.PreviewTag.TAG, app.documentlist.DocumentFeatureFlag.isEnabled())
                    .put(app.feed3.FeedTagHolder.tag, app.feed3.AlwaysEnabled.isEnabled())
                    .put(app.documentlist.PickerTag.TAG, app.documentlist.PickerFeatureFlag.isEnabled())
                    .put(app.helpcenter.ScreenLogTag.TAG, app.helpcenter.FeatureFlags.isEnabled())
                    .put(app.journey2.JourneyRouteKey.key, app.journey2.JourneyFeatureFlags.isEnabled())
                    .put(ralletec.ui.list.RalleTecLogTag.TAG, ralletec.ui.list.RalleTecFeatureFlags.isEnabled())
                    .put(notification.viewmodel.NotificationLogTagA.tag, notification.viewmodel.NotificationFeatureToggles.isEnabled())
                    .put(post.AnalyticsTags.TAG, post.FeatureFlags.isEnabled())
                    .put(app.preferredlang.PreferredLanguageRouter.ROUTE, app.preferredlang.PreferredLanguageFeatures.isEnabled())
                    .put(app.features.legacy.ClassNameRefTwo.className, app.features.legacy.ContentDetailsFeature.isEnabled())
                    .put(app.search2.SearchChannelRouteKey.key, app.search2.SearchChannelFeatureFlags.isEnabled())
                    .put(app.features.legacy.ClassNameRefFour.className, app.features.legacy.WidgetLinkFeature.isEnabled())
                    .put(app.features.legacy.ClassNameRefTen.className, app.features.legacy.WidgetContentFeature.isEnabled())
                    .put(app.video.details.OtherTagHolder.screenTag, app.video.details.FeatureFlags.isEnabled())
                    .put(app.features.legacy.ClassNameRefSix.className, app.features.legacy.StreamListFeature.isEnabled())
                    .put("infomenu.ChatChannelGroupSettingsViewModel", true)
                    .put("app.directory6.AppDirectoryViewModel", true)
                    .put("linkpreview.LinkPreviewViewModel", true)
                    .put("main.MainViewModel", true)
                    .put("com.calvinor.android.features.attachment.SelectionViewModel", true)
                    .put("com.calvinor.android.features.attachment.AttachmentViewModel", true)
                    .put("chatroom.ChatRoomViewModel", true)
                    .put("com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel", true)
                    .put("app.chatselect.ChatSelectUserViewModel", true)
                    .put("userdirectory.UserDirectoryFilterViewModel", true)
                    .put("userdirectory.profile.UserDirectoryViewModel", true)
                    .put("communities.CommunityListViewModel", true)
                    .put("spaces.SpacesViewModel", true)
                    .put("com.calvinor.android.features.contentlegacy.ContentDetailViewModel", true)
                    .put("app.content3.ContentViewModel", true)
                    .put("contentpreview.ContentPreviewViewModel", true)
                    .put("com.calvinor.android.features.chat.ui.channel.details.ChatChannelDetailsViewModel", true)
                    .put("app.documentlist.HistoryViewModel", true)
                    .put("app.documentlist.DocumentListViewModel", true)
                    .put("thread.ThreadViewModel", true)
                    .put("details.DetailsViewModel", true)
                    .put("app.home.viewmodel.PageViewModel", true)
                    .put("app.feed3.FeedViewModel", true)
                    .put("history.HistoryFilterViewModel", true)
                    .put("notification.viewmodel.NotificationViewModel", true)
                    .put("replies.ReplyViewModel", true)
                    .put("widgets.WidgetViewModel", true)
                    .put("feeddetails.FeedDetailsViewModel", true)
                    .put("profile.ProfileViewModel", true)
                    .put("settings.SettingsViewModel", true)
                    .put("bookmarks.BookmarkViewModel", true)
                    .put("learningcourse.CourseViewModel", true)
                    .put("cyberex.list.CybeRexViewModel", true)
                    .put("viewmodel.CybeRexViewModel", true)
                    .put("learningpath.LearningPathViewModel", true)
                    .put("ralletec.ui.list.LearningViewModel", true)
                    .put("chat.routes.RalleTecViewModel", true)
                    .put("articles.ArticleViewModel", true)
                    .put("onboarding.OnboardingViewModel", true)
                    .put("surveys.SurveyViewModel", true)
                    .put("notifications.NotificationListViewModel", true)
                    .put("members.MembersViewModel", true)
                    .put("appshell.AppViewModel", true)
                    .put("gallery.GalleryViewModel", true)
                    .put("video.VideoViewModel", true)
                    .put("search.SearchViewModel", true)
                    .put("space.SpaceViewModel", true)
                    .put("shortcuts.ShortcutsViewModel", true)
                    .put("myprofile.MyProfileViewModel", true)
                    .put("enrollmentdetails.EnrollmentDetailsViewModel", true)
                    .put("sharing.ShareTargetsViewModel", true)
                    .put("sharing.ShareViewModel", true)
                    .put("discussion.DiscussionViewModel", true)
                    .put("com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel", true)
                    .put("eventlist.EventViewModel", true)
                    .put("searchscreen.SearchScreenViewModel", true)
                    .put("advocacy.AdvocacyViewModel", true)
                    .put("advocacypost.AdvocacyPostViewModel", true)
                    .put("userprofile.UserProfileViewModel", true)
                    .put("garrilio.dashboard.GarriLioDashboardViewModel", true)
                    .put("sharer.SharerViewModel", true)
                    .put("cache.CacheViewModel", true)
                    .put("app.connector.ui.ConnectorViewModel", true)
                    .put("directory.DirectoryViewModel", true)
                    .put("eventdetails.EventDetailsViewModel", true)
                    .put("catalog.CatalogViewModel", true)
                    .put("app.reaction.ui.ReactionsViewModel", true)
                    .put("preferences.PreferencesViewModel", true)
                    .put("viewmodel.AppIntentViewModel", true)
                    .put("app.home.tabs.HomeViewModel", true)
                    .put("viewmodel.ChatChannelGroupSettingsViewModel", true)
                    .put("app.journey2.JourneyHomeViewModel", true)
                    .put("learningpage.LearningPageViewModel", true)
                    .put("app.homepage.viewmodel.HomepageViewModel", true)
                    .put("app.owner.viewmodel.OwnerDirectoryViewModel", true)
                    .put("app.usersearch.UserSearchViewModel", true)
                    .put("injectors.ChannelEditViewModel", true)
                    .put("app.community.feed.CommunityFeedViewModel", true)
                    .put("app.journey3.ToolbarViewModel", true)
                    .put("shortcut.ui.ManageShortcutsViewModel", true)
                    .put("com.calvinor.android.features.preferredlang.PreferredLanguageViewModel", true)
                    .put("app.learner2.viewmodel.LearnerStatsViewModel", true)
                    .put("viewmodel.SavedItemViewModel", true)
                    .put("userlikeviewmodel.UserLikeListViewModel", true)
                    .put("reportcenter.ReportCenterViewModel", true)
                    .put("viewmodel.ReportDetailsViewModel", true)
                    .put("viewmodel.ReportViewModel", true)
                    .put("viewmodel.SsoLoginResult", true)
                    .put("app.config4.ConnectorViewModel", true)
                    .put("socialsignin.ContentDetailsPresenter", true)
                    .put("app.home.viewmodel.ExploreViewModel", true)
                    .put("app.video.details.VideoDetailsViewModel", true)
                    .put("app.auth.inject.AuthenticatorViewModel", true)
                    .put("community.CommunityViewModel", true)
                    .put("app.spaces2.OwnerSpacesViewModel", true)
                    .put("app.ralbedor.HistoryViewModel", true)
                    .put("post.PostDetailViewModel", true)
                    .put("garlaria.GarlaRiaViewModel", true)
                    .put("spacepage.SpaceViewModel", true)
                    .put("webpages.compose.WebpagesViewModel", true)
                    .put("app.helpcenter.HelpCenterViewModel", true)
                    .put("app.features.legacy.CommentOwnerViewModel", true)
                    .put("navigationviewmodel.NavigationNodeListViewModel", true).build());
        }

        @Override
        public void inject(ValdeNorActivity activity) {
            injectValdeNorActivity(activity);
        }

        // Creates the binding selected by id.
        private static final class ActivitySwitchingProvider implements Provider {
            private final AppComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedCImpl;

            private final ActivityComponentImpl activityCImpl;

            private final int id;

            ActivitySwitchingProvider(AppComponentImpl app, ActivityRetainedComponentImpl activityRetainedCImpl,
                    ActivityComponentImpl activityCImpl, int id) {
                this.appComponent = app;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.activityCImpl = activityCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Each case that returns a Factory resolves its dependencies inside create(), not when
                // get() runs. A view model made later therefore sees provider values current at that
                // moment.
                switch (id) {
                    case 0:
                        return new RenneZaViewModel.AssistedFactory() {
                            @Override
                            public RenneZaViewModel create(navigation.NavigationStore navigationStore) {
                                return new RenneZaViewModel(appComponent.analyticsListenerProvider.get(),
                                        (Executor) appComponent.executorServiceProvider.get(), navigationStore);
                            }
                        };
                    case 1:
                        return new valreza.ui.ValreZaViewModel.AssistedFactory() {
                            @Override
                            public valreza.ui.ValreZaViewModel create(navigation.NavigationStore navigationStore, share.ShareMode shareMode) {
                                return new valreza.ui.ValreZaViewModel(activityCImpl.createFeedRepository(), appComponent.createAppRepository(),
                                        new qrcode2.GenerateQrCodeUseCase(new app.factory.ComponentFactory().createComponent(
                                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent))),
                                                (DatabaseTaskHandler) appComponent.taskHandlerProvider.get()),
                                        new clipboard.ClipboardCopier(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent))),
                                        appComponent.environmentProvider.get(),
                                        appComponent.analyticsListenerProvider.get(),
                                        (Executor) appComponent.executorServiceProvider.get(), navigationStore, shareMode);
                            }
                        };
                    case 2:
                        return new GardeLorViewModel.AssistedFactory() {
                            @Override
                            public GardeLorViewModel create(navigation.NavigationStore navigationStore) {
                                return new GardeLorViewModel(activityCImpl.createFeedRepository(),
                                        appComponent.analyticsListenerProvider.get(),
                                        (Executor) appComponent.executorServiceProvider.get(), navigationStore);
                            }
                        };
                    case 3:
                        return new CalviNorIntents();
                    case 4:
                        // Ids 4, 5, 9 and 11 all go through the cache module with the attachment source and
                        // settings. They differ only in the factory method, and id 11 also takes the context
                        // provider.
                        return app.di2.TrackerProvider.provideTracker(AppComponentImpl.appModuleOf(appComponent),
                                (ContentField) appComponent.instanceLocalDataSourceProvider.get(),
                                (HostProvider) appComponent.hostProviderProvider.get());
                    case 5:
                        return app.di2.ContentLinkProvider.provideContent(AppComponentImpl.appModuleOf(appComponent),
                                (ContentField) appComponent.instanceLocalDataSourceProvider.get(),
                                (HostProvider) appComponent.hostProviderProvider.get());
                    case 6:
                        return new EnrollmentListViewModel.Factory() {
                            @Override
                            public EnrollmentListViewModel create(kotlinx.coroutines.flow.MutableSharedFlow<enrollment2.ScreenStateEvent> homeEvents) {
                                return new EnrollmentListViewModel((app.journeys.data.JourneysRepository) appComponent.journeysRepositoryProvider.get(),
                                        appComponent.environmentProvider.get(),
                                        appComponent.analyticsListenerProvider.get(),
                                        (DispatcherProvider) appComponent.credentialsProvider.get(),
                                        (Executor) appComponent.executorServiceProvider.get(), homeEvents);
                            }
                        };
                    case 7:
                        // The journeys home's assignments tab, for the home's event flow.
                        return new AssignmentListViewModel.Factory() {
                            @Override
                            public AssignmentListViewModel create(kotlinx.coroutines.flow.MutableSharedFlow<app.enrollment.list.ScreenStateEvent> homeEvents) {
                                return new AssignmentListViewModel((app.journeys.data.JourneysRepository) appComponent.journeysRepositoryProvider.get(),
                                        (app.media3.PathBuilder) appComponent.repositoryProvider.get(),
                                        appComponent.environmentProvider.get(),
                                        (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get(),
                                        appComponent.analyticsListenerProvider.get(),
                                        (Executor) appComponent.executorServiceProvider.get(), homeEvents);
                            }
                        };
                    case 8:
                        // This factory builds the largest dependency set. Every create* call here, on both the
                        // app and activity components, yields new objects for each PostDetailsViewModel.
                        return new com.calvinor.android.features.post.ui.details.PostDetailsViewModel.AssistedFactory() {
                            @Override
                            public com.calvinor.android.features.post.ui.details.PostDetailsViewModel create(postdetails.PostArguments post) {
                                return new com.calvinor.android.features.post.ui.details.PostDetailsViewModel(
                                        (Executor) appComponent.executorServiceProvider.get(),
                                        appComponent.environmentProvider.get(), activityCImpl.createCommunityHomePresenter(),
                                        (app.feed5.FeedRepository) appComponent.feedRepositoryProvider.get(),
                                        app.di3.ReportProvider.getReport(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                                        DraftProvider.getDraft(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                                        AccountFeatureFactory.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                                        LocaleFeatureFactory.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                                        StoreFeatureFactory.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                                        MessageProvider.getMessage(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                                        activityCImpl.createReminderDependencies(),
                                        new clipboard.ClipboardCopier(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent))),
                                        activityCImpl.createDashboardPresenter(),
                                        appComponent.createEventUseCase(),
                                        (app.event.status.EventStatusStore) appComponent.eventStatusStoreProvider.get(),
                                        appComponent.createSavedItemRepository(), appComponent.createFileUploadRepository(),
                                        ContactProvider.getContact(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                                        EventBusProvider_ProvideEventBusFactory.provideEventBus(AppComponentImpl.eventBusProviderOf(appComponent)),
                                        (HostProvider) appComponent.settingsProvider.get(),
                                        (app.deeplink2.LinkResolver) appComponent.linkResolverProvider.get(),
                                        (app.helpers.LanguageProvider) appComponent.accountProvider.get(),
                                        (app.media3.TextTransform) appComponent.textTransformProvider.get(),
                                        appComponent.analyticsListenerProvider.get(),
                                        appComponent.commentRepository(), (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get(),
                                        (app.datetime.DateTimeFormatter) appComponent.dateTimeFormatterProvider.get(),
                                        (app.player2.StringMapper) appComponent.stringMapperProvider.get(),
                                        activityCImpl.dispatcherProvider.get(),
                                        activityCImpl.analyticsProvider.get(),
                                        appComponent.mentionParser(), appComponent.richTextParser(),
                                        AddReactionUseCaseFactory.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()), post);
                            }
                        };
                    case 9:
                        return app.di2.ShareProvider.provideShare(AppComponentImpl.appModuleOf(appComponent),
                                (ContentField) appComponent.instanceLocalDataSourceProvider.get(),
                                (HostProvider) appComponent.hostProviderProvider.get());
                    case 10:
                        // Read as the space details screen's assisted factory (spaceDetailsViewModelFactoryProvider).
                        return new spacedetails.SpaceDetailsViewModel.AssistedFactory() {
                            @Override
                            public spacedetails.SpaceDetailsViewModel create(navigation.NavigationStore navigationStore) {
                                // Mixes app-level providers with the activity-scoped media URL builder (case 11)
                                // and dispatcherProvider, so this view model is tied to the activity that created
                                // it.
                                return new spacedetails.SpaceDetailsViewModel((Executor) appComponent.executorServiceProvider.get(),
                                        appComponent.environmentProvider.get(),
                                        (app.feed5.FeedRepository) appComponent.feedRepositoryProvider.get(), appComponent.createCommunityFollowManager(),
                                        (app.deeplink2.LinkResolver) appComponent.linkResolverProvider.get(),
                                        (app.media3.MediaUrlBuilder) activityCImpl.providerForId11.get(),
                                        activityCImpl.dispatcherProvider.get(),
                                        EventBusProvider_ProvideEventBusFactory.provideEventBus(AppComponentImpl.eventBusProviderOf(appComponent)),
                                        appComponent.analyticsListenerProvider.get(), navigationStore);
                            }
                        };
                    case 176:
                        // Read as the space's document library factory (documentsViewModelFactoryProvider); it names nothing to build.
                        return new documents.DocumentsViewModel.AssistedFactory() {
                        };
                    case 11:
                        return app.di2.BookmarkProvider.provideBookmark(AppComponentImpl.appModuleOf(appComponent),
                                (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(),
                                (ContentField) appComponent.instanceLocalDataSourceProvider.get(),
                                (HostProvider) appComponent.hostProviderProvider.get());
                    case 12:
                        // Read as the block feed's assisted factory (solroBexViewModelFactoryProvider).
                        return new gallabex.SolroBexViewModel.AssistedFactory() {
                            @Override
                            public gallabex.SolroBexViewModel create(Flow<?> input, MutableSharedFlow<Object> output) {
                                return new gallabex.SolroBexViewModel(appComponent.analyticsListenerProvider.get(),
                                        (Executor) appComponent.executorServiceProvider.get(),
                                        (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get(),
                                        (app.datetime.DateTimeFormatter) appComponent.dateTimeFormatterProvider.get(),
                                        (app.media3.TextTransform) appComponent.textTransformProvider.get(),
                                        (app.player2.StringMapper) appComponent.stringMapperProvider.get(),
                                        (app.media3.NameResolver) appComponent.fileProvider.get(), appComponent.commentRepository(),
                                        appComponent.environmentProvider.get(), appComponent.createCommunityFollowManager(),
                                        (app.feed5.FeedRepository) appComponent.feedRepositoryProvider.get(),
                                        appComponent.createFileUploadRepository(), appComponent.createEventUseCase(),
                                        (app.event.status.EventStatusStore) appComponent.eventStatusStoreProvider.get(),
                                        MessageProvider.getMessage(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                                        (app.helpers.LanguageProvider) appComponent.accountProvider.get(),
                                        new app.community2.ImageSizeFetcher(
                                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                                                (DispatcherProvider) appComponent.dispatcherProviderProvider.get(),
                                                (ImageLoader) appComponent.imageLoaderProvider.get()),
                                        activityCImpl.dispatcherProvider.get(),
                                        activityCImpl.analyticsProvider.get(),
                                        (app.deeplink2.LinkResolver) appComponent.linkResolverProvider.get(),
                                        appComponent.mentionParser(), appComponent.richTextParser(),
                                        AddReactionUseCaseFactory.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()),
                                        input, output);
                            }
                        };
                    case 15:
                        // The screens of the links it opens are built by the link navigator.
                        return new CalviNorIntents(new app.links.DefaultLinkNavigator(activityCImpl.dispatcherProvider.get(),
                                activityCImpl.analyticsProvider.get(), (app.media3.NameResolver) appComponent.fileProvider.get()));
                    case 20:
                        // Read as the pixel-perfect web view's assisted factory (pixelPerfectViewModelFactoryProvider).
                        return new app.pixelperfect.PixelPerfectViewModel.AssistedFactory() {
                            @Override
                            public app.pixelperfect.PixelPerfectViewModel create(Flow<? extends app.search.SearchActions> inputData, MutableSharedFlow<Object> outputData, boolean z) {
                                return new app.pixelperfect.PixelPerfectViewModel((Executor) appComponent.executorServiceProvider.get(), inputData, outputData, z,
                                        appComponent.environmentProvider.get(), appComponent.createFileUploadRepository(),
                                        appComponent.createAccountRepository(), activityCImpl.createCalendarDependencies(),
                                        new app.effect.TeachOnMarsUseCaseImpl((app.deeplink2.LinkResolver) appComponent.linkResolverProvider.get(),
                                                (app.media3.DisplayNameResolver) appComponent.fileProvider.get()),
                                        (api.client.OrganizationTokenProvider) appComponent.networkProvider2.get(),
                                        (app.media3.TextTransform) appComponent.textTransformProvider.get(), activityCImpl.analyticsProvider.get(),
                                        (app.helpers.LanguageProvider) appComponent.accountProvider.get(),
                                        (app.deeplink2.LinkResolver) appComponent.linkResolverProvider.get(),
                                        appComponent.createWebViewDataSource(), appComponent.mentionParser());
                            }
                        };
                    default:
                        // Unknown ids fail at lookup time instead of returning null.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * This builder holds the two per-view-model inputs until build(). It keeps the app and
     * retained components that every view-model component it builds will share.
     */
    private static final class ViewModelCBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ViewModelCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            appComponent = appComponentImpl;
            activityRetainedCImpl = activityRetainedComponentImpl;
        }

        @Override
        public ViewModelComponent build() {
            // build() fails through checkBuilderRequirement if the setter for either value was
            // never called. Setting both setters is a precondition of build().
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // Both modules are created new for each view-model component. Only the app and
            // retained components passed in are shared with siblings.
            return new ViewModelComponentImpl(appComponent, activityRetainedCImpl, new SharedFlowFactory(), new WebPageArgs(), savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            // Null is refused here, at the setter, rather than later at build().
            savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // Null is refused here as well, so build() can only see a value that was explicitly
            // set or nothing at all.
            viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }
    }

    /**
     * This builder makes fragment components that share this builder's app, retained and activity
     * components. Only the Fragment differs between the components it builds.
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private Fragment fragment;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;
        private final ActivityComponentImpl activityCImpl;

        private FragmentCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityComponentImpl activityComponentImpl) {
            appComponent = appComponentImpl;
            activityRetainedCImpl = activityRetainedComponentImpl;
            activityCImpl = activityComponentImpl;
        }

        @Override
        public FragmentComponent build() {
            // If fragment() was never called, build() fails here instead of creating a component
            // without a fragment.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponent, activityRetainedCImpl, activityCImpl, fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragmentArg) {
            // A null fragment is refused when it is set.
            fragment = Preconditions.checkNotNull(fragmentArg);
            return this;
        }
    }

    /**
     * Builds one activity component per call to build(), bound to the singleton and retained
     * components it was created with.
     */
    private static final class ActivityCBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private Activity activity;
        private final AppComponentImpl singletonCImpl;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ActivityCBuilder(AppComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            // A null activity is rejected here, when it is set, rather than later inside the
            // component.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // build() throws if activity() was never called, so every activity component always
            // has an activity to bind.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Each call to build() returns a new component, even when the same builder and
            // activity are reused.
            return new ActivityComponentImpl(singletonCImpl, activityRetainedCImpl, activity);
        }
    }

    /**
     * Builds the retained component, which needs a SavedStateHandleHolder before build() may run.
     */
    private static final class ActivityRetainedCBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final AppComponentImpl singletonCImpl;

        private ActivityRetainedCBuilder(AppComponentImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ActivityRetainedComponent build() {
            // Throws if savedStateHandleHolder() was never called, so a retained component never
            // starts without its holder.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(singletonCImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // Null is refused at set time, so a failed build points at the missing call and not at
            // a later null.
            savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }
    }

    // Fragment-scoped component: injects the dependencies of each fragment.
    private static final class FragmentComponentImpl extends BaseComposite {
        Provider firstFragmentProvider;

        Provider secondFragmentProvider;

        Provider thirdFragmentProvider;

        Provider fourthFragmentProvider;

        Provider fifthFragmentProvider;

        Provider sixthFragmentProvider;

        Provider seventhFragmentProvider;

        Provider eighthFragmentProvider;

        Provider ninthFragmentProvider;

        Provider tenthFragmentProvider;

        /**
         * Self reference, so nested providers can be given this component without passing this during
         * construction.
         */
        private final FragmentComponentImpl fragmentComponentImpl = this;

        private final AppComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private final ActivityComponentImpl activityCImpl;

        FragmentComponentImpl(AppComponentImpl app, ActivityRetainedComponentImpl activityRetainedCImpl,
                ActivityComponentImpl activityCImpl, Fragment fragmentParam) {
            // The parent components are assigned before initialize() runs. Anything initialize() creates
            // can therefore read them; reordering these lines would expose null parents.
            this.appComponent = app;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            initialize(fragmentParam);
        }

        /**
         * Fills the fragment's members through its injector and returns the same instance.
         * LanguageProvider is read from accountProvider and CalviNorIntents from the activity's
         * commonProvider, so the cast types must stay in step with those bindings.
         */
        private AppDirectoryEntryFragment injectAppDirectoryEntryFragment2(AppDirectoryEntryFragment instance) {
            app.directory6.AppDirectoryEntryFragmentFieldSetter.setAnalytics(instance, (app.helpers.LanguageProvider) appComponent.accountProvider.get());
            app.directory6.AppDirectoryEntryFragmentFieldSetter.setPresenter(instance, appComponent.analyticsListenerProvider.get());
            app.directory6.AppDirectoryEntryFragmentFieldSetter.setImageLoader(instance, (ImageLoader) appComponent.imageLoaderProvider.get());
            app.directory6.AppDirectoryEntryFragmentFieldSetter.setDispatcher(instance, activityCImpl.commonProvider.get());
            return instance;
        }

        private WidgetLinkListFragment injectWidgetLinkListFragment2(WidgetLinkListFragment instance) {
            com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.injectStringResolver(instance, (app.helpers.LanguageProvider) appComponent.accountProvider.get());
            com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.injectImageLoader(instance, (ImageLoader) appComponent.imageLoaderProvider.get());
            // createLegacyDatabase() is called on every injection, so each fragment gets its own factory
            // rather than a shared one.
            com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.injectViewModelFactory(instance, appComponent.createLegacyDatabase());
            com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.injectAnalyticsTracker(instance, appComponent.analyticsListenerProvider.get());
            com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.injectNavigator(instance, activityCImpl.commonProvider.get());
            return instance;
        }

        private AppDirectoryFragment injectAppDirectoryFragment2(AppDirectoryFragment instance) {
            app.directory6.AppDirectoryFragmentFieldSetter.setPresenter(instance, appComponent.analyticsListenerProvider.get());
            app.directory6.AppDirectoryFragmentFieldSetter.setAnalytics(instance, (app.helpers.LanguageProvider) appComponent.accountProvider.get());
            return instance;
        }

        private WidgetUserListFragment injectWidgetUserListFragment2(WidgetUserListFragment instance) {
            com.calvinor.android.features.contentlegacy.WidgetUserListFragmentInjector.injectStringResolver(instance, (app.helpers.LanguageProvider) appComponent.accountProvider.get());
            // A fresh UserListViewModel.Factory from createLegacyCommentsProvider() is built for every fragment injected.
            com.calvinor.android.features.contentlegacy.WidgetUserListFragmentInjector.injectViewModelFactory(instance, appComponent.createLegacyCommentsProvider());
            com.calvinor.android.features.contentlegacy.WidgetUserListFragmentInjector.injectAnalyticsTracker(instance, appComponent.analyticsListenerProvider.get());
            return instance;
        }

        private CategoryListFragment injectCategoryListFragment2(CategoryListFragment instance) {
            com.calvinor.android.features.attachment.CategoryListFragmentMembersInjector.injectTrackingManager(instance, appComponent.analyticsListenerProvider.get());
            // A new view-model factory is created per injection, while the tracking manager comes from
            // the app-level provider.
            com.calvinor.android.features.attachment.CategoryListFragmentMembersInjector.injectViewModelFactory(instance, appComponent.createAttachmentPickerFactory());
            return instance;
        }

        private ChatChannelGroupSettingsFragment injectChatChannelGroupSettingsFragment2(
                ChatChannelGroupSettingsFragment instance) {
            // Only the owner's local data source is injected here. It is read from the app component's
            // contextProvider (case 5, the owner data source) each time.
            injectors.ChatSettingsFragmentBinder.setSettingsDependency(instance, (app.account2.OwnerLocalDataSource) appComponent.contextProvider.get());
            return instance;
        }
        /**
         * These eight providers are not final and are not set in the methods shown. HomepageFragment,
         * MagicLinkFragment and StreamContentListFragment depend on them being set before injection,
         * or get() would run on null.
         */
        Provider linksSectionFactoryProvider;
        Provider headerSectionFactoryProvider;
        Provider newsSectionFactoryProvider;
        Provider eventsSectionFactoryProvider;
        Provider communitiesSectionFactoryProvider;
        Provider magicLinkRequestFactoryProvider;
        Provider magicLinkVerifyFactoryProvider;
        Provider streamContentListFactoryProvider;
        /**
         * Holds a reference to this same instance.
         */
        private final FragmentComponentImpl self = this;
        /**
         * The activity component supplies the activity-level bindings: screen tracker, app bar
         * controller factory, link preview loader, link resolver and feed actions controller factory.
         * Fragments that use these are tied to the host activity's component, not only to the
         * singleton.
         */

        /**
         * Each inject method writes fields into a fragment that already exists and returns that same
         * instance. The repositories here come from singleton accessor methods, not providers, so no
         * cast is needed.
         */
        private ChatChannelListFragment injectChatChannelListFragment2(ChatChannelListFragment fragment) {
            fragment.chatServiceProvider = appComponent.chatModule.provideChatServiceProvider((ChatRepositoryImpl) appComponent.syncProvider2.get());
            fragment.userImageUrlBuilder = appComponent.chatModule.provideChatUserImageUrlBuilder(new app.chat.user.ProfileImageUrlBuilder(
                    (OrganizationTokenLocalDataSource) appComponent.organizationTokenLocalDataSourceProvider.get()));
            return fragment;
        }

        private ChatChannelListFragmentLegacy injectChatChannelListFragmentLegacy2(ChatChannelListFragmentLegacy legacy) {
            legacy.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
            legacy.trackingManager = appComponent.analyticsListenerProvider.get();
            legacy.dateTimeFormatProvider = (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get();
            legacy.chatRemoteDataSource = appComponent.chatRepository();
            // The chat navigator has no implementation yet.
            return legacy;
        }

        private ChatSelectMemberFragment injectChatSelectMemberFragment2(ChatSelectMemberFragment fragment) {
            fragment.chatRemoteDataSource = appComponent.chatRepository();
            return fragment;
        }

        /**
         * From here on, a screen whose injector stands nowhere has its own @Inject fields written
         * directly, as Dagger's members injectors write them (a lateinit property's field is public).
         */
        private CommunityFilterFragment injectCommunityFilterFragment2(CommunityFilterFragment fragment) {
            fragment.languageProvider = (LanguageProvider) appComponent.accountProvider.get();
            fragment.trackingManager = appComponent.analyticsListenerProvider.get();
            return fragment;
        }

        private CommunityFilterNavigationFragment injectCommunityFilterNavigationFragment2(CommunityFilterNavigationFragment fragment) {
            fragment.trackingManager = appComponent.analyticsListenerProvider.get();
            return fragment;
        }

        private CommunityFilterTagFragment injectCommunityFilterTagFragment2(CommunityFilterTagFragment fragment) {
            fragment.languageProvider = (LanguageProvider) appComponent.accountProvider.get();
            return fragment;
        }

        private CommunityListFragment injectCommunityListFragment2(CommunityListFragment fragment) {
            fragment.languageProvider = (LanguageProvider) appComponent.accountProvider.get();
            fragment.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
            return fragment;
        }

        private ContentDetailsFragment injectContentDetailsFragment2(ContentDetailsFragment fragment) {
            app.content3.ContentDetailsFragmentBinder.injectEventBus(fragment, (TimeProvider) appComponent.preferencesProvider.get());
            app.content3.ContentDetailsFragmentBinder.injectNavigator(fragment, (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get());
            app.content3.ContentDetailsFragmentBinder.injectPermissions(fragment, (UserNameFormatter) appComponent.userNameFormatterProvider.get());
            app.content3.ContentDetailsFragmentBinder.injectTracker(fragment, (LinkResolver) appComponent.linkResolverProvider.get());
            app.content3.ContentDetailsFragmentBinder.injectRepository(fragment, (HostProvider) appComponent.hostProviderProvider.get());
            app.content3.ContentDetailsFragmentBinder.injectSettings(fragment, (LanguageProvider) appComponent.accountProvider.get());
            app.content3.ContentDetailsFragmentBinder.injectImageLoader(fragment, (ImageLoader) appComponent.imageLoaderProvider.get());
            app.content3.ContentDetailsFragmentBinder.injectDispatcher(fragment, activityCImpl.commonProvider.get());
            app.content3.ContentDetailsFragmentBinder.injectRouter(fragment, (app.pixelperfect.PixelPerfectViewModel.AssistedFactory) activityCImpl.pixelPerfectViewModelFactoryProvider.get());
            app.content3.ContentDetailsFragmentBinder.injectLogger(fragment, MicroAppRendererFactory.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get()));
            return fragment;
        }

        private ContentDetailsWebInMobileFragment injectContentDetailsWebInMobileFragment2(ContentDetailsWebInMobileFragment fragment) {
            app.webcontent.WebFragmentBindings.injectHostProvider(fragment, (HostProvider) appComponent.hostProviderProvider.get());
            return fragment;
        }

        private ConversationFragmentLegacy injectConversationFragmentLegacy2(ConversationFragmentLegacy legacy) {
            legacy.ownerUseCase = (OwnerUseCase) appComponent.ownerUseCaseProvider.get();
            legacy.dateTimeFormatProvider = (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get();
            legacy.timeProvider = (TimeProvider) appComponent.preferencesProvider.get();
            legacy.trackingManager = appComponent.analyticsListenerProvider.get();
            legacy.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
            legacy.calviNorIntents = activityCImpl.commonProvider.get();
            return legacy;
        }

        private DocumentListFragment injectDocumentListFragment2(DocumentListFragment fragment) {
            com.calvinor.android.features.attachment.DocumentListFragmentMembersInjector.injectLanguageProvider(fragment, (LanguageProvider) appComponent.accountProvider.get());
            com.calvinor.android.features.attachment.DocumentListFragmentMembersInjector.injectMediaUrlBuilder(fragment, (TextTransform) appComponent.textTransformProvider.get());
            com.calvinor.android.features.attachment.DocumentListFragmentMembersInjector.injectDateTimeFormatProvider(fragment, (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get());
            com.calvinor.android.features.attachment.DocumentListFragmentMembersInjector.injectImageLoader(fragment, (ImageLoader) appComponent.imageLoaderProvider.get());
            com.calvinor.android.features.attachment.DocumentListFragmentMembersInjector.injectAppIntents(fragment, activityCImpl.commonProvider.get());
            com.calvinor.android.features.attachment.DocumentListFragmentMembersInjector.injectCartViewModelFactory(fragment, appComponent.attachmentModule.provideSelectionFactory());
            return fragment;
        }

        private ExploreFragment injectExploreFragment2(ExploreFragment fragment) {
            fragment.calviNorIntents = activityCImpl.commonProvider.get();
            fragment.linkResolver = (LinkResolver) appComponent.linkResolverProvider.get();
            fragment.languageProvider = (LanguageProvider) appComponent.accountProvider.get();
            fragment.learningWebLinkUrlBuilder = (app.media3.NameResolver) appComponent.fileProvider.get();
            return fragment;
        }

        private FeedFragment injectFeedFragment2(FeedFragment fragment) {
            app.feed3.FeedFragmentBinder.injectEventBus(fragment, (TextTransform) appComponent.textTransformProvider.get());
            app.feed3.FeedFragmentBinder.injectLogger(fragment, (TextFormatter) appComponent.textFormatterProvider.get());
            app.feed3.FeedFragmentBinder.injectRouter(fragment, new app.markdown.MarkdownRenderer(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                    (ImageLoader) appComponent.imageLoaderProvider.get(), (HostProvider) appComponent.hostProviderProvider.get()));
            app.feed3.FeedFragmentBinder.injectScheduler(fragment, (StringMapper) appComponent.stringMapperProvider.get());
            app.feed3.FeedFragmentBinder.injectNavigator(fragment, (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get());
            app.feed3.FeedFragmentBinder.injectTracker(fragment, activityCImpl.dispatcherProvider.get());
            app.feed3.FeedFragmentBinder.injectReporter(fragment, activityCImpl.analyticsProvider.get());
            app.feed3.FeedFragmentBinder.injectSettings(fragment, (LanguageProvider) appComponent.accountProvider.get());
            app.feed3.FeedFragmentBinder.injectImageLoader(fragment, (ImageLoader) appComponent.imageLoaderProvider.get());
            app.feed3.FeedFragmentBinder.injectDispatcher(fragment, activityCImpl.commonProvider.get());
            app.feed3.FeedFragmentBinder.injectUserRepository(fragment, (OwnerUseCase) appComponent.ownerUseCaseProvider.get());
            app.feed3.FeedFragmentBinder.injectPermissions(fragment, (app.datetime.DateTimeFormatter) appComponent.dateTimeFormatterProvider.get());
            return fragment;
        }

        private FileExplorerFragment injectFileExplorerFragment2(FileExplorerFragment fragment) {
            app.documentlist.FileExplorerBinder.bind(fragment, (LanguageProvider) appComponent.accountProvider.get());
            return fragment;
        }

        private HomepageFragment injectHomepageFragment2(HomepageFragment fragment) {
            fragment.calviNorIntents = activityCImpl.commonProvider.get();
            fragment.linkResolver = (LinkResolver) appComponent.linkResolverProvider.get();
            // The section view models' assisted factories that the fragment-level switch (ids 1 to 6)
            // builds, the activity's pixel-perfect factory and the micro-app renderer.
            fragment.welcomeSectionViewModelAssistedFactory = new SwitchingProvider<app.welcome.WelcomeSectionViewModel.AssistedFactory>(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 3).get();
            fragment.streamSectionViewModelAssistedFactory = new SwitchingProvider<stream.StreamSectionViewModel.AssistedFactory>(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 6).get();
            fragment.pixelPerfectViewModelAssistedFactory = (app.pixelperfect.PixelPerfectViewModel.AssistedFactory) activityCImpl.pixelPerfectViewModelFactoryProvider.get();
            fragment.valdeNorSectionViewModelAssistedFactory = new SwitchingProvider<app.pelvedex.ValdeNorSectionViewModel.AssistedFactory>(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 1).get();
            fragment.telbeTroViewModelAssistedFactory = new SwitchingProvider<telbetro.TelbeTroViewModel.AssistedFactory>(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 2).get();
            fragment.shortcutsSectionViewModelAssistedFactory = new SwitchingProvider<app.player.ui.ShortcutsSectionViewModel.AssistedFactory>(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 4).get();
            fragment.callToActionSectionViewModelAssistedFactory = new SwitchingProvider<homepage.calltoaction.CallToActionViewModel.CallToActionViewModelAssistedFactory>(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 5).get();
            fragment.microAppRenderer = MicroAppRendererFactory.provide(AppComponentImpl.appModule2Of(appComponent), (Services) appComponent.busProvider.get());
            return fragment;
        }

        private LoginMailFragment injectLoginMailFragment2(LoginMailFragment fragment) {
            app.auth.inject.LoginMailFragmentFieldInjector.injectLoginDependency(fragment, activityCImpl.commonProvider.get());
            return fragment;
        }

        private LoginSsoPickProviderFragment injectLoginSsoPickProviderFragment2(LoginSsoPickProviderFragment fragment) {
            app.auth.inject.LoginSsoPickProviderFragmentFieldInjector.injectFragmentDependency(fragment, activityCImpl.commonProvider.get());
            return fragment;
        }

        private MagicLinkFragment injectMagicLinkFragment2(MagicLinkFragment fragment) {
            // The link step's view models take these, as the assisted OtpViewModel and NavigationViewModel do.
            fragment.otpRepository = (OtpRepository) appComponent.otpRepositoryProvider.get();
            fragment.executor = (Executor) appComponent.executorServiceProvider.get();
            return fragment;
        }

        private MediaPickerCartFragment injectMediaPickerCartFragment2(MediaPickerCartFragment fragment) {
            com.calvinor.android.features.attachment.MediaPickerCartInjector.injectCartCallback(fragment, (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get());
            com.calvinor.android.features.attachment.MediaPickerCartInjector.injectCartSelector(fragment, (ImageLoader) appComponent.imageLoaderProvider.get());
            com.calvinor.android.features.attachment.MediaPickerCartInjector.injectCartPresenter(fragment, (LanguageProvider) appComponent.accountProvider.get());
            com.calvinor.android.features.attachment.MediaPickerCartInjector.injectCartTracker(fragment, (TextTransform) appComponent.textTransformProvider.get());
            com.calvinor.android.features.attachment.MediaPickerCartInjector.injectCartListener(fragment, appComponent.attachmentModule.provideSelectionFactory());
            return fragment;
        }

        private NavigationNodeListFragment injectNavigationNodeListFragment2(NavigationNodeListFragment fragment) {
            fragment.eventTracker = (LanguageProvider) appComponent.accountProvider.get();
            return fragment;
        }

        private NotificationCenterFragment injectNotificationCenterFragment2(NotificationCenterFragment fragment) {
            NotificationCenterFragmentFieldInjector.injectNavigator(fragment, (LanguageProvider) appComponent.accountProvider.get());
            NotificationCenterFragmentFieldInjector.injectPresenter(fragment, (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get());
            NotificationCenterFragmentFieldInjector.injectTracker(fragment, (ImageLoader) appComponent.imageLoaderProvider.get());
            NotificationCenterFragmentFieldInjector.injectViewModelFactory(fragment, (TimeProvider) appComponent.preferencesProvider.get());
            NotificationCenterFragmentFieldInjector.injectAnalytics(fragment, new app.markdown.MarkdownRenderer(
                    ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModuleOf(appComponent)),
                    (ImageLoader) appComponent.imageLoaderProvider.get(),
                    (HostProvider) appComponent.hostProviderProvider.get()));
            return fragment;
        }

        private ValdeNorFragment injectValdeNorFragment2(ValdeNorFragment fragment) {
            fragment.calviNorIntents = activityCImpl.commonProvider.get();
            fragment.solroBexViewModelAssistedFactory = (gallabex.SolroBexViewModel.AssistedFactory) activityCImpl.solroBexViewModelFactoryProvider.get();
            return fragment;
        }

        private PoliciesFragment injectPoliciesFragment2(PoliciesFragment fragment) {
            fragment.calviNorIntents = activityCImpl.commonProvider.get();
            return fragment;
        }

        private PostStatusSelectorDialogFragment injectPostStatusSelectorDialogFragment2(PostStatusSelectorDialogFragment fragment) {
            // The language provider comes from a provider; the status presenter is built per
            // injection, as the tag dialog's is.
            com.calvinor.android.features.post.ui.save.PostStatusSelectorInjector.injectStatusSelectorDependency(fragment, (LanguageProvider) appComponent.localeResourcesProvider.get());
            com.calvinor.android.features.post.ui.save.PostStatusSelectorInjector.injectStatusSelectorProvider(fragment, app.post4.PostPresenterProvider.provide(
                    new app.post4.PostPresenterFactory(), (OwnerUseCase) appComponent.ownerUseCaseProvider.get(),
                    (LanguageProvider) appComponent.localeResourcesProvider.get(), appComponent.createCommunityFollowManager()));
            return fragment;
        }

        private PostTypeSelectorDialogFragment injectPostTypeSelectorDialogFragment2(PostTypeSelectorDialogFragment fragment) {
            com.calvinor.android.features.post.ui.save.PostTypeSelectorInjector.injectTypeSelectorDependency(fragment, app.post4.PostTypePresenterProvider.provide(
                    new app.post4.PostTypePresenterFactory(), (OwnerUseCase) appComponent.ownerUseCaseProvider.get(), appComponent.createCommunityFollowManager()));
            return fragment;
        }

        private ReportCenterFragment injectReportCenterFragment2(ReportCenterFragment fragment) {
            fragment.hostProvider = (HostProvider) appComponent.hostProviderProvider.get();
            return fragment;
        }

        private ReportDetailsFragment injectReportDetailsFragment2(ReportDetailsFragment fragment) {
            fragment.viewModelFactory = (LanguageProvider) appComponent.accountProvider.get();
            return fragment;
        }

        private ReportUserFragment injectReportUserFragment2(ReportUserFragment fragment) {
            report.viewmodel.ReportUserFragmentFieldInjector.injectNavigator(fragment, (LanguageProvider) appComponent.accountProvider.get());
            return fragment;
        }

        private SamlSignInFragment injectSamlSignInFragment2(SamlSignInFragment fragment) {
            app.auth.inject.SamlSignInFragmentFieldInjector.injectSamlDependency(fragment, appComponent.schedulerProvider.get());
            return fragment;
        }

        private SaveCommentFragment injectSaveCommentFragment2(SaveCommentFragment fragment) {
            fragment.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
            fragment.timeProvider = (TimeProvider) appComponent.preferencesProvider.get();
            fragment.languageProvider = (LanguageProvider) appComponent.accountProvider.get();
            fragment.dateTimeFormatProvider = (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get();
            fragment.calviNorIntents = activityCImpl.commonProvider.get();
            fragment.trackingManager = appComponent.analyticsListenerProvider.get();
            return fragment;
        }

        /**
         * The listed SavePostFragment's language, date format and time providers (another version's field setters set a
         * navigator, session observer, image renderer and trackers that it does not hold).
         */
        private SavePostFragment injectSavePostFragment2(SavePostFragment fragment) {
            fragment.languageProvider = (LanguageProvider) appComponent.accountProvider.get();
            fragment.dateTimeFormatProvider = (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get();
            fragment.timeProvider = (TimeProvider) appComponent.preferencesProvider.get();
            return fragment;
        }

        private SearchChannelFragment injectSearchChannelFragment2(SearchChannelFragment fragment) {
            app.search2.SearchChannelFragmentBinder.setFactory(fragment, appComponent.chatRepository());
            app.search2.SearchChannelFragmentBinder.setNavigator(fragment, (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get());
            app.search2.SearchChannelFragmentBinder.setTracker(fragment, (ImageLoader) appComponent.imageLoaderProvider.get());
            return fragment;
        }

        private SearchUserFragment injectSearchUserFragment2(SearchUserFragment fragment) {
            fragment.trackingManager = appComponent.analyticsListenerProvider.get();
            return fragment;
        }

        private SelectSharerProviderBottomSheetFragment injectSelectSharerProviderBottomSheetFragment2(SelectSharerProviderBottomSheetFragment fragment) {
            return fragment;
        }

        private SettingsFragment injectSettingsFragment2(SettingsFragment fragment) {
            fragment.settingsAnalytics = appComponent.analyticsListenerProvider.get();
            return fragment;
        }

        private SocialDashboardFragment injectSocialDashboardFragment2(SocialDashboardFragment fragment) {
            fragment.languageProvider = (LanguageProvider) appComponent.accountProvider.get();
            fragment.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
            fragment.trackingManager = appComponent.analyticsListenerProvider.get();
            fragment.ownerUseCase = (OwnerUseCase) appComponent.ownerUseCaseProvider.get();
            fragment.dateTimeFormatProvider = (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get();
            fragment.timeProvider = (TimeProvider) appComponent.preferencesProvider.get();
            fragment.calviNorIntents = activityCImpl.commonProvider.get();
            return fragment;
        }

        private SocialNetworkSignInFragment injectSocialNetworkSignInFragment2(SocialNetworkSignInFragment fragment) {
            fragment.ownerUseCase = (OwnerUseCase) appComponent.ownerUseCaseProvider.get();
            fragment.trackingManager = appComponent.analyticsListenerProvider.get();
            return fragment;
        }

        private SocialSharerFragment injectSocialSharerFragment2(SocialSharerFragment fragment) {
            fragment.appConfig = (LanguageProvider) appComponent.accountProvider.get();
            fragment.trackingManager = appComponent.analyticsListenerProvider.get();
            fragment.imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
            return fragment;
        }

        private StreamContentListFragment injectStreamContentListFragment2(StreamContentListFragment fragment) {
            // The view model factory comes from this component's provider. The block feed's view model
            // factory and the app's intents come from the activity component.
            com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragmentInjector.injectViewModelFactory(fragment,
                    (com.calvinor.android.features.stream.screen.contentlist.StreamContentListViewModel.AssistedFactory) streamContentListFactoryProvider.get());
            com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragmentInjector.injectSolroBexViewModelFactory(fragment, (gallabex.SolroBexViewModel.AssistedFactory) activityCImpl.solroBexViewModelFactoryProvider.get());
            com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragmentInjector.injectAppIntents(fragment, activityCImpl.commonProvider.get());
            return fragment;
        }

        private StreamListFragment injectStreamListFragment2(StreamListFragment fragment) {
            com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectLocaleProvider(fragment, (LanguageProvider) appComponent.accountProvider.get());
            com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectDateFormatter(fragment, (TextTransform) appComponent.textTransformProvider.get());
            com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectExternalContentResolver(fragment, (LinkResolver) appComponent.linkResolverProvider.get());
            com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectImageLoader(fragment, (ImageLoader) appComponent.imageLoaderProvider.get());
            com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectAnalyticsTracker(fragment, appComponent.analyticsListenerProvider.get());
            com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectFeatureFlags(fragment, (OwnerUseCase) appComponent.ownerUseCaseProvider.get());
            com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectExternalLinkOpener(fragment, activityCImpl.commonProvider.get());
            com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectViewModelFactory(fragment,
                    new com.calvinor.android.features.contentlegacy.StreamListViewModel.StreamListViewModelFactory(appComponent.createContentRepository(), (RefreshResolver) appComponent.appInfoProvider.get()));
            return fragment;
        }

        private TagSelectorDialogFragment injectTagSelectorDialogFragment2(TagSelectorDialogFragment fragment) {
            // The language provider comes from a provider; the tag presenter is built per injection,
            // as the post type dialog's is.
            com.calvinor.android.features.post.ui.save.TagSelectorInjector.injectTagSelectorDependency(fragment, (LanguageProvider) appComponent.localeResourcesProvider.get());
            com.calvinor.android.features.post.ui.save.TagSelectorInjector.injectTagSelectorProvider(fragment, app.post4.PostTagPresenterProvider.provide(
                    new app.post4.PostTagPresenterFactory(), (OwnerUseCase) appComponent.ownerUseCaseProvider.get(),
                    (LanguageProvider) appComponent.localeResourcesProvider.get(), appComponent.createCommunityFollowManager()));
            return fragment;
        }

        private TermsFragment injectTermsFragment2(TermsFragment fragment) {
            app.auth.inject.TermsFragmentFieldInjector.injectTermsDependency(fragment, (LanguageProvider) appComponent.accountProvider.get());
            app.auth.inject.TermsFragmentFieldInjector.injectTermsCallbacks(fragment, activityCImpl.commonProvider.get());
            return fragment;
        }

        private UserDirectoryFragment injectUserDirectoryFragment2(UserDirectoryFragment fragment) {
            fragment.trackingManager = appComponent.analyticsListenerProvider.get();
            return fragment;
        }

        private UserLikeListBottomSheetFragment injectUserLikeListBottomSheetFragment2(UserLikeListBottomSheetFragment fragment) {
            fragment.tracker = appComponent.createSocialSharingRepository();
            return fragment;
        }

        /**
         * Raw Provider fields: get() returns Object, so every use below casts to the expected
         * type. If an id maps to the wrong binding, the cast fails at run time with
         * ClassCastException.
         */
        Provider switchingProvider1;
        Provider switchingProvider2;
        Provider switchingProvider4;
        Provider switchingProvider5;
        /**
         * Passed to each SwitchingProvider so a provider can reach bindings of this same fragment
         * component.
         */

        // Each scoped provider is backed by a switching provider selected by its id.
        private void initialize(Fragment fragment) {
            // DoubleCheck makes each provider create its value at most once, on first get(), and
            // return that same instance afterwards, even across threads. Each value therefore
            // lives as long as this FragmentComponentImpl.
            switchingProvider1 = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 1));
            switchingProvider2 = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 2));
            switchingProvider4 = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 4));
            switchingProvider5 = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 5));
            streamContentListFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, fragmentComponentImpl, 8));
        }

        /**
         * The five fields the fragment declares, through the setters that stand for them: its
         * language provider (analyticsTracker), the profile web link builder (the Sanitizer that
         * ChannelProvider builds), the image loader, the user image URL builder and the intents.
         */
        private UserProfileDetailsFragment injectUserProfileDetailsFragment2(UserProfileDetailsFragment fragment) {
            UserProfileDetailsFragmentInjector.injectAnalyticsTracker(fragment, (LanguageProvider) appComponent.accountProvider.get());
            UserProfileDetailsFragmentInjector.injectUserProfileWebLinkUrlBuilder(fragment, app.di2.ChannelProvider.provideChannel(
                    AppComponentImpl.appModuleOf(appComponent),
                    (OwnerLocalDataSource) appComponent.ownerLocalDataSourceProvider.get(),
                    (ContentField) appComponent.instanceLocalDataSourceProvider.get(),
                    (HostProvider) appComponent.hostProviderProvider.get()));
            UserProfileDetailsFragmentInjector.injectImageLoader(fragment, (coil.ImageLoader) appComponent.imageLoaderProvider.get());
            UserProfileDetailsFragmentInjector.injectUserImageUrlBuilder(fragment, (UserNameFormatter) appComponent.userNameFormatterProvider.get());
            UserProfileDetailsFragmentInjector.injectCalviNorIntents(fragment, activityCImpl.commonProvider.get());
            return fragment;
        }

        /**
         * Only the language provider (the dialog's contextProvider field) is injected.
         */
        private AddLinkDialogFragment injectAddLinkDialogFragment2(AddLinkDialogFragment fragment) {
            AddLinkDialogFragmentMembersInjector.injectContextProvider(fragment, (LanguageProvider) appComponent.accountProvider.get());
            return fragment;
        }

        /**
         * The fragment's two fields, the link opener and the host provider, through the injector
         * that stands for it (it has no view-model factory or navigator field).
         */
        private WebpagesFragment injectWebpagesFragment2(WebpagesFragment fragment) {
            WebpagesFragmentInjector.injectLinkOpener(fragment, (LinkResolver) appComponent.linkResolverProvider.get());
            WebpagesFragmentInjector.injectHostProvider(fragment, (HostProvider) appComponent.hostProviderProvider.get());
            return fragment;
        }

        /**
         * The More menu's fields, through its binder's setters: the tracker, the owner, the reports,
         * the organisation's deep links (the app repository), its localisation and the feature flags.
         */
        private AdditionalInfoFragment injectAdditionalInfoFragment2(AdditionalInfoFragment fragment) {
            info.AdditionalInfoFragmentBinder.setNavigator(fragment, appComponent.analyticsListenerProvider.get());
            info.AdditionalInfoFragmentBinder.setLayoutConfig(fragment, appComponent.environmentProvider.get());
            info.AdditionalInfoFragmentBinder.setImageLoader(fragment, appComponent.createReportUseCase());
            info.AdditionalInfoFragmentBinder.setAnalytics(fragment, appComponent.createAppRepository());
            info.AdditionalInfoFragmentBinder.setUserManager(fragment, new app.account2.LocalisationRepository(
                    (DispatcherProvider) appComponent.dispatcherProviderProvider.get(),
                    (OrganizationLocalisationLocalDataSource) appComponent.organizationLocalisationLocalDataSourceProvider.get()));
            info.AdditionalInfoFragmentBinder.setDateFormatter(fragment, ((Services) appComponent.busProvider.get()).getFeatureFlags());
            return fragment;
        }

        /**
         * The fragment's fields, through the setters that stand for them; the view-model factory
         * (typed PrivateEvent) is the content view model that createContentLegacyRepo() builds.
         */
        private WidgetContentListFragment injectWidgetContentListFragment2(WidgetContentListFragment fragment) {
            WidgetContentListFragmentInjector.injectAnalyticsTracker(fragment, appComponent.analyticsListenerProvider.get());
            WidgetContentListFragmentInjector.injectContentFormatter(fragment, (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get());
            WidgetContentListFragmentInjector.injectImageLoader(fragment, (ImageLoader) appComponent.imageLoaderProvider.get());
            WidgetContentListFragmentInjector.injectLinkResolver(fragment, (LinkResolver) appComponent.linkResolverProvider.get());
            WidgetContentListFragmentInjector.injectNavigator(fragment, activityCImpl.commonProvider.get());
            WidgetContentListFragmentInjector.injectStringResolver(fragment, (LanguageProvider) appComponent.accountProvider.get());
            WidgetContentListFragmentInjector.injectThumbnailLoader(fragment, (TextTransform) appComponent.textTransformProvider.get());
            WidgetContentListFragmentInjector.injectViewModelFactory(fragment, appComponent.createContentLegacyRepo());
            return fragment;
        }

        @Override
        public void inject(ReportUserFragment fragment) {
            injectReportUserFragment2(fragment);
        }

        @Override
        public void injectUserLikeListBottomSheetFragment(UserLikeListBottomSheetFragment fragment) {
            injectUserLikeListBottomSheetFragment2(fragment);
        }

        /**
         * Empty body: this fragment has no members to inject, so the call does nothing.
         */
        @Override
        public void inject(SettingsPreferredLanguageFragment fragment) {}

        @Override
        public void injectExploreFragment(ExploreFragment fragment) {
            injectExploreFragment2(fragment);
        }

        @Override
        public void inject(LoginMailFragment fragment) {
            injectLoginMailFragment2(fragment);
        }

        @Override
        public void inject(CategoryListFragment fragment) {
            injectCategoryListFragment2(fragment);
        }

        @Override
        public void injectSocialSharerFragment(SocialSharerFragment fragment) {
            injectSocialSharerFragment2(fragment);
        }

        @Override
        public void injectCommunityFilterFragment(CommunityFilterFragment fragment) {
            injectCommunityFilterFragment2(fragment);
        }

        @Override
        public void inject(WidgetUserListFragment fragment) {
            injectWidgetUserListFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectHistoryFragment(HistoryFragment fragment) {}

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectLearningPageFragment(LearningPageFragment fragment) {}

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void inject(SignInFragment fragment) {}

        @Override
        public void inject(StreamListFragment fragment) {
            injectStreamListFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectVideoGalleryFragment(VideoGalleryFragment fragment) {}

        @Override
        public void injectConversationFragmentLegacy(ConversationFragmentLegacy legacy) {
            injectConversationFragmentLegacy2(legacy);
        }

        @Override
        public void injectMagicLinkFragment(MagicLinkFragment fragment) {
            injectMagicLinkFragment2(fragment);
        }

        @Override
        public void inject(LoginSsoPickProviderFragment fragment) {
            injectLoginSsoPickProviderFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectCommunityFilterRelevantCommentFragment(CommunityFilterRelevantCommentFragment fragment) {}

        @Override
        public void injectChatChannelListFragment(ChatChannelListFragment fragment) {
            injectChatChannelListFragment2(fragment);
        }

        @Override
        public void inject(PostTypeSelectorDialogFragment fragment) {
            injectPostTypeSelectorDialogFragment2(fragment);
        }

        @Override
        public void inject(TagSelectorDialogFragment fragment) {
            injectTagSelectorDialogFragment2(fragment);
        }

        @Override
        public void inject(SearchChannelFragment fragment) {
            injectSearchChannelFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectPermissionBottomSheetFragment(PermissionBottomSheetFragment fragment) {}

        @Override
        public void injectSocialNetworkSignInFragment(SocialNetworkSignInFragment fragment) {
            injectSocialNetworkSignInFragment2(fragment);
        }

        @Override
        public void inject(AppDirectoryFragment fragment) {
            injectAppDirectoryFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void inject(AppDirectoryMainFragment fragment) {}

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void inject(LaunchFragment fragment) {}

        @Override
        public void inject(TermsFragment fragment) {
            injectTermsFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void inject(LoginPickOrganizationFragment fragment) {}

        @Override
        public void injectCommunityListFragment(CommunityListFragment fragment) {
            injectCommunityListFragment2(fragment);
        }

        @Override
        public void inject(DocumentListFragment fragment) {
            injectDocumentListFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectSavedItemFragment(SavedItemFragment fragment) {}

        @Override
        public void inject(ContentDetailsWebInMobileFragment fragment) {
            injectContentDetailsWebInMobileFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectCybeRexListFragment(CybeRexListFragment fragment) {}

        @Override
        public void inject(MediaPickerCartFragment fragment) {
            injectMediaPickerCartFragment2(fragment);
        }

        @Override
        public void inject(FileExplorerFragment fragment) {
            injectFileExplorerFragment2(fragment);
        }

        @Override
        public void inject(WidgetContentListFragment fragment) {
            injectWidgetContentListFragment2(fragment);
        }

        @Override
        public void injectCommunityFilterNavigationFragment(CommunityFilterNavigationFragment fragment) {
            injectCommunityFilterNavigationFragment2(fragment);
        }

        @Override
        public void injectPoliciesFragment(PoliciesFragment fragment) {
            injectPoliciesFragment2(fragment);
        }

        @Override
        public void inject(NotificationCenterFragment fragment) {
            injectNotificationCenterFragment2(fragment);
        }

        @Override
        public void injectChatSelectMemberFragment(ChatSelectMemberFragment fragment) {
            injectChatSelectMemberFragment2(fragment);
        }

        @Override
        public void injectChatChannelListFragmentLegacy(ChatChannelListFragmentLegacy legacy) {
            injectChatChannelListFragmentLegacy2(legacy);
        }

        @Override
        public void injectReportCenterFragment(ReportCenterFragment fragment) {
            injectReportCenterFragment2(fragment);
        }

        @Override
        public void injectUserProfileDetailsFragment(UserProfileDetailsFragment fragment) {
            injectUserProfileDetailsFragment2(fragment);
        }

        @Override
        public void injectSocialDashboardFragment(SocialDashboardFragment fragment) {
            injectSocialDashboardFragment2(fragment);
        }

        @Override
        public void injectNavigationNodeListFragment(NavigationNodeListFragment fragment) {
            injectNavigationNodeListFragment2(fragment);
        }

        @Override
        public void injectSelectSharerProviderBottomSheetFragment(SelectSharerProviderBottomSheetFragment fragment) {
            injectSelectSharerProviderBottomSheetFragment2(fragment);
        }

        @Override
        public void injectFragment(AdditionalInfoFragment fragment) {
            injectAdditionalInfoFragment2(fragment);
        }

        @Override
        public void injectReportDetailsFragment(ReportDetailsFragment fragment) {
            injectReportDetailsFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void inject(LoginSsoMailFragment fragment) {}

        @Override
        public void injectCommunityFilterTagFragment(CommunityFilterTagFragment fragment) {
            injectCommunityFilterTagFragment2(fragment);
        }

        @Override
        public void inject(PostStatusSelectorDialogFragment fragment) {
            injectPostStatusSelectorDialogFragment2(fragment);
        }

        @Override
        public void inject(SavePostFragment fragment) {
            injectSavePostFragment2(fragment);
        }

        @Override
        public void injectSaveCommentFragment(SaveCommentFragment fragment) {
            injectSaveCommentFragment2(fragment);
        }

        @Override
        public void inject(FeedFragment fragment) {
            injectFeedFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectCommunityFilterPostTypeFragment(CommunityFilterPostTypeFragment fragment) {}

        @Override
        public void inject(WebpagesFragment fragment) {
            injectWebpagesFragment2(fragment);
        }

        @Override
        public void inject(SamlSignInFragment fragment) {
            injectSamlSignInFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void inject(LoginSsoWorkplaceFragment fragment) {}

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectSearchFragment(SearchFragment fragment) {}

        @Override
        public void inject(AppDirectoryEntryFragment fragment) {
            injectAppDirectoryEntryFragment2(fragment);
        }

        @Override
        public void inject(AddLinkDialogFragment fragment) {
            injectAddLinkDialogFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void inject(PickPreferredLanguageFragment fragment) {}

        @Override
        public void inject(WidgetLinkListFragment fragment) {
            injectWidgetLinkListFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectInto(RalleTecListFragment fragment) {}

        @Override
        public void injectUserDirectoryFragment(UserDirectoryFragment fragment) {
            injectUserDirectoryFragment2(fragment);
        }

        @Override
        public void injectValdeNorFragment(ValdeNorFragment fragment) {
            injectValdeNorFragment2(fragment);
        }

        @Override
        public void injectSearchUserFragment(SearchUserFragment fragment) {
            injectSearchUserFragment2(fragment);
        }

        @Override
        public void inject(ChatChannelGroupSettingsFragment fragment) {
            injectChatChannelGroupSettingsFragment2(fragment);
        }

        @Override
        public void injectSettingsFragment(SettingsFragment fragment) {
            injectSettingsFragment2(fragment);
        }

        @Override
        public void injectStreamContentListFragment(StreamContentListFragment fragment) {
            injectStreamContentListFragment2(fragment);
        }

        @Override
        public void inject(ContentDetailsFragment fragment) {
            injectContentDetailsFragment2(fragment);
        }

        @Override
        public void injectHomepageFragment(HomepageFragment fragment) {
            injectHomepageFragment2(fragment);
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ActivityComponentImpl activityComponent;

            private final FragmentComponentImpl fragmentComponent;

            private final int providerId;

            SwitchingProvider(AppComponentImpl appComponent,
                    ActivityRetainedComponentImpl activityRetainedComponent,
                    ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent,
                    int providerId) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.activityComponent = activityComponent;
                this.fragmentComponent = fragmentComponent;
                this.providerId = providerId;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Ids 1 to 6 and 8 each return a fresh assisted factory. Injected dependencies are fetched
                // from the providers at create() time, not when the factory is made, so each view model
                // gets whatever those providers hand out at that moment.
                switch (providerId) {
                    case 1: // app.pelvedex.ValdeNorSectionViewModel.AssistedFactory
                    return (T) new ValdeNorSectionViewModel.AssistedFactory() {
                        @Override
                        public ValdeNorSectionViewModel create(String itemId, Flow errorFlow,
                                MutableSharedFlow solroBexFlow) {
                            // The space details presenter comes from the activity component, so this factory is
                            // only usable inside an activity scope. The event bus is built by calling the
                            // module's provide method directly rather than through a stored provider.
                            return new ValdeNorSectionViewModel(appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), appComponent.environmentProvider.get(), (ValdeNorRepository) appComponent.valdeNorRepositoryProvider.get(), (gallabex.SolroBexViewModel.AssistedFactory) activityComponent.solroBexViewModelFactoryProvider.get(), EventBusProvider_ProvideEventBusFactory.provideEventBus(AppComponentImpl.eventBusProviderOf(appComponent)), itemId, errorFlow, solroBexFlow);
                        }
                    };

                    case 2: // telbetro.TelbeTroViewModel.AssistedFactory
                    return (T) new TelbeTroViewModel.AssistedFactory() {
                        @Override
                        public TelbeTroViewModel create(String sectionId, String contentTypeId,
                                Flow errorFlow, MutableSharedFlow solroBexFlow) {
                            // The alerts come from the services' alert use cases, as the home case reads the
                            // feature flags from them.
                            return new TelbeTroViewModel(appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), appComponent.environmentProvider.get(), ((Services) appComponent.busProvider.get()).getSearchService(), sectionId, contentTypeId, errorFlow, solroBexFlow);
                        }
                    };

                    case 3: // app.welcome.WelcomeSectionViewModel.AssistedFactory
                    return (T) new app.welcome.WelcomeSectionViewModel.AssistedFactory() {
                        @Override
                        public app.welcome.WelcomeSectionViewModel create(String sectionId, Flow input, MutableSharedFlow output) {
                            return new app.welcome.WelcomeSectionViewModel(appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), (TimeProvider) appComponent.preferencesProvider.get(), (app.helpers.DateTimeFormatProvider) appComponent.dateTimeFormatProviderProvider.get(), appComponent.environmentProvider.get(), sectionId, input, output);
                        }
                    };

                    case 6: // stream.StreamSectionViewModel.AssistedFactory
                    return (T) new stream.StreamSectionViewModel.AssistedFactory() {
                        @Override
                        public stream.StreamSectionViewModel create(String sectionId, String streamId, Flow input, MutableSharedFlow output) {
                            return new stream.StreamSectionViewModel(appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), appComponent.environmentProvider.get(), ContentStreamRepositoryFactory.provide(AppComponentImpl.appModule2Of(appComponent), (AppContainer) appComponent.tokenStoreProvider.get()), sectionId, streamId, input, output);
                        }
                    };

                    case 4: // app.player.ui.ShortcutsSectionViewModel.AssistedFactory
                    return (T) new ShortcutsSectionViewModel.AssistedFactory() {
                        @Override
                        public ShortcutsSectionViewModel create(String itemId, String title, Flow errorFlow,
                                MutableSharedFlow solroBexFlow) {
                            // The favourites feature is passed last, after the assisted arguments, to follow the
                            // ShortcutsSectionViewModel constructor order; the shortcuts are the module's auth
                            // feature over Services and the directories the repository over the app container,
                            // as the shortcuts' order screen takes them.
                            return new ShortcutsSectionViewModel(appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), appComponent.environmentProvider.get(), (app.media3.NameResolver) appComponent.fileProvider.get(),
                                    AppComponentImpl.appModule2Of(appComponent).provideAuthFeature((Services) appComponent.busProvider.get()),
                                    new directories.repository.DirectoryRepository((AppContainer) appComponent.tokenStoreProvider.get()),
                                    (LinkResolver) appComponent.linkResolverProvider.get(), itemId, title, errorFlow, solroBexFlow, appComponent.mentionParser());
                        }
                    };

                    case 5: // homepage.calltoaction.CallToActionViewModel.CallToActionViewModelAssistedFactory
                    return (T) new CallToActionViewModel.CallToActionViewModelAssistedFactory() {
                        @Override
                        public CallToActionViewModel create(String requestCode, Flow errorFlow,
                                CallToActionData callToActionData) {
                            // requestCode and callToActionData come before errorFlow here, unlike the order of
                            // the create() parameters.
                            return new CallToActionViewModel(appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), appComponent.environmentProvider.get(), (LinkResolver) appComponent.linkResolverProvider.get(), requestCode, callToActionData, errorFlow);
                        }
                    };

                    case 8: // com.calvinor.android.features.stream.screen.contentlist.StreamContentListViewModel.AssistedFactory
                    return (T) new StreamContentListViewModel.AssistedFactory() {
                        @Override
                        public StreamContentListViewModel create(String itemId) {
                            return new StreamContentListViewModel(appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), ContentStreamRepositoryFactory.provide(AppComponentImpl.appModule2Of(appComponent), (AppContainer) appComponent.tokenStoreProvider.get()), itemId);
                        }
                    };

                    // Other ids fail with the offending id as the assertion message.
                    default: throw new AssertionError(providerId);
                }
            }
        }
    }

    // Builds the ViewModel-scoped component from a saved state handle and a lifecycle.
    private static final class ViewModelBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        /**
         * Both of these stay null until set. build() refuses to run while either is missing.
         */
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;
        private final AppComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private ViewModelBuilder(AppComponentImpl singletonComponent,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponent build() {
            // Both the handle and the lifecycle are required. The checks run in field order, so a
            // builder missing both reports SavedStateHandle first.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // New SharedFlowFactory and WebPageArgs instances are made on every build(), so no
            // module state is shared between ViewModel components.
            return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent,
                    new SharedFlowFactory(), new WebPageArgs(),
                    savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelBuilder savedStateHandle(SavedStateHandle handle) {
            // Null is rejected when the value is set, so build() only fails for values never set.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // Same null rule as savedStateHandle(...). Calling it again replaces the earlier lifecycle.
            this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }
    }

    // Builds the activity-retained component from a saved state handle holder.
    private static final class ActivityRetainedBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        /**
         * Stays null until savedStateHandleHolder(...) is called.
         */
        private SavedStateHandleHolder savedStateHandleHolder;
        private final AppComponentImpl singletonComponent;

        private ActivityRetainedBuilder(AppComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        @Override
        public ActivityRetainedComponent build() {
            // Throws IllegalStateException when savedStateHandleHolder(...) was not called before
            // build().
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(singletonComponent, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // A null holder throws NullPointerException here, not later in the component.
            this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }
    }

    private static final class ServiceComponentBuilderImpl implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        private Service service;

        private final AppComponentImpl appComponent;

        private ServiceComponentBuilderImpl(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ServiceComponent build() {
            // build() throws if service() was never called, so a component cannot exist without its
            // Service.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponent, service);
        }

        @Override
        public ServiceComponentBuilderImpl service(Service service) {
            // Null is rejected at set time, so the failure points at the caller that passed it rather
            // than at build().
            this.service = Preconditions.checkNotNull(service);
            return this;
        }
    }

    private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
        private Fragment fragment;

        private final AppComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private final ActivityComponentImpl activityCImpl;

        private FragmentComponentBuilderImpl(AppComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentComponent build() {
            // A fragment must be set before building; the new component keeps references to its parent
            // activity and retained components.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponent, activityRetainedCImpl, activityCImpl, fragment);
        }

        @Override
        public FragmentComponentBuilderImpl fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }
}
