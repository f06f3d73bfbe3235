package app.di3;

import android.app.Service;
import androidx.lifecycle.SavedStateHandle;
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
import com.calvinor.android.features.contentlegacy.ContentDetailsNativeFragment;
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
import dagger.hilt.android.ViewModelLifecycle;
import app.di3.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class DaggerAppComponent {

  // Builds the service-scoped component for a given Service.
  private static final class ServiceBuilder implements ServiceComponentBuilder {
    /**
     * Stays null until service(...) is called. build() checks it before use.
     */
    private Service service;
    private final SingletonComponentImpl singletonComponent;

    private ServiceBuilder(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public AppServiceComponent build() {
      // Throws IllegalStateException if service(...) was never called, so a missing Service fails
      // here rather than inside the component.
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Each build() makes a new ServiceComponentImpl. The builder can be reused, and it keeps the
      // last Service it was given.
      return new ServiceComponentImpl(singletonComponent, service);
    }

    @Override
    public ServiceBuilder service(Service service) {
      // A null Service is rejected with NullPointerException, so build() can only pass an unset
      // field, never a null one.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }
  }

  // Builds the ViewModel-scoped component from a saved state handle and a lifecycle.
  private static final class ViewModelBuilder implements ViewModelComponentBuilder {
    /**
     * Both of these stay null until set. build() refuses to run while either is missing.
     */
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private ViewModelBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public AppViewModelComponent build() {
      // Both the handle and the lifecycle are required. The checks run in field order, so a
      // builder missing both reports SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // New ViewModelModule and ViewModelSupportModule instances are made on every build(), so no
      // module state is shared between ViewModel components.
      return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent,
          new viewmodelmodules.ViewModelModule(), new viewmodelsupport.ViewModelSupportModule(),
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
  private static final class ActivityRetainedBuilder implements ActivityRetainedComponentBuilder {
    /**
     * Stays null until savedStateHandleHolder(...) is called.
     */
    private SavedStateHandleHolder savedStateHandleHolder;
    private final SingletonComponentImpl singletonComponent;

    private ActivityRetainedBuilder(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public AppActivityRetainedComponent build() {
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

  // Fragment-scoped component: injects the dependencies of each fragment.
  private static final class FragmentComponentImpl extends AppFragmentComponent {
    /**
     * These nine providers are not final and are not set in the methods shown. HomepageFragment,
     * MagicLinkFragment and StreamContentListFragment depend on them being set before injection,
     * or get() would run on null.
     */
    Provider linksSectionFactoryProvider;
    Provider contentSectionFactoryProvider;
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
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    /**
     * The activity component supplies the activity-level bindings: screen tracker, app bar
     * controller factory, link preview loader, link resolver and feed actions controller factory.
     * Fragments that use these are tied to the host activity's component, not only to the
     * singleton.
     */
    private final ActivityComponentImpl activityComponent;

    /**
     * Each inject method writes fields into a fragment that already exists and returns that same
     * instance. The repositories here come from singleton accessor methods, not providers, so no
     * cast is needed.
     */
    private ChatChannelListFragment injectChatChannelListFragment(ChatChannelListFragment fragment) {
      channellist.ChatChannelListFragmentInjector.injectChatChannelRepository(fragment, singletonComponent.chatChannelRepository());
      channellist.ChatChannelListFragmentInjector.injectChatUserRepository(fragment, singletonComponent.chatUserRepository());
      return fragment;
    }

    private ChatChannelListFragmentLegacy injectChatChannelListFragmentLegacy(ChatChannelListFragmentLegacy legacy) {
      // Provider.get() returns an untyped value, so each cast relies on the binding's type. If a
      // binding's type changed, the cast would throw ClassCastException at injection time, not at
      // compile time.
      channellist.ChatChannelListFragmentLegacyInjector.injectImageRenderer(legacy, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      channellist.ChatChannelListFragmentLegacyInjector.injectChatPreferences(legacy, (coreui.ChatPreferences) singletonComponent.chatPreferencesProvider.get());
      channellist.ChatChannelListFragmentLegacyInjector.injectChatRepository(legacy, singletonComponent.chatRepository());
      channellist.ChatChannelListFragmentLegacyInjector.injectTracker(legacy, (tracking.Tracker) singletonComponent.trackerProvider.get());
      channellist.ChatChannelListFragmentLegacyInjector.injectSessionObserver(legacy, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      return legacy;
    }

    private ChatSelectMemberFragment injectChatSelectMemberFragment(ChatSelectMemberFragment fragment) {
      channelcreate.ChatSelectMemberFragmentInjector.injectChatRepository(fragment, singletonComponent.chatRepository());
      return fragment;
    }

    private CommunityFilterFragment injectCommunityFilterFragment(CommunityFilterFragment fragment) {
      communityfilter.CommunityFilterFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      communityfilter.CommunityFilterFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      return fragment;
    }

    private CommunityFilterNavigationFragment injectCommunityFilterNavigationFragment(CommunityFilterNavigationFragment fragment) {
      communityfilter.CommunityFilterNavigationFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      return fragment;
    }

    private CommunityFilterTagFragment injectCommunityFilterTagFragment(CommunityFilterTagFragment fragment) {
      communityfilter.CommunityFilterTagFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      return fragment;
    }

    private CommunityListFragment injectCommunityListFragment(CommunityListFragment fragment) {
      communitylist.CommunityListFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      communitylist.CommunityListFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      return fragment;
    }

    private ContentDetailsFragment injectContentDetailsFragment(ContentDetailsFragment fragment) {
      contentdetails.ContentDetailsFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      contentdetails.ContentDetailsFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      contentdetails.ContentDetailsFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      contentdetails.ContentDetailsFragmentInjector.injectAnalyticsTracker(fragment, (analytics.AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get());
      contentdetails.ContentDetailsFragmentInjector.injectShareHandler(fragment, (sharing.ShareHandler) singletonComponent.shareHandlerProvider.get());
      contentdetails.ContentDetailsFragmentInjector.injectContentNavigator(fragment, (coreui.ContentNavigator) singletonComponent.contentNavigatorProvider.get());
      // The app bar factory and screen tracker come from the activity component, while every other
      // value here comes from the singleton.
      contentdetails.ContentDetailsFragmentInjector.injectAppBarControllerFactory(fragment, (appbar.AppBarController.Factory) activityComponent.appBarControllerFactoryProvider.get());
      contentdetails.ContentDetailsFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      contentdetails.ContentDetailsFragmentInjector.injectFeatureFlags(fragment, (featureflags.FeatureFlags) singletonComponent.featureFlagsProvider.get());
      contentdetails.ContentDetailsFragmentInjector.injectContentCardMapper(fragment, singletonComponent.contentCardMapper());
      return fragment;
    }

    private ContentDetailsNativeFragment injectContentDetailsNativeFragment(ContentDetailsNativeFragment fragment) {
      contentnative.ContentDetailsNativeFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectLinkOpener(fragment, (links.LinkOpener) singletonComponent.linkOpenerProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectWebViewConfigurator(fragment, (webview.WebViewConfigurator) singletonComponent.webViewConfiguratorProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectContentNavigator(fragment, (coreui.ContentNavigator) singletonComponent.contentNavigatorProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectFeatureFlags(fragment, (featureflags.FeatureFlags) singletonComponent.featureFlagsProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectAnalyticsTracker(fragment, (analytics.AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectShareHandler(fragment, (sharing.ShareHandler) singletonComponent.shareHandlerProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      contentnative.ContentDetailsNativeFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private ContentDetailsWebInMobileFragment injectContentDetailsWebInMobileFragment(ContentDetailsWebInMobileFragment fragment) {
      webinmobile.ContentDetailsWebInMobileFragmentInjector.injectContentNavigator(fragment, (coreui.ContentNavigator) singletonComponent.contentNavigatorProvider.get());
      return fragment;
    }

    private ConversationFragmentLegacy injectConversationFragmentLegacy(ConversationFragmentLegacy legacy) {
      conversation.ConversationFragmentLegacyInjector.injectUserNavigator(legacy, (coreui.UserNavigator) singletonComponent.userNavigatorProvider.get());
      conversation.ConversationFragmentLegacyInjector.injectSessionObserver(legacy, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      conversation.ConversationFragmentLegacyInjector.injectAnalyticsTracker(legacy, (analytics.AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get());
      conversation.ConversationFragmentLegacyInjector.injectTracker(legacy, (tracking.Tracker) singletonComponent.trackerProvider.get());
      conversation.ConversationFragmentLegacyInjector.injectImageRenderer(legacy, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      conversation.ConversationFragmentLegacyInjector.injectScreenTracker(legacy, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return legacy;
    }

    private DocumentListFragment injectDocumentListFragment(DocumentListFragment fragment) {
      com.calvinor.android.features.attachment.DocumentListFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      com.calvinor.android.features.attachment.DocumentListFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      com.calvinor.android.features.attachment.DocumentListFragmentInjector.injectLinkOpener(fragment, (links.LinkOpener) singletonComponent.linkOpenerProvider.get());
      com.calvinor.android.features.attachment.DocumentListFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      // A create call with the application context runs on every injection. The helper is built
      // from that context, not from the fragment or activity context.
      com.calvinor.android.features.attachment.DocumentListFragmentInjector.injectAttachmentHelper(fragment,
          com.calvinor.android.features.attachment.AttachmentHelperFactory.create(SingletonComponentImpl.applicationContext(singletonComponent)));
      com.calvinor.android.features.attachment.DocumentListFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private ExploreFragment injectExploreFragment(ExploreFragment fragment) {
      explore.ExploreFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      explore.ExploreFragmentInjector.injectLinkHandler(fragment, (links.LinkHandler) singletonComponent.linkHandlerProvider.get());
      explore.ExploreFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      explore.ExploreFragmentInjector.injectFeatureFlags(fragment, (featureflags.FeatureFlags) singletonComponent.featureFlagsProvider.get());
      return fragment;
    }

    private FeedFragment injectFeedFragment(FeedFragment fragment) {
      communityfeed.FeedFragmentInjector.injectUserNavigator(fragment, (coreui.UserNavigator) singletonComponent.userNavigatorProvider.get());
      communityfeed.FeedFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      communityfeed.FeedFragmentInjector.injectDateFormatter(fragment, singletonComponent.dateFormatter());
      // The link preview loader and link resolver are activity-scoped, unlike the link opener
      // below, which comes from the singleton component.
      communityfeed.FeedFragmentInjector.injectLinkPreviewLoader(fragment, (links.LinkPreviewLoader) activityComponent.linkPreviewLoaderProvider.get());
      communityfeed.FeedFragmentInjector.injectLinkResolver(fragment, (app.deeplink2.LinkResolver) activityComponent.linkResolverProvider.get());
      communityfeed.FeedFragmentInjector.injectLinkOpener(fragment, (links.LinkOpener) singletonComponent.linkOpenerProvider.get());
      communityfeed.FeedFragmentInjector.injectReactionRepository(fragment, (reactions.ReactionRepository) singletonComponent.reactionRepositoryProvider.get());
      communityfeed.FeedFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      communityfeed.FeedFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      communityfeed.FeedFragmentInjector.injectAnalyticsTracker(fragment, (analytics.AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get());
      communityfeed.FeedFragmentInjector.injectTranslationService(fragment, (translation.TranslationService) singletonComponent.translationServiceProvider.get());
      communityfeed.FeedFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private FileExplorerFragment injectFileExplorerFragment(FileExplorerFragment fragment) {
      fileexplorer.FileExplorerFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      return fragment;
    }

    private HomepageFragment injectHomepageFragment(HomepageFragment fragment) {
      // All six section factories come from this component's own providers, not from the singleton
      // or the activity component.
      homepage.HomepageFragmentInjector.injectLinksSectionFactory(fragment, (homepagelinks.LinksSectionViewModel.Factory) linksSectionFactoryProvider.get());
      homepage.HomepageFragmentInjector.injectContentSectionFactory(fragment, (homepagecontent.ContentSectionViewModel.Factory) contentSectionFactoryProvider.get());
      homepage.HomepageFragmentInjector.injectHeaderSectionFactory(fragment, (homepageheader.HeaderSectionViewModel.Factory) headerSectionFactoryProvider.get());
      homepage.HomepageFragmentInjector.injectNewsSectionFactory(fragment, (homepagenews.NewsSectionViewModel.Factory) newsSectionFactoryProvider.get());
      homepage.HomepageFragmentInjector.injectEventsSectionFactory(fragment, (homepageevents.EventsSectionViewModel.Factory) eventsSectionFactoryProvider.get());
      homepage.HomepageFragmentInjector.injectCommunitiesSectionFactory(fragment, (homepagecommunities.CommunitiesSectionViewModel.Factory) communitiesSectionFactoryProvider.get());
      homepage.HomepageFragmentInjector.injectAppBarControllerFactory(fragment, (appbar.AppBarController.Factory) activityComponent.appBarControllerFactoryProvider.get());
      homepage.HomepageFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      homepage.HomepageFragmentInjector.injectFeatureFlags(fragment, (featureflags.FeatureFlags) singletonComponent.featureFlagsProvider.get());
      homepage.HomepageFragmentInjector.injectContentCardMapper(fragment, singletonComponent.contentCardMapper());
      return fragment;
    }

    private LoginMailFragment injectLoginMailFragment(LoginMailFragment fragment) {
      authentication.LoginMailFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private LoginSsoPickProviderFragment injectLoginSsoPickProviderFragment(LoginSsoPickProviderFragment fragment) {
      authentication.LoginSsoPickProviderFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private MagicLinkFragment injectMagicLinkFragment(MagicLinkFragment fragment) {
      // Both factories come from providers held by this fragment component.
      magiclink.MagicLinkFragmentInjector.injectMagicLinkRequestFactory(fragment, (magiclinkrequest.MagicLinkRequestViewModel.Factory) magicLinkRequestFactoryProvider.get());
      magiclink.MagicLinkFragmentInjector.injectMagicLinkVerifyFactory(fragment, (magiclinkverify.MagicLinkVerifyViewModel.Factory) magicLinkVerifyFactoryProvider.get());
      return fragment;
    }

    private MediaPickerCartFragment injectMediaPickerCartFragment(MediaPickerCartFragment fragment) {
      com.calvinor.android.features.attachment.MediaPickerCartFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      com.calvinor.android.features.attachment.MediaPickerCartFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      com.calvinor.android.features.attachment.MediaPickerCartFragmentInjector.injectLinkOpener(fragment, (links.LinkOpener) singletonComponent.linkOpenerProvider.get());
      com.calvinor.android.features.attachment.MediaPickerCartFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      // Same as DocumentListFragment: a helper is made from the application context on every
      // injection.
      com.calvinor.android.features.attachment.MediaPickerCartFragmentInjector.injectAttachmentHelper(fragment,
          com.calvinor.android.features.attachment.AttachmentHelperFactory.create(SingletonComponentImpl.applicationContext(singletonComponent)));
      return fragment;
    }

    private NavigationNodeListFragment injectNavigationNodeListFragment(NavigationNodeListFragment fragment) {
      navigation.NavigationNodeListFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      return fragment;
    }

    private NotificationCenterFragment injectNotificationCenterFragment(NotificationCenterFragment fragment) {
      notificationcenter.NotificationCenterFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      notificationcenter.NotificationCenterFragmentInjector.injectDateFormatter(fragment, singletonComponent.dateFormatter());
      notificationcenter.NotificationCenterFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      notificationcenter.NotificationCenterFragmentInjector.injectAnalyticsTracker(fragment, (analytics.AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get());
      notificationcenter.NotificationCenterFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      return fragment;
    }

    private ValdeNorFragment injectValdeNorFragment(ValdeNorFragment fragment) {
      // The feed actions controller factory is provided by the activity component.
      valdenor.ValdeNorFragmentInjector.injectFeedActionsControllerFactory(fragment, (feedactions.FeedActionsController.Factory) activityComponent.feedActionsControllerFactoryProvider.get());
      valdenor.ValdeNorFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private PoliciesFragment injectPoliciesFragment(PoliciesFragment fragment) {
      policies.PoliciesFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private PostStatusSelectorDialogFragment injectPostStatusSelectorDialogFragment(PostStatusSelectorDialogFragment fragment) {
      // The post status provider comes from a singleton accessor method rather than a Provider
      // field, so no cast is needed.
      com.calvinor.android.features.post.ui.save.PostStatusSelectorDialogFragmentInjector.injectPostStatusProvider(fragment, singletonComponent.postStatusProvider());
      com.calvinor.android.features.post.ui.save.PostStatusSelectorDialogFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      return fragment;
    }

    private PostTypeSelectorDialogFragment injectPostTypeSelectorDialogFragment(PostTypeSelectorDialogFragment fragment) {
      com.calvinor.android.features.post.ui.save.PostTypeSelectorDialogFragmentInjector.injectPostTypeProvider(fragment, singletonComponent.postTypeProvider());
      return fragment;
    }

    private ReportCenterFragment injectReportCenterFragment(ReportCenterFragment fragment) {
      reportcenter.ReportCenterFragmentInjector.injectContentNavigator(fragment, (coreui.ContentNavigator) singletonComponent.contentNavigatorProvider.get());
      return fragment;
    }

    private ReportDetailsFragment injectReportDetailsFragment(ReportDetailsFragment fragment) {
      reportdetails.ReportDetailsFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      return fragment;
    }

    private ReportUserFragment injectReportUserFragment(ReportUserFragment fragment) {
      reportuser.ReportUserFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      return fragment;
    }

    private SamlSignInFragment injectSamlSignInFragment(SamlSignInFragment fragment) {
      authentication.SamlSignInFragmentInjector.injectSamlConfiguration(fragment, (sso.SamlConfiguration) singletonComponent.samlConfigurationProvider.get());
      return fragment;
    }

    private SaveCommentFragment injectSaveCommentFragment(SaveCommentFragment fragment) {
      savecomment.SaveCommentFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      savecomment.SaveCommentFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      savecomment.SaveCommentFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      savecomment.SaveCommentFragmentInjector.injectAnalyticsTracker(fragment, (analytics.AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get());
      savecomment.SaveCommentFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      savecomment.SaveCommentFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private SavePostFragment injectSavePostFragment(SavePostFragment fragment) {
      savepost.SavePostFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      savepost.SavePostFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      savepost.SavePostFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      savepost.SavePostFragmentInjector.injectAnalyticsTracker(fragment, (analytics.AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get());
      savepost.SavePostFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private SearchChannelFragment injectSearchChannelFragment(SearchChannelFragment fragment) {
      channelsearch.SearchChannelFragmentInjector.injectChatRepository(fragment, singletonComponent.chatRepository());
      channelsearch.SearchChannelFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      channelsearch.SearchChannelFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      return fragment;
    }

    private SearchUserFragment injectSearchUserFragment(SearchUserFragment fragment) {
      usersearch.SearchUserFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      return fragment;
    }

    private SelectSharerProviderBottomSheetFragment injectSelectSharerProviderBottomSheetFragment(SelectSharerProviderBottomSheetFragment fragment) {
      selectsharer.SelectSharerProviderBottomSheetFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      selectsharer.SelectSharerProviderBottomSheetFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      return fragment;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment fragment) {
      settings.SettingsFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      return fragment;
    }

    private SocialDashboardFragment injectSocialDashboardFragment(SocialDashboardFragment fragment) {
      socialdashboard.SocialDashboardFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      socialdashboard.SocialDashboardFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      socialdashboard.SocialDashboardFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      socialdashboard.SocialDashboardFragmentInjector.injectUserNavigator(fragment, (coreui.UserNavigator) singletonComponent.userNavigatorProvider.get());
      socialdashboard.SocialDashboardFragmentInjector.injectSessionObserver(fragment, (appcore.SessionObserver) singletonComponent.sessionObserverProvider.get());
      socialdashboard.SocialDashboardFragmentInjector.injectAnalyticsTracker(fragment, (analytics.AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get());
      socialdashboard.SocialDashboardFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private SocialNetworkSignInFragment injectSocialNetworkSignInFragment(SocialNetworkSignInFragment fragment) {
      socialsignin.SocialNetworkSignInFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      socialsignin.SocialNetworkSignInFragmentInjector.injectUserNavigator(fragment, (coreui.UserNavigator) singletonComponent.userNavigatorProvider.get());
      return fragment;
    }

    private SocialSharerFragment injectSocialSharerFragment(SocialSharerFragment fragment) {
      socialsharer.SocialSharerFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      socialsharer.SocialSharerFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      socialsharer.SocialSharerFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      return fragment;
    }

    private StreamContentListFragment injectStreamContentListFragment(StreamContentListFragment fragment) {
      // The view model factory comes from this component's provider. The feed actions factory and
      // screen tracker come from the activity component.
      com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragmentInjector.injectViewModelFactory(fragment,
          (com.calvinor.android.features.stream.screen.contentlist.StreamContentListViewModel.Factory) streamContentListFactoryProvider.get());
      com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragmentInjector.injectFeedActionsControllerFactory(fragment, (feedactions.FeedActionsController.Factory) activityComponent.feedActionsControllerFactoryProvider.get());
      com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private StreamListFragment injectStreamListFragment(StreamListFragment fragment) {
      com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectLinkOpener(fragment, (links.LinkOpener) singletonComponent.linkOpenerProvider.get());
      com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectFeatureFlags(fragment, (featureflags.FeatureFlags) singletonComponent.featureFlagsProvider.get());
      com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectImageRenderer(fragment, (imaging.ImageRenderer) singletonComponent.imageRendererProvider.get());
      // The stream repository comes from a singleton accessor, so it is the only uncast value in
      // this method.
      com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectStreamRepository(fragment, singletonComponent.streamRepository());
      com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectUserNavigator(fragment, (coreui.UserNavigator) singletonComponent.userNavigatorProvider.get());
      com.calvinor.android.features.contentlegacy.StreamListFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private TagSelectorDialogFragment injectTagSelectorDialogFragment(TagSelectorDialogFragment fragment) {
      // The tag provider comes from a singleton accessor method. The navigator comes from a
      // provider.
      com.calvinor.android.features.post.ui.save.TagSelectorDialogFragmentInjector.injectTagProvider(fragment, singletonComponent.tagProvider());
      com.calvinor.android.features.post.ui.save.TagSelectorDialogFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      return fragment;
    }

    private TermsFragment injectTermsFragment(TermsFragment fragment) {
      authentication.TermsFragmentInjector.injectNavigator(fragment, (appcore.Navigator) singletonComponent.navigatorProvider.get());
      authentication.TermsFragmentInjector.injectScreenTracker(fragment, (analytics.ScreenTracker) activityComponent.screenTrackerProvider.get());
      return fragment;
    }

    private UserDirectoryFragment injectUserDirectoryFragment(UserDirectoryFragment fragment) {
      userdirectory.UserDirectoryFragmentInjector.injectTracker(fragment, (tracking.Tracker) singletonComponent.trackerProvider.get());
      return fragment;
    }

    private UserLikeListBottomSheetFragment injectUserLikeListBottomSheetFragment(UserLikeListBottomSheetFragment fragment) {
      // The only dependency is a repository from a singleton accessor method.
      userlike.UserLikeListBottomSheetFragmentInjector.injectUserLikeRepository(fragment, singletonComponent.userLikeRepository());
      return fragment;
    }
  }
}
