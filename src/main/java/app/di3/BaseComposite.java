package app.di3;

import com.calvinor.android.features.learning.screen.learningpage.LearningPageFragment_GeneratedInjector;
import com.calvinor.android.features.social.userlike.ui.UserLikeListBottomSheetFragment_GeneratedInjector;
import search.SearchUserFragmentInjector;
import notification.viewmodel.NotificationCenterFragmentInjector;
import magiclink.MagicLinkFragmentComponent;
import navigation.NavigationNodeListFragmentComponent;
import sharer.SocialSharerFragment_GeneratedInjector;
import signin.SocialNetworkSignInFragment_GeneratedInjector;
import channellist.ChatChannelListFragmentLegacy_GeneratedInjector;
import conversation.ConversationFragmentLegacy_GeneratedInjector;
import policiesinjection.PoliciesFragmentInjector;
import settingsinjectors.SettingsFragmentComponent;
import chatinjection.ChatSelectMemberFragmentInjector;
import channellist.ChatChannelListFragment_GeneratedInjector;
import searchinjectors.SearchFragmentComponent;
import report.ReportCenterFragmentInjector;
import app.webcontent.WebFragmentInjector;
import permission.PermissionFragmentComponent;
import communityfilter.CommunityFilterTagFragmentInjector;
import community.CommunityListFragmentInjector;
import valdenor.ValdeNorFragmentComponent;
import selectsharer.SelectSharerComponent;
import garrilio.SocialDashboardFragmentComponent;
import app.feed3.FeedFragmentInjector;
import comments.SaveCommentFragmentInjector;
import app.spaces2.CommunityFilterFragmentInjector;
import app.spaces2.CommunityFilterNavigationFragmentInjector;
import app.spaces2.CommunityFilterPostTypeFragmentInjector;
import app.spaces2.CommunityFilterRelevantCommentFragmentInjector;
import app.content3.ContentDetailsFragmentInjector;
import app.features.legacy.StreamListFragmentInjector;
import app.features.legacy.WidgetContentListFragmentInjector;
import app.features.legacy.WidgetLinkListFragmentInjector;
import app.features.legacy.WidgetUserListFragmentInjector;
import app.home.viewmodel.ExploreFragmentInjector;
import qt.HistoryFragmentInjector;
import du.HomepageFragmentInjector;
import info.AdditionalInfoFragmentInjector;
import cyberex.list.CybeRexFragmentInjector;
import ralletec.ui.list.RalleTecListFragmentInjector;
import app.post4.SavePostFragmentInjector;
import app.post4.PostTypeInjector;
import app.post4.TagSelectorInjector;
import app.post4.PostStatusInjector;
import app.preferredlang.PickPreferredLanguageInjector;
import app.preferredlang.SettingsPreferredLanguageInjector;
import x40.ReportDetailsFragmentInjector;
import report.viewmodel.ReportUserFragmentInjector;
import s50.SavedItemFragmentInjector;
import video.VideoFragmentInjector;
import webpages.WebpagesFragmentInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import app.directory6.AppDirectoryFragmentInjector;
import app.directory6.AppDirectoryMainFragmentInjector;
import app.directory6.AppDirectoryEntryFragmentInjector;
import app.documentlist.AddLinkDialogInjector;
import app.documentlist.CategoryListInjector;
import app.documentlist.DocumentListInjector;
import app.documentlist.FileExplorerInjector;
import app.documentlist.MediaPickerCartInjector;
import app.auth.inject.LaunchFragmentInjector;
import app.auth.inject.LoginMailFragmentInjector;
import app.auth.inject.LoginPickOrganizationFragmentInjector;
import app.auth.inject.LoginSsoMailFragmentInjector;
import app.auth.inject.LoginSsoPickProviderFragmentInjector;
import app.auth.inject.LoginSsoWorkplaceFragmentInjector;
import app.auth.inject.SamlSignInFragmentInjector;
import app.auth.inject.SignInFragmentInjector;
import app.auth.inject.TermsFragmentInjector;
import app.search2.SearchChannelFragmentInjector;
import injectors.ChatChannelGroupSettingsFragmentInjector;

/** Base class for fragment injectors. */
public abstract class BaseComposite implements AppDirectoryFragmentInjector, AppDirectoryMainFragmentInjector,
        AppDirectoryEntryFragmentInjector, AddLinkDialogInjector, CategoryListInjector, DocumentListInjector,
        FileExplorerInjector, MediaPickerCartInjector, LaunchFragmentInjector, LoginMailFragmentInjector,
        LoginPickOrganizationFragmentInjector, LoginSsoMailFragmentInjector, LoginSsoPickProviderFragmentInjector,
        LoginSsoWorkplaceFragmentInjector, SamlSignInFragmentInjector, SignInFragmentInjector,
        TermsFragmentInjector,
        SearchChannelFragmentInjector,
        ChatChannelGroupSettingsFragmentInjector, SaveCommentFragmentInjector, FeedFragmentInjector,
        CommunityFilterFragmentInjector, CommunityFilterNavigationFragmentInjector,
        CommunityFilterPostTypeFragmentInjector, CommunityFilterRelevantCommentFragmentInjector,
        ContentDetailsFragmentInjector,
        StreamListFragmentInjector, WidgetContentListFragmentInjector,
        WidgetLinkListFragmentInjector, WidgetUserListFragmentInjector, ExploreFragmentInjector,
        HistoryFragmentInjector, HomepageFragmentInjector, AdditionalInfoFragmentInjector,
        CybeRexFragmentInjector, RalleTecListFragmentInjector,
        SavePostFragmentInjector,
        PostTypeInjector, TagSelectorInjector, PostStatusInjector, PickPreferredLanguageInjector,
        SettingsPreferredLanguageInjector, ReportDetailsFragmentInjector,
        ReportUserFragmentInjector, SavedItemFragmentInjector,
        VideoFragmentInjector, WebpagesFragmentInjector, FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint, SocialDashboardFragmentComponent, SelectSharerComponent,
        ValdeNorFragmentComponent, CommunityListFragmentInjector,
        CommunityFilterTagFragmentInjector, PermissionFragmentComponent,
        WebFragmentInjector, ReportCenterFragmentInjector, SearchFragmentComponent,
        ChatChannelListFragment_GeneratedInjector, ChatSelectMemberFragmentInjector, SettingsFragmentComponent,
        PoliciesFragmentInjector, streaminjection.FragmentInjector, directoryinjection.FragmentInjector,
        profileinjection.FragmentInjector, ChatChannelListFragmentLegacy_GeneratedInjector,
        ConversationFragmentLegacy_GeneratedInjector, SocialNetworkSignInFragment_GeneratedInjector, SocialSharerFragment_GeneratedInjector, NavigationNodeListFragmentComponent, MagicLinkFragmentComponent, NotificationCenterFragmentInjector,
        SearchUserFragmentInjector,
        UserLikeListBottomSheetFragment_GeneratedInjector,
        LearningPageFragment_GeneratedInjector,
        GeneratedComponent {
    
}
