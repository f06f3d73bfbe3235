package app.di3;

import android.app.Activity;
import colleague.InviteColleagueViewModel;
import com.calvinor.android.features.app.directory.AppDirectoryActivity;
import com.calvinor.android.features.appintent.AppIntentActivity;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity;
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity;
import com.calvinor.android.features.community.SavePostCommentActivity;
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity;
import com.calvinor.android.features.community.ui.list.CommunityListActivity;
import com.calvinor.android.features.connector.ConnectorActivity;
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;
import com.calvinor.android.features.contentlegacy.ContentDetailsActivityLegacy;
import com.calvinor.android.features.contentlegacy.StreamListActivity;
import com.calvinor.android.features.cybeRex.ui.list.CybeRexListActivity;
import com.calvinor.android.features.garlaria.screen.main.GarlaRiaActivity;
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity;
import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerActivity;
import com.calvinor.android.features.garrilio.ui.signin.SocialNetworkSignInActivity;
import com.calvinor.android.features.helpcenter.screen.main.HelpCenterActivity;
import com.calvinor.android.features.history.screen.main.HistoryActivity;
import com.calvinor.android.features.home.HomeActivity;
import com.calvinor.android.features.homepage.screen.HomepageActivity;
import com.calvinor.android.features.info.AdditionalInfoActivity;
import com.calvinor.android.features.journeys.screen.enrollmentDetails.EnrollmentDetailsActivity;
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity;
import com.calvinor.android.features.journeys.screen.home.JourneyHomeActivity;
import com.calvinor.android.features.learning.screen.learningpage.LearningPageActivity;
import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListActivity;
import com.calvinor.android.features.microapp.screen.MicroAppActivity;
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListActivity;
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity;
import com.calvinor.android.features.post.ui.details.PostDetailsActivity;
import com.calvinor.android.features.post.ui.save.SavePostActivity;
import com.calvinor.android.features.post.ui.save.SelectLanguageActivity;
import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity;
import com.calvinor.android.features.report.ui.center.ReportCenterActivity;
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity;
import com.calvinor.android.features.report.ui.user.ReportUserActivity;
import com.calvinor.android.features.savedItems.screen.main.SavedItemActivity;
import com.calvinor.android.features.search.screen.SearchActivity;
import com.calvinor.android.features.settings.ui.licenses.LicensesActivity;
import com.calvinor.android.features.settings.ui.main.SettingsActivity;
import com.calvinor.android.features.settings.ui.notification.NotificationSettingsActivity;
import com.calvinor.android.features.shortcut.ManageShortcutsActivity;
import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity;
import com.calvinor.android.features.space.SpaceDetailsActivity;
import com.calvinor.android.features.space.screen.about.SpaceAboutActivity;
import com.calvinor.android.features.stream.screen.contentlist.StreamContentListActivity;
import com.calvinor.android.features.user.directory.UserDirectoryActivity;
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity;
import com.calvinor.android.features.user.directory.ui.search.SearchUserActivity;
import com.calvinor.android.features.valdenor.screen.ValdeNorActivity;
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity;
import com.calvinor.android.features.webpages.screen.WebpagesActivity;
import coworker.InviteCoworkerViewModel;
import renneza.ui.RenneZaViewModel;

/**
 * Base of the activity component: the injectors that the activities' Hilt bases cast it to, and
 * the inject methods of the activities whose injector stands nowhere.
 */
public abstract class ActivityC implements
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        app.auth.inject.AuthenticatorActivityInjector,
        app.feed3.FeedActivityInjector,
        app.documentlist.WidgetFileListInjector,
        app.documentlist.ImageGalleryInjector,
        app.documentlist.MediaPickerInjector,
        injectors.ChatChannelGroupSettingsActivityInjector,
        app.features.legacy.WidgetLinkListActivityInjector,
        app.features.legacy.WidgetContentListActivityInjector,
        app.features.legacy.SaveContentCommentActivityInjector,
        app.features.legacy.WidgetUserListActivityInjector,
        app.video.details.VideoDetailsInjector,
        app.preferredlang.PreferredLanguageActivityInjector,
        dagger.hilt.internal.GeneratedComponent {
    public abstract void inject(SearchActivity searchactivity);
    public abstract void inject(SocialDashboardActivity socialdashboardactivity);
    public abstract void inject(JourneyHomeActivity journeyhomeactivity);
    public abstract void inject(UserReactionListActivity userreactionlistactivity);
    public abstract InviteCoworkerViewModel.Factory getValreZaFactory();
    public abstract void inject(MicroAppActivity microappactivity);
    public abstract void inject(StreamListActivity streamlistactivity);
    public abstract void inject(ConnectorActivity connectoractivity);
    public abstract void inject(RalleTecListActivity learningobjectslistactivity);
    public abstract void inject(SavePostActivity savepostactivity);
    public abstract void inject(SocialSharerActivity socialsharerActivity);
    public abstract void inject(NotificationSettingsActivity notificationsettingsactivity);
    public abstract void inject(ReportCenterActivity reportcenteractivity);
    public abstract void inject(EnrollmentDetailsActivity enrollmentdetailsactivity);
    public abstract void inject(HomeActivity homeactivity);
    public abstract void inject(VideoGalleryActivity videogalleryactivity);
    public abstract RenneZaViewModel.Factory getRenneZaFactory();
    public abstract void inject(SpaceDetailsActivity spacedetailsactivity);
    public abstract void inject(LearningPageActivity learningpageactivity);
    public abstract void inject(SelectLanguageActivity selectlanguageactivity);
    public abstract void inject(ReportDetailsActivity reportdetailsactivity);
    public abstract void inject(SavePostCommentActivity savepostcommentactivity);
    public abstract void inject(PostSharedCommunitiesListActivity postsharedcommunitieslistactivity);
    public abstract void inject(StreamContentListActivity streamcontentlistactivity);
    public abstract void inject(CybeRexListActivity learningcataloglistactivity);
    public abstract void inject(ReportUserActivity reportuseractivity);
    public abstract void inject(WebpagesActivity webpagesactivity);
    public abstract void inject(AppIntentActivity appintentactivity);
    public abstract void inject(ContentDetailsActivityLegacy contentdetailsactivitylegacy);
    public abstract void inject(SocialNetworkSignInActivity socialnetworksigninactivity);
    public abstract void inject(ConversationActivity conversationactivity);
    public abstract void inject(SearchChannelActivity searchchannelactivity);
    public abstract void inject(GarlaRiaActivity invitecolleagueactivity);
    public abstract void inject(SpaceAboutActivity spaceaboutactivity);
    public abstract void inject(UserProfileDetailsActivity userprofiledetailsactivity);
    public abstract void inject(HomepageActivity homepageactivity);
    public abstract void inject(LicensesActivity licensesactivity);
    public abstract void inject(SearchUserActivity searchuseractivity);
    public abstract InviteColleagueViewModel.Factory getGarlaRiaFactory();
    public abstract void inject(UserDirectoryActivity userdirectoryactivity);
    public abstract void inject(ChatSelectMemberActivity chatselectmemberactivity);
    public abstract void inject(AppDirectoryActivity appdirectoryactivity);
    public abstract void inject(HelpCenterActivity helpcenteractivity);
    public abstract void inject(NavigationNodeListActivity navigationnodelistactivity);
    public abstract void inject(PostDetailsActivity postdetailsactivity);
    public abstract void inject(ChatChannelListActivity chatchannellistactivity);
    public abstract void inject(HistoryActivity historyactivity);
    public abstract void inject(AdditionalInfoActivity additionalinfoactivity);
    public abstract void inject(CommunityListActivity communitylistactivity);
    public abstract void inject(SavedItemActivity saveditemactivity);
    public abstract void inject(NotificationCenterActivity notificationcenteractivity);
    public abstract void inject(CommunityFilterActivity communityfilteractivity);
    public abstract void inject(ManageShortcutsActivity activity);
    public abstract void inject(SettingsActivity activity);
    public abstract void inject(EnrollmentItemDetailsActivity activity);
    public abstract void inject(ContentDetailsActivity activity);
    public abstract void inject(ValdeNorActivity activity);
}
