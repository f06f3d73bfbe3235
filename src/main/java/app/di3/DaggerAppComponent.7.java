package app.di3;

import analytics.AnalyticsTracker;
import app.base2.BaseActivityInjector;
import base.BaseSimpleActivityInjector;
import app.base2.NotificationChannelHelper;
import bindings.ViewModelBindingsModule;
import renneza.ui.RenneZaViewModel;
import colleague.InviteColleagueViewModel;
import app.helpers.DispatcherProvider;
import app.helpers.LanguageProvider;
import community.CommunityRepository;
import app.account2.OwnerLocalDataSource;
import core.SessionManager;
import coworker.InviteCoworkerViewModel;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import app.di3.ActivityRetainedComponentBuilder;
import app.di.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import feed.FeedRepositoryFactory;
import feed.PeerToPeerRepositoryContract;
import helpcenter.HelpCenterProvider;
import intents.AppIntents;
import language.SelectLanguageActivityInjector;
import qrcode2.GenerateQrCodeUseCase;
import app.deeplink2.LinkResolver;
import app.player2.StringMapper;
import modules.ViewModelModule;
import notification.usecase.NotificationCenterLocalDataSource;
import notification.usecase.NotificationUseCaseFactory;
import notification.usecase.RemoteNotificationDataSource;
import app.post.PostUseCaseFactory;
import search.SearchActivityInjector;
import settings.SettingsActivityInjector;
import social.SocialDashboardActivityInjector;
import task.TaskHandler;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import theme.ThemeManager;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import com.calvinor.android.features.app.directory.AppDirectoryActivity;
import com.calvinor.android.features.appintent.AppIntentActivity;
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity;
import com.calvinor.android.features.attachment.MediaPickerActivity;
import com.calvinor.android.features.attachment.WidgetFileListActivity;
import com.calvinor.android.features.authentication.AuthenticatorActivity;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity;
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity;
import com.calvinor.android.features.community.ui.feed.FeedActivity;
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity;
import com.calvinor.android.features.community.ui.list.CommunityListActivity;
import com.calvinor.android.features.connector.ConnectorActivity;
import com.calvinor.android.features.contentlegacy.ContentDetailsActivityLegacy;
import com.calvinor.android.features.contentlegacy.SaveContentCommentActivity;
import com.calvinor.android.features.contentlegacy.StreamListActivity;
import com.calvinor.android.features.contentlegacy.WidgetContentListActivity;
import com.calvinor.android.features.contentlegacy.WidgetLinkListActivity;
import com.calvinor.android.features.contentlegacy.WidgetUserListActivity;
import com.calvinor.android.features.helpcenter.screen.main.HelpCenterActivity;
import com.calvinor.android.features.history.screen.main.HistoryActivity;
import com.calvinor.android.features.home.HomeActivity;
import com.calvinor.android.features.homepage.screen.HomepageActivity;
import com.calvinor.android.features.info.AdditionalInfoActivity;
import com.calvinor.android.features.garlaria.screen.main.GarlaRiaActivity;
import com.calvinor.android.features.journeys.screen.enrollmentDetails.EnrollmentDetailsActivity;
import com.calvinor.android.features.journeys.screen.home.JourneyHomeActivity;
import com.calvinor.android.features.learning.screen.learningpage.LearningPageActivity;
import com.calvinor.android.features.cybeRex.ui.list.CybeRexListActivity;
import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListActivity;
import com.calvinor.android.features.microapp.screen.MicroAppActivity;
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListActivity;
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity;
import com.calvinor.android.features.post.ui.details.PostDetailsActivity;
import com.calvinor.android.features.post.ui.save.SavePostActivity;
import com.calvinor.android.features.post.ui.save.SavePostCommentActivity;
import com.calvinor.android.features.post.ui.save.SelectLanguageActivity;
import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity;
import com.calvinor.android.features.preferredlang.PreferredLanguageActivity;
import com.calvinor.android.features.report.ui.center.ReportCenterActivity;
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity;
import com.calvinor.android.features.report.ui.user.ReportUserActivity;
import com.calvinor.android.features.savedItems.screen.main.SavedItemActivity;
import com.calvinor.android.features.search.screen.SearchActivity;
import com.calvinor.android.features.settings.ui.licenses.LicensesActivity;
import com.calvinor.android.features.settings.ui.main.SettingsActivity;
import com.calvinor.android.features.settings.ui.notification.NotificationSettingsActivity;
import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity;
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity;
import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerActivity;
import com.calvinor.android.features.garrilio.ui.signin.SocialNetworkSignInActivity;
import com.calvinor.android.features.space.SpaceDetailsActivity;
import com.calvinor.android.features.space.screen.about.SpaceAboutActivity;
import com.calvinor.android.features.stream.screen.contentlist.StreamContentListActivity;
import com.calvinor.android.features.user.directory.UserDirectoryActivity;
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity;
import com.calvinor.android.features.user.directory.ui.search.SearchUserActivity;
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity;
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity;
import com.calvinor.android.features.webpages.screen.WebpagesActivity;

// Builders for the retained, activity, fragment and view-model components, and the part of the
// activity component that injects activities and creates activity-level objects.
public abstract class DaggerAppComponent {

    /**
     * This builder holds the two per-view-model inputs until build(). It keeps the app and
     * retained components that every view-model component it builds will share.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ViewModelCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            appComponent = appComponentImpl;
            activityRetainedCImpl = activityRetainedComponentImpl;
        }

        @Override
        public ViewModelC build() {
            // build() fails through checkBuilderRequirement if the setter for either value was
            // never called. Setting both setters is a precondition of build().
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // Both modules are created new for each view-model component. Only the app and
            // retained components passed in are shared with siblings.
            return new ViewModelComponentImpl(appComponent, activityRetainedCImpl, new ViewModelModule(), new ViewModelBindingsModule(), savedStateHandle, viewModelLifecycle);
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
        public FragmentC build() {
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
     * This builder makes one activity component per Activity on top of a shared retained
     * component.
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private Activity activity;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ActivityCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            appComponent = appComponentImpl;
            activityRetainedCImpl = activityRetainedComponentImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activityArg) {
            // A null activity is refused here. build() still checks that activity() was called at
            // all.
            activity = Preconditions.checkNotNull(activityArg);
            return this;
        }

        @Override
        public ActivityC build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // The new component receives the same app and retained components this builder was
            // given, so all activities under one retained component share its state.
            return new ActivityComponentImpl(appComponent, activityRetainedCImpl, activity);
        }
    }

    /**
     * This builder makes the retained component from a SavedStateHandleHolder. That holder is its
     * only per-instance input.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final AppComponentImpl appComponent;

        private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
            appComponent = appComponentImpl;
        }

        @Override
        public ActivityRetainedC build() {
            // If savedStateHandleHolder() was never called, build() fails here.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(appComponent, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // A null holder is refused at the setter.
            savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }
    }

    /**
     * This is the activity-level component. It injects members into each supported activity and
     * hands out objects that live for this activity, by way of the scoped providers below. It
     * reads app-wide singletons from appComponent.
     */
    private static final class ActivityComponentImpl extends ActivityC {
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
        Provider providerForId6;
        Provider providerForId7;
        Provider providerForId8;
        Provider providerForId9;
        Provider providerForId11;
        Provider providerForId10;
        Provider providerForId12;
        Provider providerForId13;
        Provider providerForId14;
        /**
         * This is a self-reference kept in a final field so that switching providers and child
         * builders receive the component under the same name they use for the app and retained
         * components.
         */
        private final ActivityComponentImpl activityCImpl = this;
        private final AppComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        /**
         * This activity uses BaseSimpleActivityInjector, so it only gets a session manager and an
         * analytics tracker. It gets no theme or locale manager, unlike the BaseActivityInjector
         * screens.
         */
        private PostSharedCommunitiesListActivity injectPostSharedCommunitiesList(PostSharedCommunitiesListActivity postsharedcommunitieslistactivity) {
            BaseSimpleActivityInjector.injectSessionManager(postsharedcommunitieslistactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseSimpleActivityInjector.injectAnalyticsTracker(postsharedcommunitieslistactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return postsharedcommunitieslistactivity;
        }

        /**
         * This is the common set for BaseActivityInjector screens: theme, session, locale and
         * analytics. The locale manager comes from a create call, so every injection gets a new
         * one instead of a shared provider value.
         */
        private PreferredLanguageActivity injectPreferredLanguage(PreferredLanguageActivity preferredlanguageactivity) {
            BaseActivityInjector.injectThemeManager(preferredlanguageactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(preferredlanguageactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            // createLocaleManager() is called once per injection, so two activities never receive
            // the same instance from this line.
            BaseActivityInjector.injectLocaleManager(preferredlanguageactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(preferredlanguageactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return preferredlanguageactivity;
        }

        /**
         * This applies only the four common base fields. The report screens all follow the same
         * pattern.
         */
        private ReportCenterActivity injectReportCenter(ReportCenterActivity reportcenteractivity) {
            BaseActivityInjector.injectThemeManager(reportcenteractivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(reportcenteractivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(reportcenteractivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(reportcenteractivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return reportcenteractivity;
        }

        private ReportDetailsActivity injectReportDetails(ReportDetailsActivity reportdetailsactivity) {
            BaseActivityInjector.injectThemeManager(reportdetailsactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(reportdetailsactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(reportdetailsactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(reportdetailsactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return reportdetailsactivity;
        }

        private ReportUserActivity injectReportUser(ReportUserActivity reportuseractivity) {
            BaseActivityInjector.injectThemeManager(reportuseractivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(reportuseractivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(reportuseractivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(reportuseractivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return reportuseractivity;
        }

        private SaveContentCommentActivity injectSaveContentComment(SaveContentCommentActivity savecontentcommentactivity) {
            BaseActivityInjector.injectThemeManager(savecontentcommentactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(savecontentcommentactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(savecontentcommentactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(savecontentcommentactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return savecontentcommentactivity;
        }

        private SavePostActivity injectSavePost(SavePostActivity savepostactivity) {
            BaseActivityInjector.injectThemeManager(savepostactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(savepostactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(savepostactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(savepostactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return savepostactivity;
        }

        private SavePostCommentActivity injectSavePostComment(SavePostCommentActivity savepostcommentactivity) {
            BaseActivityInjector.injectThemeManager(savepostcommentactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(savepostcommentactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(savepostcommentactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(savepostcommentactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return savepostcommentactivity;
        }

        /**
         * This applies only the four common base fields.
         */
        private SavedItemActivity injectSavedItem(SavedItemActivity saveditemactivity) {
            BaseActivityInjector.injectThemeManager(saveditemactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(saveditemactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(saveditemactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(saveditemactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return saveditemactivity;
        }

        private SearchActivity injectSearch(SearchActivity searchactivity) {
            BaseActivityInjector.injectThemeManager(searchactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(searchactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(searchactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(searchactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            // Beyond the common base fields, search also takes AppIntents from this component's
            // id-3 provider. It is therefore the same instance for every get() within one activity
            // component.
            SearchActivityInjector.injectAppIntents(searchactivity, (AppIntents) appIntentsProvider.get());
            return searchactivity;
        }

        private SearchChannelActivity injectSearchChannel(SearchChannelActivity searchchannelactivity) {
            BaseActivityInjector.injectThemeManager(searchchannelactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(searchchannelactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(searchchannelactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(searchchannelactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return searchchannelactivity;
        }

        private SearchUserActivity injectSearchUser(SearchUserActivity searchuseractivity) {
            BaseActivityInjector.injectThemeManager(searchuseractivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(searchuseractivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(searchuseractivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(searchuseractivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return searchuseractivity;
        }

        /**
         * This is a simple-base screen like the shared-communities list, plus a language provider.
         */
        private SelectLanguageActivity injectSelectLanguage(SelectLanguageActivity selectlanguageactivity) {
            BaseSimpleActivityInjector.injectSessionManager(selectlanguageactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseSimpleActivityInjector.injectAnalyticsTracker(selectlanguageactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            // The LanguageProvider is read from accountProvider and cast. The cast fails at
            // runtime if that provider yields a type that does not implement LanguageProvider.
            SelectLanguageActivityInjector.injectLanguageProvider(selectlanguageactivity, (LanguageProvider) appComponent.accountProvider.get());
            return selectlanguageactivity;
        }

        private SettingsActivity injectSettings(SettingsActivity settingsactivity) {
            BaseActivityInjector.injectThemeManager(settingsactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(settingsactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(settingsactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(settingsactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            // The settings navigator is created fresh for each injection rather than taken from a
            // provider.
            SettingsActivityInjector.injectSettingsNavigator(settingsactivity, appComponent.createSettingsNavigator());
            return settingsactivity;
        }

        private SocialDashboardActivity injectSocialDashboard(SocialDashboardActivity socialdashboardactivity) {
            BaseActivityInjector.injectThemeManager(socialdashboardactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(socialdashboardactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(socialdashboardactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(socialdashboardactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            // The social network manager is created fresh for each injection, on top of the common
            // base fields.
            SocialDashboardActivityInjector.injectSocialNetworkManager(socialdashboardactivity, appComponent.createSocialNetworkManager());
            return socialdashboardactivity;
        }

        private SocialNetworkSignInActivity injectSocialNetworkSignIn(SocialNetworkSignInActivity socialnetworksigninactivity) {
            BaseActivityInjector.injectThemeManager(socialnetworksigninactivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(socialnetworksigninactivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(socialnetworksigninactivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(socialnetworksigninactivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
            return socialnetworksigninactivity;
        }

        // Scoped providers, each backed by a switching provider with its own id.
        private void initialize(Activity activityParam) {
            // Each ActivitySwitchingProvider gets its own integer id, and the DoubleCheck wrapper
            // makes it build its object at most once per ActivityComponentImpl. Every later get()
            // on the field returns that same instance. The ids are what tie a field to what it
            // produces, so an id must not be reused or moved to another field.
            renneZaFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 0));
            valreZaFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 1));
            garlaRiaFactoryProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 2));
            providerForId4 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 4));
            providerForId5 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 5));
            // The assignment order here does not follow the id order, and it does not need to.
            // DoubleCheck creates nothing until the first get(), so a provider assigned earlier
            // may depend on one assigned later. The only rule is that all fields are set before
            // any of them is read.
            appIntentsProvider = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 3));
            providerForId6 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 6));
            providerForId7 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 7));
            providerForId8 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 8));
            providerForId9 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 9));
            // Id 11 is assigned before id 10. This is harmless for the same reason: the wrapped
            // providers are lazy, so which field a value lands in depends only on the id passed
            // in, not on the statement order.
            providerForId11 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 11));
            providerForId10 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 10));
            providerForId12 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 12));
            providerForId13 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 13));
            providerForId14 = DoubleCheck.provider(new ActivitySwitchingProvider(appComponent, activityRetainedCImpl, activityCImpl, 14));
        }

        /**
         * This applies the same four base fields as the other BaseActivityInjector screens, with
         * nothing beyond them.
         */
        private SocialSharerActivity injectSocialSharer(SocialSharerActivity socialsharerActivity) {
            BaseActivityInjector.injectThemeManager(socialsharerActivity, (ThemeManager) appComponent.themeManagerProvider.get());
            BaseActivityInjector.injectSessionManager(socialsharerActivity, (SessionManager) appComponent.sessionManagerProvider.get());
            BaseActivityInjector.injectLocaleManager(socialsharerActivity, appComponent.createLocaleManager());
            BaseActivityInjector.injectAnalyticsTracker(socialsharerActivity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get());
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
        public InviteCoworkerViewModel.Factory getValreZaFactory() {
            // This returns the id-1 scoped instance, so repeated calls within one activity
            // component give the same factory.
            Provider provider = valreZaFactoryProvider;
            return (InviteCoworkerViewModel.Factory) provider.get();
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
        public void inject(RalleTecListActivity learningobjectslistactivity) {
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
        FeedRepositoryFactory createFeedRepositoryFactory() {
            // Dependencies are passed in constructor order, each cast from a raw provider.
            // Reordering them or changing a provider changes what the factory receives, with no
            // compile-time check.
            FeedRepositoryFactory feedRepositoryFactory = new FeedRepositoryFactory(fu0.b_2.a(AppComponentImpl.getAppModule(appComponent)), (DispatcherProvider) appComponent.credentialsProvider.get(), (PeerToPeerRepositoryContract) appComponent.peerToPeerRepositoryProvider.get(), (OwnerLocalDataSource) appComponent.contextProvider.get());
            return feedRepositoryFactory;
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
            NotificationUseCaseFactory notificationusecaseFactory = new NotificationUseCaseFactory(appComponent.createSubscriptionManager(), (RemoteNotificationDataSource) appComponent.notificationRemoteDataSourceProvider.get(), appComponent.createSyncConfig(), (NotificationCenterLocalDataSource) appComponent.notificationCenterLocalDataSourceProvider.get(), (OwnerLocalDataSource) appComponent.contextProvider.get(),
                    (NotificationChannelHelper) appComponent.notificationChannelHelperProvider.get(), appComponent.createTopicRepository(), (TaskHandler) appComponent.taskHandlerProvider.get());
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
            PostUseCaseFactory postusecaseFactory = new PostUseCaseFactory(appComponent.createBusProvider(), (CommunityRepository) appComponent.communityProvider.get(), appComponent.createFileStore(), appComponent.createBackupStore(), appComponent.createTopicWatcher(), appComponent.createCommentStore(), (OwnerLocalDataSource) appComponent.contextProvider.get(),
                    appComponent.createSearchService(), appComponent.createNotificationService(), appComponent.createChannelRepository(), appComponent.createRemoteConfig(), (TextFormatter) appComponent.textFormatterProvider.get(), (TextTransform) appComponent.textTransformProvider.get(), (StringMapper) appComponent.stringMapperProvider.get(),
                    (TaskHandler) appComponent.taskHandlerProvider.get(), (LanguageProvider) appComponent.accountProvider.get(), (LinkResolver) appComponent.linkResolverProvider.get(), (DispatcherProvider) appComponent.credentialsProvider.get());
            return postusecaseFactory;
        }

        @Override
        public void inject(EnrollmentDetailsActivity enrollmentdetailsactivity) {
            injectEnrollmentDetailsActivity(enrollmentdetailsactivity);
        }

        /**
         * Despite its name, this returns a GenerateQrCodeUseCase. It is built new on each call
         * from a new file repository and the shared task handler.
         */
        GenerateQrCodeUseCase createLearningPresenter() {
            GenerateQrCodeUseCase generateqrcodeusecase = new GenerateQrCodeUseCase(appComponent.createFileRepository(), (TaskHandler) appComponent.taskHandlerProvider.get());
            return generateqrcodeusecase;
        }

        @Override
        public void inject(HomeActivity homeactivity) {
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
        public RenneZaViewModel.Factory getRenneZaFactory() {
            // This returns the id-0 scoped instance, the same one on every call for this activity
            // component.
            Provider provider = renneZaFactoryProvider;
            return (RenneZaViewModel.Factory) provider.get();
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
            DefaultViewModelFactories.InternalFactoryFactory factoryFactory = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(createViewModelFactories(), new ViewModelCBuilder(appComponent, activityRetainedCImpl));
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
        public void inject(ContentDetailsActivityLegacy contentdetailsactivitylegacy) {
            injectContentDetailsActivityLegacy(contentdetailsactivitylegacy);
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
            injectSpaceAbout(spaceaboutactivity);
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
        public InviteColleagueViewModel.Factory getGarlaRiaFactory() {
            // This returns the id-2 scoped instance, the same one on every call for this activity
            // component.
            Provider provider = garlaRiaFactoryProvider;
            return (InviteColleagueViewModel.Factory) provider.get();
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
        public void inject(AdditionalInfoActivity additionalinfoactivity) {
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
            return new FragmentCBuilder(appComponent, activityRetainedCImpl, activityCImpl);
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
            HelpCenterProvider helpCenterProvider = new HelpCenterProvider(appComponent.createLinkBuilder());
            return helpCenterProvider;
        }

        @Override
        public void inject(CommunityFilterActivity communityfilteractivity) {
            injectCommunityFilterActivity(communityfilteractivity);
        }
    }
}
