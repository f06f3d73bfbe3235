package app.di3;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import androidx.lifecycle.SavedStateHandle;
import com.calvinor.android.features.app.directory.AppDirectoryActivity;
import com.calvinor.android.features.info.AdditionalInfoActivity;
import com.calvinor.android.features.space.SpaceDetailsActivity;
import com.calvinor.android.features.space.screen.about.SpaceAboutActivity;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.concurrent.Executor;

// Generated dependency graph: builders and components for the activity-retained, activity,
// service and view-model scopes.
public abstract class DaggerAppComponent {

  /**
   * Holds bindings that outlive configuration changes of one activity. Activity and view-model
   * components are built from it and share its parent app component.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    Provider activityRetainedLifecycleProvider;
    /**
     * This self-reference is handed to nested builders and providers so they can reach this
     * component's bindings.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl, SavedStateHandleHolder savedStateHandleHolder) {
      this.appComponentImpl = appComponentImpl;
      // The field must be assigned before initialize() runs, because the providers created there
      // capture appComponentImpl.
      initialize(savedStateHandleHolder);
    }

    private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
      // The DoubleCheck wrapper makes every get() on this provider return one
      // ActivityRetainedLifecycle for the life of this retained component. Without it, each call
      // would build a new lifecycle object, and callbacks registered on one would never see the
      // others.
      activityRetainedLifecycleProvider = DoubleCheck.provider(
          new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder. Every activity component built from it shares this
      // retained component.
      return new ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast holds because id 0 of SwitchingProvider only returns the retained lifecycle.
      return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    /**
     * Creates the retained-scope binding chosen by id. Id 0, the lifecycle, is the only one this
     * component defines.
     */
    private static final class SwitchingProvider implements Provider {
      private final AppComponentImpl appComponentImpl;
      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        // Only id 0 is wired here. Any other id means the id passed in initialize() and this
        // switch have drifted apart, so it fails loudly instead of returning a wrong binding.
        if (id != 0) {
          throw new AssertionError(id);
        }
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
            .provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * Collects the Service instance required to build a service-scoped component.
   */
  private static final class ServiceComponentBuilder
      implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private Service service;
    private final AppComponentImpl appComponentImpl;

    private ServiceComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceComponent build() {
      // build() fails if service() was never called, so a ServiceComponent always has its Service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponentImpl, service);
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // A null Service is rejected at the setter, so the error points at the caller rather than at
      // build().
      this.service = (Service) Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * Collects the SavedStateHandle and ViewModelLifecycle required for one view-model component.
   */
  private static final class ViewModelComponentBuilder
      implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;
    private final AppComponentImpl appComponentImpl;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponent build() {
      // Both the SavedStateHandle and the ViewModelLifecycle must have been set before build(). A
      // missing one fails here with an IllegalStateException naming the type, rather than later
      // inside a view model.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // A new SharedFlowFactory and WebPageArgs are created for every view-model component, so
      // flows and web-page arguments are never shared between view models.
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, new app.flow.SharedFlowFactory(),
          new app.webpages.WebPageArgs(), savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      // Null is rejected immediately, so build() only has to check for an unset value.
      this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * Collects the Activity required to build an activity-scoped component under this retained
   * component.
   */
  private static final class ActivityComponentBuilder
      implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private Activity activity;
    private final AppComponentImpl appComponentImpl;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ActivityComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // A null Activity is rejected here, before any activity-scoped binding can capture it.
      this.activity = (Activity) Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // build() fails if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * One instance per view model. Its Provider fields are filled through SwitchingProvider ids, and
   * the saved state and flow factory belong to that one view model only.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    Provider detailsViewModelProvider;
    Provider titleProvider;
    Provider userApiProvider;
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
    Provider spacesServiceProvider;
    Provider directoryViewModelProvider;
    Provider spaceApiProvider;
    Provider contentDetailViewModelProvider;
    Provider contentViewModelProvider;
    Provider contentPreviewViewModelProvider;
    Provider chatChannelDetailsViewModelProvider;
    Provider webpagesViewModelProvider;
    Provider historyViewModelProvider;
    Provider webPageConfigProvider;
    Provider threadViewModelProvider;
    Provider urlProvider;
    private final ViewModelComponentImpl viewModelComponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
    private final app.flow.SharedFlowFactory sharedFlowFactory;
    private final SavedStateHandle savedStateHandle;

    // Creates the binding selected by id.
    private static final class SwitchingProvider implements Provider {
      private final AppComponentImpl appComponentImpl;
      private final ViewModelComponentImpl viewModelComponentImpl;
      private final int id;

      @Override
      public Object get() {
        // Each id must match the id used when the matching Provider field of the enclosing
        // component is initialized; renumbering a case without updating that wiring silently hands
        // out the wrong type. Most ids build a view model, but 13, 14, 22, 61, 62 and 71 to 79
        // produce dependencies that other cases read back through component fields.
        switch (id) {
          case 0:
            return new additionalinfo.AdditionalInfoViewModel();
          case 1:
            return new app.directory6.AppDirectoryViewModel(viewModelComponentImpl.appDirectoryRepository(),
                (Executor) appComponentImpl.executorProvider.get(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(),
                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                (app.helpers.LanguageProvider) appComponentImpl.languageProvider.get());
          case 2:
            return new linkpreview.LinkPreviewViewModel((app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                (metadata.UrlMetadataRepository) appComponentImpl.urlMetadataRepositoryProvider.get(),
                (account.AccountRepository) appComponentImpl.accountRepositoryProvider.get(),
                (app.logging2.ErrorReporter) appComponentImpl.errorReporterProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 3:
            // MainViewModel receives the application context, not an activity, so it does not hold
            // on to any single screen.
            return new main.MainViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(
                    AppComponentImpl.getApplicationContextModule(appComponentImpl)),
                viewModelComponentImpl.mainRepository(), (inbox.InboxRepository) appComponentImpl.inboxRepositoryProvider.get(),
                appComponentImpl.urlBuilder(), viewModelComponentImpl.notificationRepository(),
                appComponentImpl.featureChecker(), (core.AppState) appComponentImpl.appStateProvider.get(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                ServerUrlProvider.provide(AppComponentImpl.getNetworkModule(appComponentImpl)),
                (com.calvinor.android.content.AppPreferences) appComponentImpl.appPreferencesProvider.get(),
                appComponentImpl.homeRepository(), appComponentImpl.directoryRepository(),
                viewModelComponentImpl.linkOpener(), (Executor) appComponentImpl.executorProvider.get(),
                (app.logging2.ErrorReporter) appComponentImpl.errorReporterProvider.get());
          case 4:
            return new com.calvinor.android.features.attachment.AttachmentPickerViewModel();
          case 5:
            return new com.calvinor.android.features.attachment.AttachmentViewModel(appComponentImpl.attachmentRepository());
          case 6:
            return new chatroom.ChatRoomViewModel(appComponentImpl.chatRepository(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get());
          case 7:
            return new com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel(
                appComponentImpl.channelRepository(), appComponentImpl.chatRepository(),
                (chatconnection.ChatConnectionManager) appComponentImpl.chatConnectionManagerProvider.get(),
                appComponentImpl.chatUserMapper());
          case 8:
            return new app.chatselect.ChatSelectUserViewModel(appComponentImpl.chatRepository(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get());
          case 9:
            return new userdirectory.UserDirectoryFilterViewModel();
          case 10:
            return new userdirectory.profile.UserDirectoryViewModel((app.login.UserRepository) appComponentImpl.userRepositoryProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get());
          case 11:
            return new communities.CommunityListViewModel(appComponentImpl.communityRepository(),
                viewModelComponentImpl.communityListUseCase(), viewModelComponentImpl.communityMapper(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                features.FeatureFlagsProvider.provide(AppComponentImpl.getFeatureModule(appComponentImpl)),
                appComponentImpl.fileRepository(), (Executor) appComponentImpl.executorProvider.get());
          case 12:
            // The spaces service and space API are read through component-level providers (ids 13
            // and 14), so any scoping applied to those fields decides whether view models share
            // one instance.
            return new spaces.SpacesViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                (spacesapi.SpacesService) viewModelComponentImpl.spacesServiceProvider.get(),
                (api.SpaceApi) viewModelComponentImpl.spaceApiProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 13:
            // This is the binding behind spacesServiceProvider, which SpacesViewModel (id 12)
            // consumes. It needs the session manager from the app component.
            return SpacesServiceProvider.provide(AppComponentImpl.getNetworkModule(appComponentImpl),
                (session.SessionManager) appComponentImpl.sessionManagerProvider.get());
          case 14:
            return apiproviders.SpaceApiProvider.provide(AppComponentImpl.getApiModule(appComponentImpl));
          case 15:
            return new com.calvinor.android.features.contentlegacy.ContentDetailViewModel(
                (Executor) appComponentImpl.executorProvider.get(), appComponentImpl.contentRepository(),
                appComponentImpl.legacyContentRepository(), appComponentImpl.contentMapper(),
                viewModelComponentImpl.currentUserRepository(),
                (app.helpers.LanguageProvider) appComponentImpl.languageProvider.get(),
                (api.ContentApi) appComponentImpl.contentApiProvider.get(), appComponentImpl.commentRepository(),
                (core.Environment) appComponentImpl.environmentProvider.get(), viewModelComponentImpl.contentService(),
                (tracking.ContentTracker) appComponentImpl.contentTrackerProvider.get(),
                (navigation.IntentBuilder) appComponentImpl.intentBuilderProvider.get(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                appComponentImpl.reactionRepository(),
                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get());
          case 16:
            return new app.content3.ContentViewModel(viewModelComponentImpl.contentEditorRepository(),
                viewModelComponentImpl.contentTemplateRepository(), viewModelComponentImpl.currentUserRepository(),
                appComponentImpl.permissionChecker(), appComponentImpl.contentMapper(),
                (core.Environment) appComponentImpl.environmentProvider.get(), viewModelComponentImpl.contentValidator(),
                viewModelComponentImpl.contentService(), appComponentImpl.directoryRepository(),
                viewModelComponentImpl.linkOpener(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (app.helpers.LanguageProvider) appComponentImpl.languageProvider.get(),
                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                (api.ContentApi) appComponentImpl.contentApiProvider.get(),
                (config.ConfigRepository) appComponentImpl.configRepositoryProvider.get(),
                appComponentImpl.commentRepository(), appComponentImpl.mentionParser(),
                appComponentImpl.richTextParser(), (Executor) appComponentImpl.executorProvider.get());
          case 17:
            return new contentpreview.ContentPreviewViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                appComponentImpl.directoryRepository(), appComponentImpl.legacyContentRepository(),
                viewModelComponentImpl.currentUserRepository(), appComponentImpl.permissionChecker(),
                (app.helpers.LanguageProvider) appComponentImpl.languageProvider.get(), appComponentImpl.shareRepository(),
                (Executor) appComponentImpl.executorProvider.get());
          case 18:
            return new com.calvinor.android.features.chat.ui.channel.details.ChatChannelDetailsViewModel(
                appComponentImpl.chatRepository(),
                (chatconnection.ChatConnectionManager) appComponentImpl.chatConnectionManagerProvider.get(),
                appComponentImpl.channelMembersRepository(), appComponentImpl.chatUserMapper());
          case 19:
            return new app.documentlist.HistoryViewModel(appComponentImpl.legacyContentRepository(),
                appComponentImpl.attachmentRepository(),
                (scheduling.TaskScheduler) appComponentImpl.taskSchedulerProvider.get());
          case 20:
            return new thread.ThreadViewModel((threads.ThreadRepository) appComponentImpl.threadRepositoryProvider.get(),
                (api.ThreadApi) appComponentImpl.threadApiProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (config.ConfigRepository) appComponentImpl.userConfigRepositoryProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 21:
            return new details.DetailsViewModel((session.SessionManager) appComponentImpl.sessionManagerProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.permissionChecker(),
                (api.UserApi) viewModelComponentImpl.userApiProvider.get(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (core.UserSession) appComponentImpl.userSessionProvider.get(),
                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                (config.ConfigRepository) appComponentImpl.configRepositoryProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 22:
            // This is the binding behind userApiProvider. DetailsViewModel (id 21) and
            // NotificationListViewModel (id 40) both depend on it.
            return apiproviders.UserApiProvider.provide(AppComponentImpl.getApiModule(appComponentImpl),
                (fields.ContentFieldParser) appComponentImpl.contentFieldParserProvider.get(),
                (core.UserSession) appComponentImpl.userSessionProvider.get());
          case 23:
            return new app.home.viewmodel.PageViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(),
                viewModelComponentImpl.contentFieldRepository(), appComponentImpl.pageRepository(),
                appComponentImpl.urlBuilder(), viewModelComponentImpl.notificationSettingsRepository(),
                appComponentImpl.widgetRepository(), viewModelComponentImpl.stringMapper(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get());
          case 24:
            // feedUseCaseProvider is read twice for this constructor. Whether both arguments
            // receive the same instance depends only on how that provider is scoped.
            return new app.feed3.FeedViewModel((Executor) appComponentImpl.executorProvider.get(),
                (feed.FeedUseCase) appComponentImpl.feedUseCaseProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(),
                viewModelComponentImpl.feedFilterRepository(),
                (drafts.DraftRepository) appComponentImpl.draftRepositoryProvider.get(),
                viewModelComponentImpl.contentService(), appComponentImpl.feedRepository(),
                appComponentImpl.postRepository(), (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                (app.helpers.LanguageProvider) appComponentImpl.languageProvider.get(),
                (api.ContentApi) appComponentImpl.contentApiProvider.get(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                appComponentImpl.commentRepository(),
                (posting.PostPublisher) appComponentImpl.postPublisherProvider.get(),
                (feed.FeedUseCase) appComponentImpl.feedUseCaseProvider.get(),
                (text.TextFormatter) appComponentImpl.textFormatterProvider.get(), appComponentImpl.mentionParser(),
                appComponentImpl.richTextParser(),
                features.FeatureFlagsProvider.provide(AppComponentImpl.getFeatureModule(appComponentImpl)));
          case 25:
            return new history.HistoryFilterViewModel();
          case 26:
            return new notificationcenter.NotificationCenterViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(
                    AppComponentImpl.getApplicationContextModule(appComponentImpl)),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.urlBuilder(),
                viewModelComponentImpl.notificationRepository(), viewModelComponentImpl.linkOpener(),
                apiproviders.RestAdapterProvider.provide(AppComponentImpl.getApiModule(appComponentImpl)),
                (Executor) appComponentImpl.executorProvider.get());
          case 27:
            return new replies.ReplyViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                viewModelComponentImpl.replyRepository(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (config.ConfigRepository) appComponentImpl.userConfigRepositoryProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 28:
            return new widgets.WidgetViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.pageRepository(),
                viewModelComponentImpl.contentFieldRepository(), appComponentImpl.cacheHandler(),
                viewModelComponentImpl.widgetMapper(), appComponentImpl.widgetRepository(),
                viewModelComponentImpl.currentUserRepository(), viewModelComponentImpl.stringMapper(),
                appComponentImpl.featureChecker(), viewModelComponentImpl.pageMapper(),
                appComponentImpl.mentionParser());
          case 29:
            return new feeddetails.FeedDetailsViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.feedDetailsRepository(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get());
          case 30:
            return new profile.ProfileViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                viewModelComponentImpl.profileFieldRepository(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 31:
            return new settings.SettingsViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 32:
            return new bookmarks.BookmarkViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.learningRepository());
          case 33:
            return new learningcourse.CourseViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.learningRepository(),
                (api.LearningApi) appComponentImpl.learningApiProvider.get());
          case 34:
            return new cyberex.CybeRexViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.learningRepository());
          case 35:
            return new learningpath.LearningPathViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.learningRepository(),
                (api.LearningApi) appComponentImpl.learningApiProvider.get());
          case 36:
            return new learning.LearningViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.learningRepository(),
                (api.LearningApi) appComponentImpl.learningApiProvider.get());
          case 37:
            return new articles.ArticleViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get());
          case 38:
            return new onboarding.OnboardingViewModel((Executor) appComponentImpl.executorProvider.get());
          case 39:
            return new surveys.SurveyViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.surveyRepository(),
                appComponentImpl.surveyMapper(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get());
          case 40:
            return new notifications.NotificationListViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                (app.login.UserRepository) appComponentImpl.userRepositoryProvider.get(),
                viewModelComponentImpl.notificationSettingsRepository(),
                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (api.UserApi) viewModelComponentImpl.userApiProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 41:
            return new members.MembersViewModel(viewModelComponentImpl.membersRepository(),
                viewModelComponentImpl.currentUserRepository());
          case 42:
            return new appshell.AppViewModel(appComponentImpl.featureChecker(),
                viewModelComponentImpl.currentUserRepository());
          case 43:
            return new gallery.GalleryViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                (media.MediaRepository) appComponentImpl.mediaRepositoryProvider.get(),
                app.flow.ReplayFlowProvider.provide(ViewModelComponentImpl.getSharedFlowFactory(viewModelComponentImpl)),
                app.flow.BufferedFlowProvider.provide(ViewModelComponentImpl.getSharedFlowFactory(viewModelComponentImpl)),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                features.FeatureFlagsProvider.provide(AppComponentImpl.getFeatureModule(appComponentImpl)),
                (Executor) appComponentImpl.executorProvider.get());
          case 44:
            return new video.VideoViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), appComponentImpl.videoRepository(),
                appComponentImpl.fileRepository());
          case 45:
            return new search.SearchViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), viewModelComponentImpl.searchRepository());
          case 46:
            return new space.SpaceViewModel(viewModelComponentImpl.spaceRepository(),
                appComponentImpl.directoryRepository(), viewModelComponentImpl.contentFieldRepository(),
                (core.Environment) appComponentImpl.environmentProvider.get(),
                viewModelComponentImpl.currentUserRepository(), appComponentImpl.shareRepository(),
                (Executor) appComponentImpl.executorProvider.get());
          case 47:
            return new shortcuts.ShortcutsViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                viewModelComponentImpl.shortcutRepository(), (Executor) appComponentImpl.executorProvider.get());
          case 48:
            return new myprofile.MyProfileViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                appComponentImpl.profileRepository(), viewModelComponentImpl.shortcutRepository(),
                ServerUrlProvider.provide(AppComponentImpl.getNetworkModule(appComponentImpl)),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 49:
            return new journeys.JourneyViewModel(appComponentImpl.journeyRepository(),
                (core.Environment) appComponentImpl.environmentProvider.get());
          case 50:
            return new sharing.ShareTargetsViewModel(appComponentImpl.syncRepository(),
                (core.Environment) appComponentImpl.environmentProvider.get());
          case 51:
            return new sharing.ShareViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                appComponentImpl.communityRepository(), viewModelComponentImpl.contentFieldRepository(),
                viewModelComponentImpl.communityMapper(), viewModelComponentImpl.contentService(),
                appComponentImpl.shareMapper(), appComponentImpl.groupRepository(), appComponentImpl.eventsRepository(),
                viewModelComponentImpl.stringMapper(),
                features.FeatureFlagsProvider.provide(AppComponentImpl.getFeatureModule(appComponentImpl)),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (app.helpers.LanguageProvider) appComponentImpl.languageProvider.get(),
                (navigation.IntentBuilder) appComponentImpl.intentBuilderProvider.get(),
                (account.FileUploader) appComponentImpl.fileUploaderProvider.get(),
                (ContentResolver) appComponentImpl.contentResolverProvider.get(),
                (app.logging2.ErrorReporter) appComponentImpl.errorReporterProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 52:
            return new discussion.DiscussionViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                appComponentImpl.contentMapper(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (config.ConfigRepository) appComponentImpl.userConfigRepositoryProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 53:
            return new com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel(
                appComponentImpl.chatRepository(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get());
          case 54:
            return new eventlist.EventViewModel(appComponentImpl.eventsRepository(),
                (scheduling.TaskScheduler) appComponentImpl.taskSchedulerProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 55:
            return new searchscreen.SearchScreenViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                viewModelComponentImpl.searchEngine(),
                (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get(),
                (core.UserSession) appComponentImpl.userSessionProvider.get(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (app.helpers.LanguageProvider) appComponentImpl.languageProvider.get(),
                (config.ConfigRepository) appComponentImpl.configRepositoryProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 56:
            return new advocacy.AdvocacyViewModel(viewModelComponentImpl.advocacyRepository());
          case 57:
            return new advocacypost.AdvocacyPostViewModel(viewModelComponentImpl.advocacyRepository(),
                viewModelComponentImpl.currentUserRepository(),
                (scheduling.TaskScheduler) appComponentImpl.taskSchedulerProvider.get());
          case 58:
            return new userprofile.UserProfileViewModel(viewModelComponentImpl.userProfileRepository());
          case 59:
            return new garrilio.dashboard.GarriLioDashboardViewModel(
                (core.Environment) appComponentImpl.environmentProvider.get(),
                viewModelComponentImpl.advocacyRepository());
          case 60:
            return new socialsharer.SocialSharerViewModel((Executor) appComponentImpl.executorProvider.get());
          case 61:
            // Ids 61, 62 and 79 expose helpers built on the legacy content repository rather than
            // view models.
            return journeys.JourneyContentProvider.provide(appComponentImpl.legacyContentRepository(),
                (tracking.ContentTracker) appComponentImpl.contentTrackerProvider.get());
          case 62:
            return com.calvinor.android.features.contentlegacy.ContentLoaderProvider.provide(
                appComponentImpl.legacyContentRepository(),
                (tracking.ContentTracker) appComponentImpl.contentTrackerProvider.get());
          case 63:
            return new cache.CacheViewModel(appComponentImpl.cacheHandler());
          case 64:
            return new app.connector.ui.ConnectorViewModel(appComponentImpl.eventsRepository(),
                (core.ConnectivityState) appComponentImpl.connectivityStateProvider.get());
          case 65:
            return new directory.DirectoryViewModel(viewModelComponentImpl.directoryEntriesRepository(),
                (core.Environment) appComponentImpl.environmentProvider.get());
          case 66:
            return new eventdetails.EventDetailsViewModel((core.Environment) appComponentImpl.environmentProvider.get(),
                appComponentImpl.eventsRepository(),
                ServerUrlProvider.provide(AppComponentImpl.getNetworkModule(appComponentImpl)),
                viewModelComponentImpl.linkOpener(), (app.helpers.LanguageProvider) appComponentImpl.languageProvider.get(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (navigation.IntentBuilder) appComponentImpl.intentBuilderProvider.get(),
                (Executor) appComponentImpl.executorProvider.get(),
                (events.EventRepository) appComponentImpl.eventRepositoryProvider.get());
          case 67:
            return new catalog.CatalogViewModel((Executor) appComponentImpl.executorProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(),
                appComponentImpl.directoryItemRepository());
          case 68:
            return new app.reaction.ui.ReactionsViewModel((config.ConfigUpdater) appComponentImpl.configUpdaterProvider.get(),
                (config.ConfigRepository) appComponentImpl.configRepositoryProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), viewModelComponentImpl.stringMapper(),
                (com.calvinor.android.analytics.domain.AnalyticsUseCase) appComponentImpl.analyticsUseCaseProvider.get(),
                appComponentImpl.permissionChecker(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (Executor) appComponentImpl.executorProvider.get(), appComponentImpl.reactionMapper(),
                appComponentImpl.reactionFormatter());
          case 69:
            return new preferences.PreferencesViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(
                    AppComponentImpl.getApplicationContextModule(appComponentImpl)),
                (config.ConfigRepository) appComponentImpl.configRepositoryProvider.get(),
                (config.ConfigUpdater) appComponentImpl.configUpdaterProvider.get(),
                (core.Environment) appComponentImpl.environmentProvider.get(), viewModelComponentImpl.stringMapper(),
                (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                (Executor) appComponentImpl.executorProvider.get());
          case 70:
            // The casts rely on ids 71 to 78 returning exactly these types. The string values and
            // the two flags come from the SavedStateHandle given to the builder, so the screen's
            // arguments must contain them.
            return new webpages.compose.WebpagesViewModel((analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get(),
                viewModelComponentImpl.currentUserRepository(), appComponentImpl.permissionChecker(),
                (Executor) appComponentImpl.executorProvider.get(),
                (common.WebPageConfig) viewModelComponentImpl.webPageConfigProvider.get(),
                (String) viewModelComponentImpl.urlProvider.get(), (String) viewModelComponentImpl.titleProvider.get(),
                (String) viewModelComponentImpl.instanceIdProvider.get(),
                (String) viewModelComponentImpl.contentIdProvider.get(),
                (String) viewModelComponentImpl.localeProvider.get(),
                (Boolean) viewModelComponentImpl.showToolbarProvider.get(),
                (Boolean) viewModelComponentImpl.isExternalProvider.get());
          case 71:
            // Ids 71 to 78 all read the WebPageArgs and SavedStateHandle held by this component.
            // Each view-model component therefore sees only the arguments of the screen that
            // created it.
            return webpage.WebPageArgsFactory.create(ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl),
                ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
          case 72:
            return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                .provideUrl(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
          case 73:
            return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                .provideTitle(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
          case 74:
            return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                .provideInstanceId(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
          case 75:
            return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                .provideContentId(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
          case 76:
            return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                .provideLocale(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
          case 77:
            return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                .provideShowToolbar(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
          case 78:
            return ViewModelComponentImpl.getWebPageArgs(viewModelComponentImpl)
                .provideIsExternal(ViewModelComponentImpl.getSavedStateHandle(viewModelComponentImpl));
          case 79:
            return com.calvinor.android.features.contentlegacy.ContentRefresherProvider.provide(
                appComponentImpl.legacyContentRepository());
          default:
            // An unmapped id is a wiring error, not a runtime condition, so it is thrown as an
            // AssertionError.
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-scoped bindings and member injection for specific activities. App-level services come
   * from appComponentImpl; pickers, launchers and assisted view-model factories come from this
   * component's providers.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {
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
    private final ActivityComponentImpl activityComponentImpl = this;
    private final AppComponentImpl appComponentImpl;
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
          (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get());
      app.base2.BaseActivityInjector.injectEnvironment(activity, (core.Environment) appComponentImpl.environmentProvider.get());
      app.base2.BaseActivityInjector.injectCacheHandler(activity, appComponentImpl.cacheHandler());
      app.base2.BaseActivityInjector.injectErrorReporter(activity,
          (app.logging2.ErrorReporter) appComponentImpl.errorReporterProvider.get());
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
          (core.Environment) appComponentImpl.environmentProvider.get());
      app.base2.BaseComponentActivityInjector.injectErrorReporter(activity,
          (app.logging2.ErrorReporter) appComponentImpl.errorReporterProvider.get());
      spaceabout.SpaceAboutBinder.setAnalyticsListener(activity,
          (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get());
      return activity;
    }

    /**
     * Same base injection as AdditionalInfoActivity, plus the language provider.
     */
    private AppDirectoryActivity injectAppDirectoryActivity(AppDirectoryActivity activity) {
      app.base2.BaseActivityInjector.injectAnalyticsListener(activity,
          (analytics3.AnalyticsListener) appComponentImpl.analyticsListenerProvider.get());
      app.base2.BaseActivityInjector.injectEnvironment(activity, (core.Environment) appComponentImpl.environmentProvider.get());
      app.base2.BaseActivityInjector.injectCacheHandler(activity, appComponentImpl.cacheHandler());
      app.base2.BaseActivityInjector.injectErrorReporter(activity,
          (app.logging2.ErrorReporter) appComponentImpl.errorReporterProvider.get());
      appdirectory.AppDirectoryActivityBinder.setLanguageProvider(activity,
          (app.helpers.LanguageProvider) appComponentImpl.languageProvider.get());
      return activity;
    }

    /**
     * The four assisted factories come from activity-scoped providers. The activity then creates
     * its view models with runtime arguments instead of through the view-model component.
     */
    private SpaceDetailsActivity injectSpaceDetailsActivity(SpaceDetailsActivity activity) {
      app.base2.BaseComponentActivityInjector.injectEnvironment(activity,
          (core.Environment) appComponentImpl.environmentProvider.get());
      app.base2.BaseComponentActivityInjector.injectErrorReporter(activity,
          (app.logging2.ErrorReporter) appComponentImpl.errorReporterProvider.get());
      spacedetails.SpaceDetailsActivityBinder.setViewModelFactory(activity,
          (spacedetails.SpaceDetailsViewModel.AssistedFactory) spaceDetailsViewModelFactoryProvider.get());
      spacedetails.SpaceDetailsActivityBinder.setSolroBexFactory(activity,
          (gallabex.SolroBexViewModel.AssistedFactory) solroBexViewModelFactoryProvider.get());
      spacedetails.SpaceDetailsActivityBinder.setDocumentsFactory(activity,
          (documents.DocumentsViewModel.AssistedFactory) documentsViewModelFactoryProvider.get());
      spacedetails.SpaceDetailsActivityBinder.setPixelPerfectFactory(activity,
          (pixelperfect.PixelPerfectViewModel.AssistedFactory) pixelPerfectViewModelFactoryProvider.get());
      spacedetails.SpaceDetailsActivityBinder.setCalviNorIntents(activity,
          (app.links.CalviNorIntents) calviNorIntentsProvider.get());
      spacedetails.SpaceDetailsActivityBinder.setLinkResolver(activity,
          (app.deeplink2.LinkResolver) appComponentImpl.linkResolverProvider.get());
      spacedetails.SpaceDetailsActivityBinder.setConfig(activity, appComponentImpl.mobileConfigurationSource());
      return activity;
    }
  }
}
