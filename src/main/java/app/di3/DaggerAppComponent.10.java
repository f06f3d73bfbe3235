package app.di3;

import account.AccountManager;
import account.HostStore;
import account.LocalisationPreferences;
import account.OwnerStore;
import account.PreferencesStore;
import info.AdditionalInfoFragmentBinder;
import analytics.AnalyticsTracker;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import browser.LinkOpener;
import com.calvinor.android.features.app.directory.AppDirectoryEntryFragment;
import com.calvinor.android.features.app.directory.AppDirectoryFragment;
import com.calvinor.android.features.app.directory.AppDirectoryMainFragment;
import com.calvinor.android.features.attachment.AddLinkDialogFragment;
import com.calvinor.android.features.attachment.AddLinkDialogFragmentMembersInjector;
import com.calvinor.android.features.attachment.CategoryListFragment;
import com.calvinor.android.features.attachment.DocumentListFragment;
import com.calvinor.android.features.attachment.FileExplorerFragment;
import com.calvinor.android.features.attachment.MediaPickerCartFragment;
import com.calvinor.android.features.authentication.LaunchFragment;
import com.calvinor.android.features.authentication.LoginMailFragment;
import com.calvinor.android.features.authentication.LoginPickOrganizationFragment;
import com.calvinor.android.features.authentication.LoginSsoMailFragment;
import com.calvinor.android.features.authentication.LoginSsoPickProviderFragment;
import com.calvinor.android.features.authentication.LoginSsoWorkplaceFragment;
import com.calvinor.android.features.authentication.SamlSignInFragment;
import com.calvinor.android.features.authentication.SignInFragment;
import com.calvinor.android.features.authentication.TermsFragment;
import com.calvinor.android.features.authentication.ui.policies.PoliciesFragment;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragment;
import com.calvinor.android.features.chat.ui.channel.details.ConversationFragmentLegacy;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragmentLegacy;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsFragment;
import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment;
import com.calvinor.android.features.community.ui.feed.FeedFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterPostTypeFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterRelevantCommentFragment;
import com.calvinor.android.features.community.ui.filter.CommunityFilterTagFragment;
import com.calvinor.android.features.community.ui.list.CommunityListFragment;
import com.calvinor.android.features.content.screen.details.ContentDetailsFragment;
import com.calvinor.android.features.contentlegacy.ContentDetailsNativeFragment;
import com.calvinor.android.features.contentlegacy.StreamListFragment;
import com.calvinor.android.features.contentlegacy.WidgetContentListFragment;
import com.calvinor.android.features.contentlegacy.WidgetContentListFragmentInjector;
import com.calvinor.android.features.contentlegacy.WidgetLinkListFragment;
import com.calvinor.android.features.contentlegacy.WidgetUserListFragment;
import com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment;
import com.calvinor.android.features.explore.ExploreFragment;
import com.calvinor.android.features.history.screen.main.HistoryFragment;
import com.calvinor.android.features.homepage.screen.HomepageFragment;
import com.calvinor.android.features.info.AdditionalInfoFragment;
import com.calvinor.android.features.learning.screen.learningpage.LearningPageFragment;
import com.calvinor.android.features.cybeRex.ui.list.CybeRexListFragment;
import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListFragment;
import com.calvinor.android.features.magiclink.screen.main.MagicLinkFragment;
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListFragment;
import com.calvinor.android.features.notification.ui.center.NotificationCenterFragment;
import com.calvinor.android.features.permission.ui.PermissionBottomSheetFragment;
import com.calvinor.android.features.valdenor.screen.ValdeNorFragment;
import com.calvinor.android.features.post.ui.save.PostStatusSelectorDialogFragment;
import com.calvinor.android.features.post.ui.save.PostTypeSelectorDialogFragment;
import com.calvinor.android.features.post.ui.save.SavePostFragment;
import com.calvinor.android.features.post.ui.save.TagSelectorDialogFragment;
import com.calvinor.android.features.preferredlang.PickPreferredLanguageFragment;
import com.calvinor.android.features.preferredlang.SettingsPreferredLanguageFragment;
import com.calvinor.android.features.report.ui.center.ReportCenterFragment;
import com.calvinor.android.features.report.ui.details.ReportDetailsFragment;
import com.calvinor.android.features.report.ui.user.ReportUserFragment;
import com.calvinor.android.features.savedItems.screen.main.SavedItemFragment;
import com.calvinor.android.features.search.screen.SearchFragment;
import com.calvinor.android.features.settings.ui.main.SettingsFragment;
import com.calvinor.android.features.social.userlike.ui.UserLikeListBottomSheetFragment;
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardFragment;
import com.calvinor.android.features.garrilio.ui.selectsharer.SelectSharerProviderBottomSheetFragment;
import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerFragment;
import com.calvinor.android.features.garrilio.ui.signin.SocialNetworkSignInFragment;
import com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragment;
import com.calvinor.android.features.user.directory.ui.directory.UserDirectoryFragment;
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsFragment;
import com.calvinor.android.features.user.directory.ui.search.SearchUserFragment;
import com.calvinor.android.features.video.screen.gallery.VideoGalleryFragment;
import com.calvinor.android.features.webpages.screen.WebpagesFragment;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import app.di3.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import feature.FeatureFlags;
import image.ImageLoader;
import navigation.Navigator;
import reporting.ReportUseCase;
import repository.ContentRepository;
import repository.OrganizationRepository;
import repository.UserRepository;
import usecase.ContentUseCase;
import usecase.ProfileUseCase;
import userprofile.UserProfileDetailsFragmentInjector;
import webpages.WebpagesFragmentInjector;
import webpagesmodel.WebpagesViewModel;

/**
 * Holds the component builders and the fragment-level component that wire dependencies into
 * activities and fragments.
 */
public abstract class DaggerAppComponent {

    /**
     * Builds one activity component per call to build(), bound to the singleton and retained
     * components it was created with.
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private Activity activity;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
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
        public ActivityC build() {
            // build() throws if activity() was never called, so every activity component always
            // has an activity to bind.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Each call to build() returns a new component, even when the same builder and
            // activity are reused.
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }
    }

    /**
     * Builds the retained component, which needs a SavedStateHandleHolder before build() may run.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final SingletonCImpl singletonCImpl;

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ActivityRetainedC build() {
            // Throws if savedStateHandleHolder() was never called, so a retained component never
            // starts without its holder.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // Null is refused at set time, so a failed build points at the missing call and not at
            // a later null.
            savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }
    }

    /**
     * Fragment-level component: it injects fields into each supported fragment type, using
     * singleton, activity and its own scoped providers.
     */
    private static final class FragmentCImpl extends FragmentC {
        /**
         * Raw Provider fields: get() returns Object, so every use below casts to the expected
         * type. If an id maps to the wrong binding, the cast fails at run time with
         * ClassCastException.
         */
        Provider switchingProvider0;
        Provider switchingProvider1;
        Provider switchingProvider2;
        Provider switchingProvider3;
        Provider switchingProvider4;
        Provider switchingProvider5;
        Provider switchingProvider6;
        Provider switchingProvider7;
        Provider switchingProvider8;
        Provider profileUseCaseProvider;
        /**
         * Passed to each SwitchingProvider so a provider can reach bindings of this same fragment
         * component.
         */
        private final FragmentCImpl fragmentCImpl = this;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;

        // Each scoped provider is backed by a switching provider selected by its id.
        private void initialize(Fragment fragment) {
            // DoubleCheck makes each provider create its value at most once, on first get(), and
            // return that same instance afterwards, even across threads. Each value therefore
            // lives as long as this FragmentCImpl.
            switchingProvider0 = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 0));
            switchingProvider1 = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 1));
            switchingProvider2 = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 2));
            switchingProvider3 = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 3));
            switchingProvider4 = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 4));
            switchingProvider5 = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 5));
            switchingProvider6 = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 6));
            switchingProvider7 = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 7));
            switchingProvider8 = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 8));
            // Id 9 must stay the case that builds ProfileUseCase. Renumbering ids here without
            // matching the switch hands the wrong object to the cast in
            // injectUserProfileDetailsFragment2.
            profileUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 9));
        }

        /**
         * initialize must have run before this method. Otherwise profileUseCaseProvider is still
         * null and the call throws NullPointerException.
         */
        private UserProfileDetailsFragment injectUserProfileDetailsFragment2(UserProfileDetailsFragment fragment) {
            UserProfileDetailsFragmentInjector.injectUserRepository(fragment, (UserRepository) singletonCImpl.userRepositoryProvider.get());
            // ProfileUseCase comes from this component's scoped provider, so fragments injected
            // through the same FragmentCImpl share one instance. The repository, image loader and
            // tracker come from the singleton component instead.
            UserProfileDetailsFragmentInjector.injectProfileUseCase(fragment, (ProfileUseCase) profileUseCaseProvider.get());
            UserProfileDetailsFragmentInjector.injectImageLoader(fragment, (ImageLoader) singletonCImpl.imageLoaderProvider.get());
            UserProfileDetailsFragmentInjector.injectAnalyticsTracker(fragment, (AnalyticsTracker) singletonCImpl.analyticsTrackerProvider.get());
            // The Navigator is taken from the activity component, so it belongs to the hosting
            // activity rather than to this fragment.
            UserProfileDetailsFragmentInjector.injectNavigator(fragment, (Navigator) activityCImpl.navigatorProvider.get());
            return fragment;
        }

        /**
         * Only the user repository is injected. Any other field of this dialog is left for the
         * fragment to set itself.
         */
        private AddLinkDialogFragment injectAddLinkDialogFragment2(AddLinkDialogFragment fragment) {
            AddLinkDialogFragmentMembersInjector.injectUserRepository(fragment, (UserRepository) singletonCImpl.userRepositoryProvider.get());
            return fragment;
        }

        private WebpagesFragment injectWebpagesFragment2(WebpagesFragment fragment) {
            // The view-model factory is activity-level, so every WebpagesFragment in the same
            // activity gets what that provider returns.
            WebpagesFragmentInjector.injectViewModelFactory(fragment, (WebpagesViewModel.Factory) activityCImpl.webpagesViewModelFactoryProvider.get());
            WebpagesFragmentInjector.injectNavigator(fragment, (Navigator) activityCImpl.navigatorProvider.get());
            WebpagesFragmentInjector.injectLinkOpener(fragment, (LinkOpener) singletonCImpl.linkOpenerProvider.get());
            // The host provider is fetched by a method on the singleton component, not through a
            // Provider field, so no cast is needed.
            WebpagesFragmentInjector.injectHostProvider(fragment, singletonCImpl.hostProvider());
            return fragment;
        }

        /**
         * Mixes singleton bindings with objects built on the spot by this component.
         */
        private AdditionalInfoFragment injectAdditionalInfoFragment2(AdditionalInfoFragment fragment) {
            AdditionalInfoFragmentBinder.injectFeatureFlags(fragment, (FeatureFlags) singletonCImpl.featureFlagsProvider.get());
            AdditionalInfoFragmentBinder.injectAccountManager(fragment, (AccountManager) singletonCImpl.accountManagerProvider.get());
            // reportUseCase() and localisationPreferences() build a new object on every call. Two
            // injections therefore never share these instances.
            AdditionalInfoFragmentBinder.injectReportUseCase(fragment, reportUseCase());
            AdditionalInfoFragmentBinder.injectDispatcherProvider(fragment, singletonCImpl.dispatcherProvider());
            AdditionalInfoFragmentBinder.injectLocalisationPreferences(fragment, localisationPreferences());
            AdditionalInfoFragmentBinder.injectLanguageProvider(fragment, singletonCImpl.languageProvider());
            return fragment;
        }

        /**
         * Injects eight members in a fixed order. Every value except the Navigator comes from the
         * singleton component.
         */
        private WidgetContentListFragment injectWidgetContentListFragment2(WidgetContentListFragment fragment) {
            WidgetContentListFragmentInjector.injectContentRepository(fragment, (ContentRepository) singletonCImpl.contentRepositoryProvider.get());
            WidgetContentListFragmentInjector.injectUserRepository(fragment, (UserRepository) singletonCImpl.userRepositoryProvider.get());
            WidgetContentListFragmentInjector.injectContentUseCase(fragment, (ContentUseCase) singletonCImpl.contentUseCaseProvider.get());
            WidgetContentListFragmentInjector.injectLinkOpener(fragment, (LinkOpener) singletonCImpl.linkOpenerProvider.get());
            WidgetContentListFragmentInjector.injectImageLoader(fragment, (ImageLoader) singletonCImpl.imageLoaderProvider.get());
            WidgetContentListFragmentInjector.injectTextTransform(fragment, singletonCImpl.textTransform());
            WidgetContentListFragmentInjector.injectFeatureFlags(fragment, (FeatureFlags) singletonCImpl.featureFlagsProvider.get());
            WidgetContentListFragmentInjector.injectNavigator(fragment, (Navigator) activityCImpl.navigatorProvider.get());
            return fragment;
        }

        @Override
        public void injectReportUserFragment(ReportUserFragment fragment) {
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
        public void injectSettingsPreferredLanguageFragment(SettingsPreferredLanguageFragment fragment) {}

        /**
         * Not scoped. A new LocalisationPreferences is built on each call from the singleton
         * organization repository and preferences store.
         */
        LocalisationPreferences localisationPreferences() {
            return new LocalisationPreferences((OrganizationRepository) singletonCImpl.organizationRepositoryProvider.get(), (PreferencesStore) singletonCImpl.preferencesStoreProvider.get());
        }

        @Override
        public void injectExploreFragment(ExploreFragment fragment) {
            injectExploreFragment2(fragment);
        }

        /**
         * Not scoped. A new ReportUseCase is built on each call. The owner use case and
         * localisation repository come from method calls, and the other three arguments come from
         * singleton providers.
         */
        ReportUseCase reportUseCase() {
            return new ReportUseCase((OrganizationRepository) singletonCImpl.organizationRepositoryProvider.get(), singletonCImpl.ownerUseCase(), singletonCImpl.localisationRepository(), (OwnerStore) singletonCImpl.ownerStoreProvider.get(), (HostStore) singletonCImpl.hostStoreProvider.get());
        }

        @Override
        public void injectLoginMailFragment(LoginMailFragment fragment) {
            injectLoginMailFragment2(fragment);
        }

        @Override
        public void injectCategoryListFragment(CategoryListFragment fragment) {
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
        public void injectWidgetUserListFragment(WidgetUserListFragment fragment) {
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
        public void injectSignInFragment(SignInFragment fragment) {}

        @Override
        public void injectStreamListFragment(StreamListFragment fragment) {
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
        public void injectLoginSsoPickProviderFragment(LoginSsoPickProviderFragment fragment) {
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
        public void injectPostTypeSelectorDialogFragment(PostTypeSelectorDialogFragment fragment) {
            injectPostTypeSelectorDialogFragment2(fragment);
        }

        @Override
        public void injectTagSelectorDialogFragment(TagSelectorDialogFragment fragment) {
            injectTagSelectorDialogFragment2(fragment);
        }

        @Override
        public void injectSearchChannelFragment(SearchChannelFragment fragment) {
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
        public void injectAppDirectoryFragment(AppDirectoryFragment fragment) {
            injectAppDirectoryFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectAppDirectoryMainFragment(AppDirectoryMainFragment fragment) {}

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectLaunchFragment(LaunchFragment fragment) {}

        @Override
        public void injectTermsFragment(TermsFragment fragment) {
            injectTermsFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectLoginPickOrganizationFragment(LoginPickOrganizationFragment fragment) {}

        @Override
        public void injectCommunityListFragment(CommunityListFragment fragment) {
            injectCommunityListFragment2(fragment);
        }

        @Override
        public void injectDocumentListFragment(DocumentListFragment fragment) {
            injectDocumentListFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectSavedItemFragment(SavedItemFragment fragment) {}

        @Override
        public void injectContentDetailsWebInMobileFragment(ContentDetailsWebInMobileFragment fragment) {
            injectContentDetailsWebInMobileFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectCybeRexListFragment(CybeRexListFragment fragment) {}

        @Override
        public void injectMediaPickerCartFragment(MediaPickerCartFragment fragment) {
            injectMediaPickerCartFragment2(fragment);
        }

        @Override
        public void injectFileExplorerFragment(FileExplorerFragment fragment) {
            injectFileExplorerFragment2(fragment);
        }

        @Override
        public void injectWidgetContentListFragment(WidgetContentListFragment fragment) {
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
        public void injectNotificationCenterFragment(NotificationCenterFragment fragment) {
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
        public void injectAdditionalInfoFragment(AdditionalInfoFragment fragment) {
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
        public void injectLoginSsoMailFragment(LoginSsoMailFragment fragment) {}

        @Override
        public void injectCommunityFilterTagFragment(CommunityFilterTagFragment fragment) {
            injectCommunityFilterTagFragment2(fragment);
        }

        @Override
        public void injectPostStatusSelectorDialogFragment(PostStatusSelectorDialogFragment fragment) {
            injectPostStatusSelectorDialogFragment2(fragment);
        }

        @Override
        public void injectSavePostFragment(SavePostFragment fragment) {
            injectSavePostFragment2(fragment);
        }

        @Override
        public void injectSaveCommentFragment(SaveCommentFragment fragment) {
            injectSaveCommentFragment2(fragment);
        }

        @Override
        public void injectFeedFragment(FeedFragment fragment) {
            injectFeedFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectCommunityFilterPostTypeFragment(CommunityFilterPostTypeFragment fragment) {}

        @Override
        public void injectWebpagesFragment(WebpagesFragment fragment) {
            injectWebpagesFragment2(fragment);
        }

        @Override
        public void injectSamlSignInFragment(SamlSignInFragment fragment) {
            injectSamlSignInFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectLoginSsoWorkplaceFragment(LoginSsoWorkplaceFragment fragment) {}

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectSearchFragment(SearchFragment fragment) {}

        @Override
        public void injectAppDirectoryEntryFragment(AppDirectoryEntryFragment fragment) {
            injectAppDirectoryEntryFragment2(fragment);
        }

        @Override
        public void injectContentDetailsNativeFragment(ContentDetailsNativeFragment fragment) {
            injectContentDetailsNativeFragment2(fragment);
        }

        @Override
        public void injectAddLinkDialogFragment(AddLinkDialogFragment fragment) {
            injectAddLinkDialogFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectPickPreferredLanguageFragment(PickPreferredLanguageFragment fragment) {}

        @Override
        public void injectWidgetLinkListFragment(WidgetLinkListFragment fragment) {
            injectWidgetLinkListFragment2(fragment);
        }

        /**
         * Empty body: nothing is injected into this fragment here.
         */
        @Override
        public void injectRalleTecListFragment(RalleTecListFragment fragment) {}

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
        public void injectChatChannelGroupSettingsFragment(ChatChannelGroupSettingsFragment fragment) {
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
        public void injectContentDetailsFragment(ContentDetailsFragment fragment) {
            injectContentDetailsFragment2(fragment);
        }

        @Override
        public void injectHomepageFragment(HomepageFragment fragment) {
            injectHomepageFragment2(fragment);
        }
    }
}
