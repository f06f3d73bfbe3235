package app.di3;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import telbetro.TelbeTroViewModel;
import analytics3.AnalyticsListener;
import attachments.AttachmentData;
import builders.DiBuilderFactory;
import homepage.calltoaction.CallToActionViewModel;
import app.calltoaction.section.CallToActionData;
import com.calvinor.android.features.stream.screen.contentlist.ContentListViewModel;
import contentsection.ContentViewModel;
import core.AppContext;
import core.Environment;
import core.Settings;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import app.di3.ActivityRetainedComponentBuilder;
import app.di.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.deeplink2.LinkResolver;
import eventbus.EventBusProvider_ProvideEventBusFactory;
import files.FileRepository;
import flow.BlockFeedFlow;
import flow.ErrorFlow;
import java.util.concurrent.Executor;
import locale.LocaleSettings;
import navigation.NavigationStore;
import navigationscreen.NavigationViewModel;
import auth.otp.OtpRepository;
import otpscreen.OtpViewModel;
import app.result7.ValdeNorRepository;
import app.pelvedex.ValdeNorSectionViewModel;
import player.PlayerViewModel;
import preferences.Preferences;
import app.flow.SharedFlowFactory;
import spacedetails.SpaceDetailsPresenter;
import timestamp.TimestampViewModel;
import app.webpages.WebPageArgs;

// Generated dependency graph holding the builders and implementations of the app's components.
public abstract class DaggerAppComponent {

  private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
    private final AppComponentImpl parent;

    /**
     * Alias of this passed to child builders and switching providers so they can reach this
     * component's bindings.
     */
    private final ActivityRetainedComponentImpl self = this;

    Provider provider;

    ActivityRetainedComponentImpl(AppComponentImpl parent,
        SavedStateHandleHolder savedStateHandleHolder) {
      this.parent = parent;

      initialize(savedStateHandleHolder);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolder) {
      // DoubleCheck memoizes the provider, so every call to getActivityRetainedLifecycle on this
      // component returns the same lifecycle instance; without the wrapper each call would build a
      // new one. The savedStateHandleHolder argument is accepted but not read here.
      this.provider = DoubleCheck.provider(new SwitchingProvider<Object>(parent, self, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilderImpl(parent, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) provider.get();
    }

    /**
     * Resolves bindings by integer id instead of one provider class per binding; the id fixed at
     * construction selects the branch in get().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final int providerId;

      SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, int providerId) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (providerId) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // An id with no matching case means the provider was built with a number this switch
          // does not handle, so it fails loudly rather than returning null.
          default: throw new AssertionError(providerId);
        }
      }
    }
  }

  private static final class FragmentComponentImpl extends AppFragmentComponent {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl;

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
        // Each id from 0 to 8 returns a fresh assisted factory. Injected dependencies are fetched
        // from the providers at create() time, not when the factory is made, so each view model
        // gets whatever those providers hand out at that moment.
        switch (providerId) {
          case 0: // timestamp.TimestampViewModel.AssistedFactory
          return (T) new TimestampViewModel.AssistedFactory() {
            @Override
            public TimestampViewModel create(String itemId, ErrorFlow errorFlow,
                BlockFeedFlow solroBexFlow) {
              // Constructor argument order must match the TimestampViewModel constructor exactly;
              // the casts are unchecked because the providers are raw.
              return new TimestampViewModel((AnalyticsListener) appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), (Preferences) appComponent.preferencesProvider.get(), (LocaleSettings) appComponent.localeProvider.get(), (Environment) appComponent.environmentProvider.get(), itemId, errorFlow, solroBexFlow);
            }
          };

          case 1: // app.pelvedex.ValdeNorSectionViewModel.AssistedFactory
          return (T) new ValdeNorSectionViewModel.AssistedFactory() {
            @Override
            public ValdeNorSectionViewModel create(String itemId, ErrorFlow errorFlow,
                BlockFeedFlow solroBexFlow) {
              // The space details presenter comes from the activity component, so this factory is
              // only usable inside an activity scope. The event bus is built by calling the
              // module's provide method directly rather than through a stored provider.
              return new ValdeNorSectionViewModel((AnalyticsListener) appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), (Environment) appComponent.environmentProvider.get(), (ValdeNorRepository) appComponent.valdeNorRepositoryProvider.get(), (SpaceDetailsPresenter.AssistedFactoryProvider) activityComponent.spaceDetailsPresenterProvider.get(), EventBusProvider_ProvideEventBusFactory.provideEventBus(AppComponentImpl.getPreferencesModule(appComponent)), itemId, errorFlow, solroBexFlow);
            }
          };

          case 2: // telbetro.TelbeTroViewModel.AssistedFactory
          return (T) new TelbeTroViewModel.AssistedFactory() {
            @Override
            public TelbeTroViewModel create(String sectionId, String title,
                ErrorFlow errorFlow, BlockFeedFlow solroBexFlow) {
              // createImageLoader is called on each create(), so every TelbeTroViewModel gets
              // its own loader from that call.
              return new TelbeTroViewModel((AnalyticsListener) appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), (Environment) appComponent.environmentProvider.get(), appComponent.createImageLoader(), sectionId, title, errorFlow, solroBexFlow);
            }
          };

          case 3: // contentsection.ContentViewModel.AssistedFactory
          return (T) new ContentViewModel.AssistedFactory() {
            @Override
            public ContentViewModel create(String itemId, String title, ErrorFlow errorFlow,
                BlockFeedFlow solroBexFlow) {
              return new ContentViewModel((AnalyticsListener) appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), (Environment) appComponent.environmentProvider.get(), appComponent.createLocaleProvider(), itemId, title, errorFlow, solroBexFlow);
            }
          };

          case 4: // player.PlayerViewModel.AssistedFactory
          return (T) new PlayerViewModel.AssistedFactory() {
            @Override
            public PlayerViewModel create(String itemId, String title, ErrorFlow errorFlow,
                BlockFeedFlow solroBexFlow) {
              // The session provider is passed last, after the assisted arguments, to follow the
              // PlayerViewModel constructor order.
              return new PlayerViewModel((AnalyticsListener) appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), (Environment) appComponent.environmentProvider.get(), (FileRepository) appComponent.fileProvider.get(), appComponent.createHttpProvider(), appComponent.createDispatcher(), (LinkResolver) appComponent.linkResolverProvider.get(), itemId, title, errorFlow, solroBexFlow, appComponent.createSessionProvider());
            }
          };

          case 5: // homepage.calltoaction.CallToActionViewModel.CallToActionViewModelAssistedFactory
          return (T) new CallToActionViewModel.CallToActionViewModelAssistedFactory() {
            @Override
            public CallToActionViewModel create(String requestCode, ErrorFlow errorFlow,
                CallToActionData callToActionData) {
              // requestCode and callToActionData come before errorFlow here, unlike the order of
              // the create() parameters.
              return new CallToActionViewModel((AnalyticsListener) appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), (Environment) appComponent.environmentProvider.get(), (LinkResolver) appComponent.linkResolverProvider.get(), requestCode, callToActionData, errorFlow);
            }
          };

          case 6: // otpscreen.OtpViewModel.AssistedFactory
          return (T) new OtpViewModel.AssistedFactory() {
            @Override
            public OtpViewModel create(NavigationStore navigationStore) {
              // The navigation store is supplied by the caller, so the OTP and navigation view
              // models can share a store the caller chooses.
              return new OtpViewModel((Executor) appComponent.executorServiceProvider.get(), (OtpRepository) appComponent.otpRepositoryProvider.get(), navigationStore);
            }
          };

          case 7: // navigationscreen.NavigationViewModel.AssistedFactory
          return (T) new NavigationViewModel.AssistedFactory() {
            @Override
            public NavigationViewModel create(NavigationStore navigationStore) {
              return new NavigationViewModel((Executor) appComponent.executorServiceProvider.get(), navigationStore);
            }
          };

          case 8: // com.calvinor.android.features.stream.screen.contentlist.ContentListViewModel.AssistedFactory
          return (T) new ContentListViewModel.AssistedFactory() {
            @Override
            public ContentListViewModel create(String itemId) {
              return new ContentListViewModel(appComponent.createLocaleProvider(), (AnalyticsListener) appComponent.analyticsListenerProvider.get(), (Executor) appComponent.executorServiceProvider.get(), itemId);
            }
          };

          // Unlike cases 0 to 8, this returns the built object directly rather than a factory, and
          // its dependencies are read once per get().
          case 9:
          return (T) DiBuilderFactory.provideDiBuilder(AppComponentImpl.getCacheModule(appComponent), (AppContext) appComponent.contextProvider.get(), (AttachmentData) appComponent.attachmentDataProvider.get(), (Settings) appComponent.settingsProvider.get());

          // Ids outside 0 to 9 fail with the offending id as the assertion message.
          default: throw new AssertionError(providerId);
        }
      }
    }
  }

  private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    private Service service;

    private final AppComponentImpl appComponent;

    private ServiceComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppServiceComponent build() {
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

  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private ViewModelComponentBuilderImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.appComponent = appComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public AppViewModelComponent build() {
      // Both the handle and the lifecycle are required; missing either one makes build() throw
      // before any component is made.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // A new SharedFlowFactory and WebPageArgs are created for every view model component, so
      // these are not shared between view models.
      return new ViewModelComponentImpl(appComponent, activityRetainedCImpl, new SharedFlowFactory(), new WebPageArgs(), savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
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
    public AppFragmentComponent build() {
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

  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private Activity activity;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private ActivityComponentBuilderImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.appComponent = appComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AppActivityComponent build() {
      // The activity is required; the component is tied to the retained component that created
      // this builder, so activities recreated under the same retained scope share its bindings.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedCImpl, activity);
    }
  }

  private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final AppComponentImpl appComponent;

    private ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppActivityRetainedComponent build() {
      // The holder is required even though ActivityRetainedComponentImpl's initialize does not
      // read it.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponent, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected immediately; calling this again replaces the previously set holder.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }
}
