package app.di3;

import app.base2.BaseActivityInjector;
import app.base2.BaseComponentActivityInjector;
import app.chat.ui.ConversationInjector;
import app.connector.ui.ConnectorInjector;
import app.content3.ContentDetailsActivityBinder;
import app.documentlist.ImageGalleryBinder;
import app.enrollmentlist.EnrollmentListViewModel;
import app.feed3.FeedActivityBinder;
import app.features.legacy.ContentDetailsActivityFieldSetter;
import app.features.legacy.StreamListActivityFieldSetter;
import app.helpcenter.HelpCenterInjections;
import app.home.tabs.HomeTabsInjector;
import app.journey2.JourneyHomeBinder;
import app.links.CalviNorIntents;
import app.media3.KeyProvider;
import app.media3.StringConverter;
import app.media3.SuffixConverter;
import app.owner.viewmodel.OwnerViewModelInjector;
import appintent.AppIntentActivityInjector;
import assignmentlist.AssignmentListViewModel;
import authentication.AuthenticatorActivityInjector;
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
import com.calvinor.android.features.contentlegacy.ContentDetailsActivityLegacy;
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
import enrollmentitem.EnrollmentItemDetailsInjector;
import inject.Provider;
import garlaria.GarlaRiaInjector;
import microapp.MicroAppRendererInjector;
import navigationnode.NavigationNodeListInjector;
import notification.viewmodel.NotificationCenterInjector;
import notificationsettings.NotificationSettingsInjector;
import video.VideoGalleryInjector;
import webpages.compose.WebpagesComposeInjector;

// Component whose nested ActivityComponentImpl injects dependencies into many activity classes.
public abstract class DaggerAppComponent {

    /**
     * Activity-scoped injector. Each inject method fills the fields of one activity type from
     * providers held here or on the shared app component, and returns the same instance it was
     * given. That lets a caller inject and keep using the object in one expression.
     */
    private static final class ActivityComponentImpl extends ActivityComponent {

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

        Provider<PostDetailsViewModel.Factory> postProvider;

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
            AuthenticatorActivityInjector.injectLoginController(instance, appComponentImpl.createLoginController());
            AuthenticatorActivityInjector.injectOrganizationPreferences(instance,
                    appComponentImpl.organizationPreferencesProvider.get());
            AuthenticatorActivityInjector.injectLinkResolver(instance, appComponentImpl.linkResolverProvider.get());
            AuthenticatorActivityInjector.injectCalviNorIntents(instance, commonProvider.get());
            return instance;
        }

        /**
         * Legacy stream list. Its page router is filled from createFeedSync through a field setter
         * instead of an injector class. Keep the types compatible if either side changes.
         */
        private StreamListActivity injectStreamListActivity(StreamListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            StreamListActivityFieldSetter.setPageRouter(instance, appComponentImpl.createFeedSync());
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
         * Component-activity base: environment and scheduler only. It adds a feed sync built per
         * injection.
         */
        private ChatChannelListActivity injectChatChannelListActivity(ChatChannelListActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            ChatChannelListInjector.injectFeedSync(instance, appComponentImpl.createFeedSync());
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
            ConnectorInjector.injectLinkResolver(instance, appComponentImpl.linkResolverProvider.get());
            ConnectorInjector.injectCalviNorIntents(instance, commonProvider.get());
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

        /**
         * Legacy content details. Its translator is the CalviNorIntents instance from
         * commonProvider, assigned through a field setter.
         */
        private ContentDetailsActivityLegacy injectContentDetailsActivityLegacy(
                ContentDetailsActivityLegacy instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            ContentDetailsActivityFieldSetter.setTranslator(instance, commonProvider.get());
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
         * through ConversationInjector instead of BaseActivityInjector. It also gets routers for
         * pins and documents, each built per injection.
         */
        private ConversationActivity injectConversationActivity(ConversationActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            ConversationInjector.injectPinRouter(instance, appComponentImpl.createPinRouter());
            ConversationInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            ConversationInjector.injectDocumentRouter(instance, appComponentImpl.createDocumentRouter());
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
            EnrollmentItemDetailsInjector.injectCalviNorIntents(instance, commonProvider.get());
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
            HomeTabsInjector.injectLanguageProvider(instance, appComponentImpl.languageProviderProvider.get());
            HomeTabsInjector.injectNameResolver(instance, appComponentImpl.nameResolverProvider.get());
            HomeTabsInjector.injectImageLoader(instance, appComponentImpl.imageLoaderProvider.get());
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
            ImageGalleryBinder.bind(instance, appComponentImpl.imageLoaderProvider.get());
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

        private RalleTecListActivity injectRalleTecListActivity(
                RalleTecListActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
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
            MicroAppRendererInjector.injectConfigProvider(instance, appComponentImpl.createConfigProvider());
            MicroAppRendererInjector.injectSessionProvider(instance, appComponentImpl.createSessionProvider());
            MicroAppRendererInjector.injectLinkResolver(instance, appComponentImpl.linkResolverProvider.get());
            MicroAppRendererInjector.injectCalviNorIntents(instance, commonProvider.get());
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
                    appComponentImpl.languageProviderProvider.get());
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
            NotificationCenterInjector.injectLanguageProvider(instance,
                    appComponentImpl.languageProviderProvider.get());
            NotificationCenterInjector.injectSuffixConverter(instance, analyticsProvider.get());
            return instance;
        }

        /**
         * Notification settings get a subscription manager and a message sender, each created per
         * injection. The KeyProvider comes from networkProvider.
         */
        private NotificationSettingsActivity injectNotificationSettingsActivity(
                NotificationSettingsActivity instance) {
            BaseActivityInjector.injectAnalyticsListener(instance, appComponentImpl.analyticsListenerProvider.get());
            BaseActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseActivityInjector.injectCacheHandler(instance, appComponentImpl.createCacheHandler());
            BaseActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            NotificationSettingsInjector.injectSubscriptionManager(instance,
                    appComponentImpl.createSubscriptionManager());
            NotificationSettingsInjector.injectMessageSender(instance, appComponentImpl.createMessageSender());
            NotificationSettingsInjector.injectKeyProvider(instance, networkProvider.get());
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
         * view-model factory from postProvider, intents, a bus provider created per injection, and
         * formatting and time sources from the app component. The order of these calls only
         * matters if an injector method reads fields that an earlier call set.
         */
        private PostDetailsActivity injectPostDetailsActivity(PostDetailsActivity instance) {
            BaseComponentActivityInjector.injectEnvironment(instance, appComponentImpl.environmentProvider.get());
            BaseComponentActivityInjector.injectScheduler(instance, appComponentImpl.schedulerProvider.get());
            PostDetailsActivityInjector.injectViewModelFactory(instance, postProvider.get());
            PostDetailsActivityInjector.injectCalviNorIntents(instance, commonProvider.get());
            PostDetailsActivityInjector.injectBusProvider(instance, appComponentImpl.createBusProvider());
            PostDetailsActivityInjector.injectLanguageProvider(instance,
                    appComponentImpl.languageProviderProvider.get());
            PostDetailsActivityInjector.injectDateTimeFormatProvider(instance,
                    appComponentImpl.dateTimeFormatProviderProvider.get());
            PostDetailsActivityInjector.injectImageLoader(instance, appComponentImpl.imageLoaderProvider.get());
            PostDetailsActivityInjector.injectTimeProvider(instance, appComponentImpl.timeProviderProvider.get());
            PostDetailsActivityInjector.injectUserNameFormatter(instance,
                    appComponentImpl.userNameFormatterProvider.get());
            return instance;
        }
    }
}
