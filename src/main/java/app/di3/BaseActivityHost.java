package app.di3;

import com.calvinor.android.features.learning.screen.learningpage.LearningPageActivity_GeneratedInjector;
import com.calvinor.android.features.appintent.AppIntentActivity_GeneratedInjector;
import video.VideoGalleryActivityInjector;
import search.SearchUserActivityInjector;
import garlaria.GarlaRiaActivityInjector;
import microapp.MicroAppActivityComponent;
import spaceabout.SpaceAbout_GeneratedInjector;
import space.SpaceDetailsActivity_GeneratedInjector;
import navigation.NavigationNodeListActivityComponent;
import enrollmentdetails.EnrollmentDetailsActivityInjector;
import signin.SocialNetworkSignInActivity_GeneratedInjector;
import reaction.ReactionListComponent;
import community.CommunityListActivityInjector;
import postdetails.PostDetailsActivityComponent;
import valdenor.ValdeNorActivityComponent;
import garrilio.SocialDashboardActivityComponent;
import settingsinjectors.SettingsActivityComponent;
import licensesinjectors.LicensesActivityComponent;
import notificationinjectors.NotificationSettingsComponent;
import conversation.ConversationActivity_GeneratedInjector;
import chatinjection.ChatSelectMemberActivityInjector;
import channellist.ChatChannelListActivity_GeneratedInjector;
import searchinjectors.SearchActivityComponent;
import report.ReportCenterActivityInjector;
import postshare.PostSharedCommunitiesListActivityInjector;
import com.calvinor.android.app.BaseComponentActivity;
import app.auth.inject.AuthenticatorActivityInjector;
import app.directory6.AppDirectoryActivityInjector;
import app.documentlist.ImageGalleryInjector;
import app.documentlist.MediaPickerInjector;
import app.documentlist.WidgetFileListInjector;
import app.search2.SearchChannelActivityInjector;
import injectors.ChatChannelGroupSettingsActivityInjector;
import app.feed3.FeedActivityInjector;
import app.spaces2.CommunityFilterActivityInjector;
import connector.ConnectorActivityInjector;
import app.content3.ContentDetailsInjector;
import app.features.legacy.SaveContentCommentActivityInjector;
import app.features.legacy.StreamListActivityInjector;
import app.features.legacy.WidgetContentListActivityInjector;
import app.features.legacy.WidgetLinkListActivityInjector;
import app.features.legacy.WidgetUserListActivityInjector;
import app.helpcenter.HelpCenterInjector;
import qt.HistoryActivityInjector;
import app.home.tabs.HomeActivityInjector;
import du.HomepageActivityInjector;
import info.AdditionalInfoActivityInjector;
import app.journey2.JourneyHomeActivityInjector;
import cyberex.list.CybeRexActivityInjector;
import ralletec.ui.list.RalleTecListActivityInjector;
import notification.viewmodel.NotificationCenterActivityInjector;
import app.preferredlang.PreferredLanguageActivityInjector;
import app.post4.SavePostInjector;
import app.post4.SelectLanguageInjector;
import app.post4.SavePostCommentInjector;
import app.journey3.EnrollmentItemDetailsInjector;
import x40.ReportDetailsActivityInjector;
import report.viewmodel.ReportUserActivityInjector;
import s50.SavedItemActivityInjector;
import shortcut.ui.ShortcutActivityInjector;
import sharer.SharerActivityInjector;
import app.video.details.VideoDetailsInjector;
import webpages.WebpagesActivityInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/** Base class for activity host. */
public abstract class BaseActivityHost implements BaseComponentActivity.ComponentProvider,
        BaseComponentActivity.ViewModelFactoryEntryPoint, AppDirectoryActivityInjector,
        ImageGalleryInjector, MediaPickerInjector, WidgetFileListInjector,
        AuthenticatorActivityInjector, SearchChannelActivityInjector, ChatChannelGroupSettingsActivityInjector, FeedActivityInjector,
        CommunityFilterActivityInjector, ConnectorActivityInjector, ContentDetailsInjector,
        SaveContentCommentActivityInjector, StreamListActivityInjector,
        WidgetContentListActivityInjector, WidgetLinkListActivityInjector, WidgetUserListActivityInjector,
        HelpCenterInjector, HistoryActivityInjector, HomeActivityInjector, HomepageActivityInjector,
        AdditionalInfoActivityInjector, JourneyHomeActivityInjector, CybeRexActivityInjector,
        RalleTecListActivityInjector, NotificationCenterActivityInjector,
        PreferredLanguageActivityInjector,
        ReportDetailsActivityInjector, ReportUserActivityInjector, SavedItemActivityInjector,
        ShortcutActivityInjector, SharerActivityInjector,
        VideoDetailsInjector, WebpagesActivityInjector, SavePostInjector, SelectLanguageInjector, SavePostCommentInjector,
        EnrollmentItemDetailsInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, streaminjection.ActivityInjector,
        directoryinjection.ActivityInjector, profileinjection.ActivityInjector, PostSharedCommunitiesListActivityInjector,
        ReportCenterActivityInjector, SearchActivityComponent, ChatChannelListActivity_GeneratedInjector, ChatSelectMemberActivityInjector, ConversationActivity_GeneratedInjector,
        NotificationSettingsComponent, SettingsActivityComponent, LicensesActivityComponent, SocialDashboardActivityComponent,
        ValdeNorActivityComponent, PostDetailsActivityComponent, CommunityListActivityInjector, ReactionListComponent,
        SocialNetworkSignInActivity_GeneratedInjector,
        EnrollmentDetailsActivityInjector,
        NavigationNodeListActivityComponent,
        SpaceDetailsActivity_GeneratedInjector,
        SpaceAbout_GeneratedInjector,
        MicroAppActivityComponent,
        GarlaRiaActivityInjector,
        SearchUserActivityInjector,
        VideoGalleryActivityInjector,
        AppIntentActivity_GeneratedInjector,
        LearningPageActivity_GeneratedInjector,
        GeneratedComponent {
    
}
