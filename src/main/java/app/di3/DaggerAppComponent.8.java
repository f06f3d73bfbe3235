package app.di3;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import com.calvinor.android.features.app.directory.AppDirectoryEntryFragment;
import com.calvinor.android.features.app.directory.AppDirectoryFragment;
import com.calvinor.android.features.attachment.CategoryListFragment;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsFragment;
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;
import com.calvinor.android.features.contentlegacy.WidgetLinkListFragment;
import com.calvinor.android.features.contentlegacy.WidgetUserListFragment;
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity;
import com.calvinor.android.features.valdenor.screen.ValdeNorActivity;
import com.calvinor.android.features.settings.ui.main.SettingsActivity;
import com.calvinor.android.features.shortcut.ManageShortcutsActivity;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class DaggerAppComponent {

  /**
   * Builds the retained component for one activity lifetime. The holder must be set through a()
   * before build(), and the component always receives the same AppComponentImpl this builder was
   * created with.
   */
  private static final class ActivityRetainedComponentBuilder implements cu0.b_2 {
    private eu0.h_2 savedStateHandleHolder;

    private final AppComponentImpl appComponent;

    private ActivityRetainedComponentBuilder(AppComponentImpl app) {
      this.appComponent = app;
    }

    @Override
    public ActivityRetainedComponent build() {
      // The holder is checked against its type before the component exists, so the component is
      // never constructed with a holder that was never set.
      hu0.c_2.a(savedStateHandleHolder, eu0.h_2.class);
      return new ActivityRetainedComponentImpl(appComponent, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilder a(eu0.h_2 holder) {
      // The builder keeps only the last holder it was given. Calling a() twice replaces the first
      // one.
      this.savedStateHandleHolder = hu0.c_2.b(holder);
      return this;
    }
  }

  /**
   * Builds one activity component. Every activity component from this builder shares the retained
   * component passed in, which is how state outlives the activity.
   */
  private static final class ActivityComponentBuilder implements cu0.a_2 {
    private Activity activity;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private ActivityComponentBuilder(AppComponentImpl app, ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.appComponent = app;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilder a(Activity arg0) {
      this.activity = hu0.c_2.b(arg0);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // The activity is checked before construction. build() therefore only works after a() has
      // supplied an activity.
      hu0.c_2.a(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a view-model component. Both the store owner and the dependencies must be supplied
   * through a() and b() before build().
   */
  private static final class ViewModelComponentBuilder implements cu0.e_2 {
    private androidx.lifecycle.q0_2 viewModelStoreOwner;

    private yt0.c_2 dependencies;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private ViewModelComponentBuilder(AppComponentImpl app, ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.appComponent = app;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelComponent build() {
      // Both inputs are checked in turn, so leaving out either one stops build() before any
      // component is created.
      hu0.c_2.a(viewModelStoreOwner, androidx.lifecycle.q0_2.class);
      hu0.c_2.a(dependencies, yt0.c_2.class);
      // A new SharedFlowFactory and WebPageArgs are created on each build. Two view-model
      // components never share these instances.
      return new ViewModelComponentImpl(appComponent, activityRetainedCImpl, new app.flow.SharedFlowFactory(),
          new app.webpages.WebPageArgs(), viewModelStoreOwner, dependencies);
    }

    @Override
    public ViewModelComponentBuilder a(androidx.lifecycle.q0_2 viewModelStoreOwner) {
      this.viewModelStoreOwner = hu0.c_2.b(viewModelStoreOwner);
      return this;
    }

    @Override
    public ViewModelComponentBuilder b(yt0.c_2 dependencies) {
      this.dependencies = hu0.c_2.b(dependencies);
      return this;
    }
  }

  /**
   * Builds a service component bound to the one Service passed to a(), which must be called before
   * build().
   */
  private static final class ServiceComponentBuilder implements cu0.d_2 {
    private Service service;

    private final AppComponentImpl appComponent;

    private ServiceComponentBuilder(AppComponentImpl app) {
      this.appComponent = app;
    }

    @Override
    public ServiceComponent build() {
      hu0.c_2.a(service, Service.class);
      return new ServiceComponentImpl(appComponent, service);
    }

    @Override
    public ServiceComponentBuilder a(Service arg0) {
      this.service = hu0.c_2.b(arg0);
      return this;
    }
  }

  /**
   * Per-fragment graph. It reaches app-wide bindings through appComponent and activity-scoped ones
   * through activityCImpl.
   */
  private static final class FragmentComponentImpl extends FragmentComponent {
    hu0.d_2 firstFragmentProvider;

    hu0.d_2 secondFragmentProvider;

    hu0.d_2 thirdFragmentProvider;

    hu0.d_2 fourthFragmentProvider;

    hu0.d_2 fifthFragmentProvider;

    hu0.d_2 sixthFragmentProvider;

    hu0.d_2 seventhFragmentProvider;

    hu0.d_2 eighthFragmentProvider;

    hu0.d_2 ninthFragmentProvider;

    hu0.d_2 tenthFragmentProvider;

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
    private AppDirectoryEntryFragment injectAppDirectoryEntryFragment(AppDirectoryEntryFragment instance) {
      app.directory6.AppDirectoryEntryInjector.setLanguageProvider(instance, (app.helpers.LanguageProvider) appComponent.accountProvider.get());
      app.directory6.AppDirectoryEntryInjector.setTrackingManager(instance, (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get());
      app.directory6.AppDirectoryEntryInjector.setImageLoader(instance, (o9.ImageLoader) appComponent.imageLoaderProvider.get());
      app.directory6.AppDirectoryEntryInjector.setCalviNorIntents(instance, (app.links.CalviNorIntents) activityCImpl.commonProvider.get());
      return instance;
    }

    private WidgetLinkListFragment injectWidgetLinkListFragment(WidgetLinkListFragment instance) {
      com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.setStringResolver(instance, (app.helpers.LanguageProvider) appComponent.accountProvider.get());
      com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.setImageLoader(instance, (o9.ImageLoader) appComponent.imageLoaderProvider.get());
      // createLegacyDatabase() is called on every injection, so each fragment gets its own factory
      // rather than a shared one.
      com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.setViewModelFactory(instance, appComponent.createLegacyDatabase());
      com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.setTrackingManager(instance, (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get());
      com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector.setCalviNorIntents(instance, (app.links.CalviNorIntents) activityCImpl.commonProvider.get());
      return instance;
    }

    private AppDirectoryFragment injectAppDirectoryFragment(AppDirectoryFragment instance) {
      app.directory6.AppDirectoryInjector.setTrackingManager(instance, (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get());
      app.directory6.AppDirectoryInjector.setLanguageProvider(instance, (app.helpers.LanguageProvider) appComponent.accountProvider.get());
      return instance;
    }

    private WidgetUserListFragment injectWidgetUserListFragment(WidgetUserListFragment instance) {
      com.calvinor.android.features.contentlegacy.WidgetUserListFragmentInjector.setStringResolver(instance, (app.helpers.LanguageProvider) appComponent.accountProvider.get());
      // A fresh value from createAttachmentDownloader() is built for every fragment injected.
      com.calvinor.android.features.contentlegacy.WidgetUserListFragmentInjector.setViewModelFactory(instance, appComponent.createAttachmentDownloader());
      com.calvinor.android.features.contentlegacy.WidgetUserListFragmentInjector.setAnalyticsTracker(instance, (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get());
      return instance;
    }

    private CategoryListFragment injectCategoryListFragment(CategoryListFragment instance) {
      com.calvinor.android.features.attachment.CategoryListFragmentMembersInjector.injectTrackingManager(instance, (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get());
      // A new view-model factory is created per injection, while the tracking manager comes from
      // the app-level provider.
      com.calvinor.android.features.attachment.CategoryListFragmentMembersInjector.injectViewModelFactory(instance, appComponent.createCategoryViewModelFactory());
      return instance;
    }

    private ChatChannelGroupSettingsFragment injectChatChannelGroupSettingsFragment(
        ChatChannelGroupSettingsFragment instance) {
      // Only the AppContextProvider is injected here. It is read from the app component's
      // contextProvider each time.
      injectors.ChatSettingsFragmentBinder.setSettingsDependency(instance, (app.account2.AppContextProvider) appComponent.contextProvider.get());
      return instance;
    }
  }

  /**
   * Component that lives across configuration changes of one activity. It owns a single provider,
   * created in initialize().
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    hu0.d_2 provideProvider;

    /**
     * Self reference handed to the switching provider, so the provider resolves through this exact
     * retained component.
     */
    private final ActivityRetainedComponentImpl activityRetainedCImpl = this;

    private final AppComponentImpl appComponent;

    ActivityRetainedComponentImpl(AppComponentImpl app, eu0.h_2 moduleParam) {
      this.appComponent = app;

      // Called after appComponent is assigned, because the SwitchingProvider created there
      // captures appComponent.
      initialize(moduleParam);

    }

    private void initialize(eu0.h_2 moduleParam) {
      // The raw switching provider is wrapped by hu0.a_2.b before it is stored. Callers of b()
      // only ever see the wrapped provider.
      this.provideProvider = hu0.a_2.b(new SwitchingProvider(appComponent, activityRetainedCImpl, 0));
    }

    @Override
    public cu0.a_2 a() {
      // Each call returns a new builder, but all of them share this retained component.
      return new ActivityComponentBuilder(appComponent, activityRetainedCImpl);
    }

    @Override
    public yt0.a_2 b() {
      // The cast assumes the provider built in initialize() yields a yt0.a_2.
      return (yt0.a_2) provideProvider.get();
    }

    /**
     * Only id 0 is valid. Any other id ends in an AssertionError, so adding a binding means adding
     * both a case here and a provider with the new id.
     */
    private static final class SwitchingProvider implements hu0.d_2 {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl app, ActivityRetainedComponentImpl activityRetainedCImpl, int id) {
        this.appComponent = app;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        // Guards against a provider constructed with an id that has no binding, so such a provider
        // fails loudly instead of returning a wrong object.
        if (id != 0) {
          throw new AssertionError(id);
        }
        return eu0.c_2.a();
      }
    }
  }

  /**
   * Activity-scoped graph. The create* methods build new objects on every call, while the
   * *Provider fields hold the bindings this component owns.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {
    hu0.d_2 dispatcherProvider;

    hu0.d_2 analyticsProvider;

    hu0.d_2 activityRepositoryProvider;

    hu0.d_2 scopedActivityProvider;

    hu0.d_2 cachedActivityProvider;

    /**
     * Self reference passed to ActivitySwitchingProvider, so view-model factories can reach
     * activity-scoped providers.
     */
    private final ActivityComponentImpl activityCImpl = this;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Builds a new CommentRepository on each call. Every caller, such as the PostDetailsViewModel
     * factory, gets its own instance with fresh stores.
     */
    app.comment2.CommentRepository createReminderDependencies() {
      return new app.comment2.CommentRepository(appComponent.createVoteStore(), appComponent.createReferenceStore(),
          appComponent.createPermissionProvider(), appComponent.createAttachmentRepository(),
          appComponent.createOpenHelper(), (app.helpers.CredentialsManager) appComponent.credentialsProvider.get());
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
      return new app.content2.ContentRepository(appComponent.createInstanceProviderI(), appComponent.createInstanceProviderH(),
          appComponent.createPermissionProvider(), (gs.AttachmentDataSource) appComponent.attachmentDataProvider.get(),
          appComponent.createAttachmentRepository(), appComponent.createEventService(),
          (app.account2.SettingsStore) appComponent.settingsProvider.get(), appComponent.createOpenHelper(),
          (app.helpers.CredentialsManager) appComponent.credentialsProvider.get());
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    /**
     * Builds new SettingsDependencies per call. The vote and channel repositories are created
     * fresh each time.
     */
    repository.SettingsDependencies createSettingsDependencies() {
      return new repository.SettingsDependencies((app.helpers.CredentialsManager) appComponent.credentialsProvider.get(),
          (app.account2.AppContextProvider) appComponent.contextProvider.get(), appComponent.createVoteRepository(),
          appComponent.createChannelRepository());
    }

    @Override
    public void inject(EnrollmentItemDetailsActivity activity) {
      injectEnrollmentItemDetailsActivity(activity);
    }

    /**
     * Builds new SyncDependencies per call. Several view-model factories call this separately, so
     * they never share one instance.
     */
    app.media3.SyncDependencies createSyncDependencies() {
      return new app.media3.SyncDependencies(appComponent.createTimeProvider(), appComponent.createBackupStore(),
          (app.account2.SettingsStore) appComponent.settingsProvider.get(),
          (jg0.DatabaseTaskHandler) appComponent.databaseTaskHandlerProvider.get());
    }

    @Override
    public void inject(ContentDetailsActivity activity) {
      injectContentDetailsActivity(activity);
    }

    // Keys of the view models of this activity, each mapped to the value of its key module.
    public Map createViewModelFactories() {
      // Every isEnabled() call runs each time this method runs, so the map reflects flag values at
      // call time, not at component creation.
      return hu0.b_2.a(eh.y_2.b(69)
          .f(info.InfoTagsAlt.TAG, info.AlwaysEnabled.isEnabled())
          .f(app.directory6.AppDirectoryTag.TAG, app.directory6.AppDirectoryFeature.isEnabled())
          .f(im.ImageTag.TAG, im.ImageFeature.isEnabled())
          .f(app.auth.inject.LoginTags.TAG, app.auth.inject.BooleanFlags.isEnabled())
          .f(app.documentlist.AttachmentFragmentKey.NAME, app.documentlist.UploadFeatureFlag.isEnabled())
          .f(app.documentlist.DocumentFragmentTag.TAG, app.documentlist.LinkFeatureFlag.isEnabled())
          .f(injectors.ChatGroupLogTag.LOG_TAG, injectors.ChatFeatureFlags.isEnabled())
          .f(chat.channel.list.ChatListTag.TAG, chat.channel.list.ChatListFeature.isEnabled())
          .f(app.chatselect.ChatSelectTag.TAG, app.chatselect.ChatSelectFeature.isEnabled())
          .f(app.spaces2.SpacesTag.TAG, app.spaces2.SpacesFeature.isEnabled())
          .f(app.spaces2.SpacesOtherTag.TAG, app.spaces2.SpacesOtherFeature.isEnabled())
          .f(community.CommunityTag.TAG, community.CommunityFeature.isEnabled())
          .f(app.connector.ui.ConnectorTag.TAG, app.connector.ui.ConnectorFeature.isEnabled())
          .f(app.features.legacy.ClassNameRefEight.className, app.features.legacy.WidgetUserListFeature.isEnabled())
          .f(app.content3.ContentTagHolder.tag, app.content3.AlwaysEnabledContent.isEnabled())
          .f(app.config4.ScreenTags.TAG, app.config4.FeatureFlags.isEnabled())
          .f(app.chat.ui.ChatUiTag.TAG, app.chat.ui.ChatUiFeature.isEnabled())
          .f(app.documentlist.PreviewTag.TAG, app.documentlist.DocumentFeatureFlag.isEnabled())
          .f(tx.TxTag.TAG, tx.TxFeature.isEnabled())
          .f(zx.ZxTag.TAG, zx.ZxFeature.isEnabled())
          .f(app.home.viewmodel.HomeViewModelTag.TAG, app.home.viewmodel.HomeViewModelFeature.isEnabled())
          .f(app.feed3.FeedTagHolder.tag, app.feed3.AlwaysEnabledFeed.isEnabled())
          .f(app.documentlist.PickerTag.TAG, app.documentlist.PickerFeatureFlag.isEnabled())
          .f(app.helpcenter.ScreenLogTag.TAG, app.helpcenter.ScreenLogFeature.isEnabled())
          .f(qt.QtTag.TAG, qt.QtFeature.isEnabled())
          .f(app.home.tabs.HomeTabsTag.TAG, app.home.tabs.HomeTabsFeature.isEnabled())
          .f(du.DuTag.TAG, du.DuFeature.isEnabled())
          .f(gx.GxTag.TAG, gx.GxFeature.isEnabled())
          .f(app.journey2.JourneyRouteKey.key, app.journey2.JourneyFeatureFlags.isEnabled())
          .f(wy.WyTag.TAG, wy.WyFeature.isEnabled())
          .f(cyberex.list.CybeRexTag.TAG, cyberex.list.CybeRexFeature.isEnabled())
          .f(kz.KzTag.TAG, kz.KzFeature.isEnabled())
          .f(ralletec.ui.list.RalleTecTag.TAG, ralletec.ui.list.RalleTecFeature.isEnabled())
          .f(yz.YzTag.TAG, yz.YzFeature.isEnabled())
          .f(dz.DzTag.TAG, dz.DzFeature.isEnabled())
          .f(chat.viewmodel.ChatViewModelTag.TAG, chat.viewmodel.ChatViewModelFeature.isEnabled())
          .f(shortcut.ui.ShortcutTag.TAG, shortcut.ui.ShortcutFeature.isEnabled())
          .f(q10.Q10Tag.TAG, q10.Q10Feature.isEnabled())
          .f(notification.viewmodel.NotificationViewModelTag.TAG, notification.viewmodel.NotificationViewModelFeature.isEnabled())
          .f(r60.R60Tag.TAG, r60.R60Feature.isEnabled())
          .f(app.community.feed.CommunityFeedTag.TAG, app.community.feed.CommunityFeedFeature.isEnabled())
          .f(post.PostTag.TAG, post.PostFeature.isEnabled())
          .f(app.preferredlang.PreferredLanguageRouter.ROUTE, app.preferredlang.PreferredLanguageFeatures.isEnabled())
          .f(s40.S40Tag.TAG, s40.S40Feature.isEnabled())
          .f(f50.F50Tag.TAG, f50.F50Feature.isEnabled())
          .f(x40.X40Tag.TAG, x40.X40Feature.isEnabled())
          .f(app.features.legacy.ClassNameRefTwo.className, app.features.legacy.ContentDetailsFeature.isEnabled())
          .f(n30.N30Tag.TAG, n30.N30Feature.isEnabled())
          .f(n30.N30OtherTag.TAG, n30.N30OtherFeature.isEnabled())
          .f(s50.S50Tag.TAG, s50.S50Feature.isEnabled())
          .f(app.search2.SearchChannelRouteKey.key, app.search2.SearchChannelFeatureFlags.isEnabled())
          .f(ea0.EaTag.TAG, ea0.EaFeature.isEnabled())
          .f(search.screen.SearchScreenTag.TAG, search.screen.SearchScreenFeature.isEnabled())
          .f(b80.B80Tag.TAG, b80.B80Feature.isEnabled())
          .f(garrilio.dashboard.SocialTag.TAG, garrilio.dashboard.SocialFeature.isEnabled())
          .f(f80.F80Tag.TAG, f80.F80Feature.isEnabled())
          .f(sharer.SharerTag.TAG, sharer.SharerFeature.isEnabled())
          .f(m80.M80Tag.TAG, m80.M80Feature.isEnabled())
          .f(app.features.legacy.ClassNameRefFour.className, app.features.legacy.WidgetLinkFeature.isEnabled())
          .f(app.features.legacy.ClassNameRefTen.className, app.features.legacy.WidgetContentFeature.isEnabled())
          .f(oe0.Oe0Tag.TAG, oe0.Oe0Feature.isEnabled())
          .f(app.owner.viewmodel.OwnerViewModelTag.TAG, app.owner.viewmodel.OwnerViewModelFeature.isEnabled())
          .f(m70.M70Tag.TAG, m70.M70Feature.isEnabled())
          .f(userdirectory.profile.UserDirectoryTag.TAG, userdirectory.profile.UserDirectoryFeature.isEnabled())
          .f(app.reaction.ui.ReactionTag.TAG, app.reaction.ui.ReactionFeature.isEnabled())
          .f(app.video.details.OtherTagHolder.screenTag, app.video.details.OtherScreenFeature.isEnabled())
          .f(video.VideoTag.TAG, video.VideoFeature.isEnabled())
          .f(webpages.compose.WebPagesTag.TAG, webpages.compose.WebPagesFeature.isEnabled())
          .f(app.features.legacy.ClassNameRefSix.className, app.features.legacy.StreamListFeature.isEnabled()).a());
    }

    @Override
    public void inject(ValdeNorActivity activity) {
      injectValdeNorActivity(activity);
    }

    // Creates the binding selected by id.
    private static final class ActivitySwitchingProvider implements hu0.d_2 {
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
            return new renneza.ui.InfoTabsViewModel.Factory() {
              @Override
              public renneza.ui.InfoTabsViewModel create(kw.ScreenArguments arguments) {
                return new renneza.ui.InfoTabsViewModel((analytics3.TrackingManager) appComponent.analyticsListenerProvider.get(),
                    (Executor) appComponent.executorServiceProvider.get(), arguments);
              }
            };
          case 1:
            return new valreza.ui.AppDirectoryViewModel.Factory() {
              @Override
              public valreza.ui.AppDirectoryViewModel create(kw.ScreenArguments arguments, bx.DirectoryEntry entry) {
                return new valreza.ui.AppDirectoryViewModel((app.account2.Environment) appComponent.environmentProvider.get(),
                    appComponent.createReferenceResolver(), activityCImpl.createFeedRepository(),
                    activityCImpl.createSessionProvider(), activityCImpl.createHistoryRepository(),
                    (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get(),
                    (app.helpers.LocaleProvider) appComponent.localeProvider.get(),
                    (Executor) appComponent.executorServiceProvider.get(), arguments, entry);
              }
            };
          case 2:
            return new lw.ViewerViewModel.Factory() {
              @Override
              public lw.ViewerViewModel create(kw.ScreenArguments arguments) {
                return new lw.ViewerViewModel(activityCImpl.createFeedRepository(),
                    (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get(),
                    (Executor) appComponent.executorServiceProvider.get(), arguments);
              }
            };
          // Reads dispatcherProvider and analyticsProvider from this activity component. These
          // must be set before this id is requested.
          case 3:
            return AuthenticationFactory.provide(AppComponentImpl.getAuthenticationModule(appComponent),
                (app.media3.Dispatcher) activityCImpl.dispatcherProvider.get(),
                (app.media3.AnalyticsHelper) activityCImpl.analyticsProvider.get(),
                (app.media3.FileStore) appComponent.fileProvider.get());
          case 4:
            // Ids 4, 5, 9 and 11 all go through the cache module with the attachment source and
            // settings. They differ only in the factory method, and id 11 also takes the context
            // provider.
            return app.di2.TrackerFactory.provideTracker(AppComponentImpl.getCacheModule(appComponent),
                (gs.AttachmentDataSource) appComponent.attachmentDataProvider.get(),
                (app.account2.SettingsStore) appComponent.settingsProvider.get());
          case 5:
            return app.di2.StickerContentFactory.provideContent(AppComponentImpl.getCacheModule(appComponent),
                (gs.AttachmentDataSource) appComponent.attachmentDataProvider.get(),
                (app.account2.SettingsStore) appComponent.settingsProvider.get());
          case 6:
            return new app.enrollmentlist.GroupChannelsViewModel.Factory() {
              @Override
              public app.enrollmentlist.GroupChannelsViewModel create(e81.EntityKey key) {
                return new app.enrollmentlist.GroupChannelsViewModel((app.journeys.data.JourneysRepository) appComponent.journeysRepositoryProvider.get(),
                    (app.account2.Environment) appComponent.environmentProvider.get(),
                    (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get(),
                    (app.helpers.CredentialsManager) appComponent.credentialsProvider.get(),
                    (Executor) appComponent.executorServiceProvider.get(), key);
              }
            };
          case 7:
            return new assignmentlist.EventsViewModel.Factory() {
              @Override
              public assignmentlist.EventsViewModel create(e81.EntityKey key) {
                return new assignmentlist.EventsViewModel((app.journeys.data.JourneysRepository) appComponent.journeysRepositoryProvider.get(),
                    (app.media3.DataRepository) appComponent.repositoryProvider.get(),
                    (app.account2.Environment) appComponent.environmentProvider.get(),
                    (app.helpers.LocaleProvider) appComponent.localeProvider.get(),
                    (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get(),
                    (app.helpers.CredentialsManager) appComponent.credentialsProvider.get(),
                    (Executor) appComponent.executorServiceProvider.get(), key);
              }
            };
          case 8:
            // This factory builds the largest dependency set. Every create* call here, on both the
            // app and activity components, yields new objects for each PostDetailsViewModel.
            return new com.calvinor.android.features.post.ui.details.PostDetailsViewModel.Factory() {
              @Override
              public com.calvinor.android.features.post.ui.details.PostDetailsViewModel create(e30.PostReference post) {
                return new com.calvinor.android.features.post.ui.details.PostDetailsViewModel(
                    (Executor) appComponent.executorServiceProvider.get(),
                    (app.account2.Environment) appComponent.environmentProvider.get(), activityCImpl.createSearchRepository(),
                    (app.feed5.FeedRepository) appComponent.feedRepositoryProvider.get(), appComponent.createBusProvider(),
                    appComponent.createCacheProvider(), appComponent.createWorkerFactory(),
                    appComponent.createUploadProvider(), appComponent.createMessageProvider(),
                    appComponent.createSettingsSource(), activityCImpl.createReminderDependencies(),
                    activityCImpl.createHistoryRepository(), activityCImpl.createFirebaseHelper(),
                    activityCImpl.createSettingsDependencies(),
                    (app.event.status.EventStatusStore) appComponent.eventStatusStoreProvider.get(),
                    appComponent.createMediaDownloader(), activityCImpl.createSyncDependencies(),
                    appComponent.createTagRepository(),
                    app.module.PreferencesFactory.provide(AppComponentImpl.getPreferencesModule(appComponent)),
                    (app.account2.SettingsStore) appComponent.settingsProvider.get(),
                    (app.deeplink2.LinkResolver) appComponent.linkResolverProvider.get(),
                    (app.helpers.LanguageProvider) appComponent.accountProvider.get(),
                    (app.media3.TextTransformer) appComponent.textTransformProvider.get(),
                    (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get(),
                    appComponent.createDeviceProvider(), (app.helpers.LocaleProvider) appComponent.localeProvider.get(),
                    (app.datetime.DateTimeFormatter) appComponent.dateTimeFormatterProvider.get(),
                    (app.player2.StringMapper) appComponent.stringMapperProvider.get(),
                    (app.media3.Dispatcher) activityCImpl.dispatcherProvider.get(),
                    (app.media3.AnalyticsHelper) activityCImpl.analyticsProvider.get(),
                    appComponent.createNotificationService(), appComponent.createEventTracker(),
                    appComponent.createOpenHelper(), post);
              }
            };
          case 9:
            return app.di2.CommentsContentFactory.provideShare(AppComponentImpl.getCacheModule(appComponent),
                (gs.AttachmentDataSource) appComponent.attachmentDataProvider.get(),
                (app.account2.SettingsStore) appComponent.settingsProvider.get());
          case 10:
            return new spacedetails.SearchChannelViewModel.Factory() {
              @Override
              public spacedetails.SearchChannelViewModel create(kw.ScreenArguments arguments) {
                // Mixes app-level providers with the activity-scoped activityRepositoryProvider
                // and dispatcherProvider, so this view model is tied to the activity that created
                // it.
                return new spacedetails.SearchChannelViewModel((Executor) appComponent.executorServiceProvider.get(),
                    (app.account2.Environment) appComponent.environmentProvider.get(),
                    (app.feed5.FeedRepository) appComponent.feedRepositoryProvider.get(), appComponent.createOwnerTask(),
                    (app.deeplink2.LinkResolver) appComponent.linkResolverProvider.get(),
                    (app.media3.ActivityRepository) activityCImpl.activityRepositoryProvider.get(),
                    (app.media3.Dispatcher) activityCImpl.dispatcherProvider.get(),
                    app.module.PreferencesFactory.provide(AppComponentImpl.getPreferencesModule(appComponent)),
                    (analytics3.TrackingManager) appComponent.analyticsListenerProvider.get(), arguments);
              }
            };
          case 11:
            return app.di2.BookmarkContentFactory.provideBookmark(AppComponentImpl.getCacheModule(appComponent),
                (app.account2.AppContextProvider) appComponent.contextProvider.get(),
                (gs.AttachmentDataSource) appComponent.attachmentDataProvider.get(),
                (app.account2.SettingsStore) appComponent.settingsProvider.get());
          case 12:
            return new gallabex.SearchChatViewModel.Factory() {
              @Override
              public gallabex.SearchChatViewModel create(e81.EntityContext context, e81.EntityKey key) {
                return new gallabex.SearchChatViewModel((analytics3.TrackingManager) appComponent.analyticsListenerProvider.get(),
                    (Executor) appComponent.executorServiceProvider.get(),
                    (app.helpers.LocaleProvider) appComponent.localeProvider.get(),
                    (app.datetime.DateTimeFormatter) appComponent.dateTimeFormatterProvider.get(),
                    (app.media3.TextTransformer) appComponent.textTransformProvider.get(),
                    (app.player2.StringMapper) appComponent.stringMapperProvider.get(),
                    (app.media3.FileStore) appComponent.fileProvider.get(), appComponent.createDeviceProvider(),
                    (app.account2.Environment) appComponent.environmentProvider.get(), appComponent.createOwnerTask(),
                    (app.feed5.FeedRepository) appComponent.feedRepositoryProvider.get(),
                    activityCImpl.createSyncDependencies(), activityCImpl.createSettingsDependencies(),
                    (app.event.status.EventStatusStore) appComponent.eventStatusStoreProvider.get(),
                    appComponent.createSettingsSource(), (app.helpers.LanguageProvider) appComponent.accountProvider.get(),
                    (app.community4.CommunityProvider) appComponent.communityProvider.get(),
                    (app.media3.Dispatcher) activityCImpl.dispatcherProvider.get(),
                    (app.media3.AnalyticsHelper) activityCImpl.analyticsProvider.get(),
                    (app.deeplink2.LinkResolver) appComponent.linkResolverProvider.get(),
                    appComponent.createNotificationService(), appComponent.createEventTracker(),
                    appComponent.createOpenHelper(), context, key);
              }
            };
          case 13:
            return new g90.CreateGroupChannelViewModel.Factory() {
              @Override
              public g90.CreateGroupChannelViewModel create(e81.EntityContext context, e81.EntityKey key) {
                return new g90.CreateGroupChannelViewModel(appComponent.createSessionStore(),
                    (app.account2.Environment) appComponent.environmentProvider.get(), activityCImpl.createSyncDependencies(),
                    (app.helpers.LanguageProvider) appComponent.accountProvider.get(),
                    (app.media3.TextTransformer) appComponent.textTransformProvider.get(),
                    (Executor) appComponent.executorServiceProvider.get(),
                    (app.datetime.DateTimeFormatter) appComponent.dateTimeFormatterProvider.get(), context, key);
              }
            };
          case 14:
            return new cb0.CommentsViewModel.Factory() {
              @Override
              public cb0.CommentsViewModel create(e81.EntityContext context, e81.EntityKey key, boolean enabled) {
                return new cb0.CommentsViewModel((Executor) appComponent.executorServiceProvider.get(), context, key,
                    enabled, (app.account2.Environment) appComponent.environmentProvider.get(),
                    activityCImpl.createSyncDependencies(), appComponent.createReceiverProvider(),
                    activityCImpl.createCalendarDependencies(), new app.effect.ListItemMapper(),
                    appComponent.createCacheRepository(), (app.media3.TextTransformer) appComponent.textTransformProvider.get(),
                    (app.media3.AnalyticsHelper) activityCImpl.analyticsProvider.get(),
                    (app.helpers.LanguageProvider) appComponent.accountProvider.get(),
                    (app.deeplink2.LinkResolver) appComponent.linkResolverProvider.get(),
                    appComponent.createWebViewDataSource(), appComponent.createNotificationService());
              }
            };
          default:
            // Unknown ids fail at lookup time instead of returning null.
            throw new AssertionError(id);
        }
      }
    }
  }
}
