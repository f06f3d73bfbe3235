package app.resources;

import com.calvinor.android.R;

/**
 * Resource ids of buttons: the top bar's icons (close, back arrow, search, more), the icons of the
 * feed items' social actions (votes, like, comment, share, print, save, attachment), and the
 * labels of the content kinds that a context header names.
 */
public abstract class ButtonStyle {
    public static int close = R.drawable.ui_toolbar_close;
    public static int backArrow = R.drawable.ui_toolbar_back_arrow;
    public static int search = R.drawable.ui_toolbar_search;
    public static int more = R.drawable.ui_toolbar_more;
    // app.feed.item.ActionItem and SocialAction (placeholders).
    public static int UP = R.drawable.ic_vote_up;
    public static int UP_VOTE = R.drawable.ic_vote_up;
    public static int DOWN = R.drawable.ic_vote_down;
    public static int DOWN_VOTE = R.drawable.ic_vote_down;
    public static int LIKE = R.drawable.ic_like;
    public static int NEUTRAL = R.drawable.ic_like;
    public static int LIKED = R.drawable.ic_liked;
    public static int COMMENT = R.drawable.ic_comment;
    public static int SHARE = R.drawable.ic_share;
    public static int PRINT = R.drawable.ic_print;
    public static int ATTACHMENT = R.drawable.ic_attachment;
    public static int SAVED = R.drawable.ic_saved;
    public static int UNSAVED = R.drawable.ic_unsaved;
    public static int MORE = R.drawable.ui_toolbar_more;
    // app.feed.content.ContentKind.
    public static int contentLabel = R.string.content_kind_content;
    public static int attendeeLabel = R.string.content_kind_attendee;
    public static int learningLabel = R.string.content_kind_learning;
    public static int communityLabel = R.string.content_kind_community;
    public static int contentFormatLabel = R.string.content_kind_format;
    // The badges of app.feed.content's resource item headers (placeholders).
    public static int POST = R.drawable.ic_post_type_default;
    public static int ARTICLE = R.drawable.ic_space_article;
    public static int EVENT = R.drawable.ic_post_type_event;
    public static int VIDEO = R.drawable.ic_attachment_video;
    public static int PLAYLIST = R.drawable.ic_playlist;
    public static int TRAINING = R.drawable.ic_space_learning;
    // The badges of an assigned item's kind (app.screen.ScreenStateMapper).
    public static int articleBadgeIcon = R.drawable.ic_space_article;
    public static int communityBadgeIcon = R.drawable.ic_space_community;
    public static int contentBadgeIcon = R.drawable.ic_space_content;
    public static int externalLinkBadgeIcon = R.drawable.ic_link;
    public static int videoBadgeIcon = R.drawable.ic_attachment_video;
    public static int videoPlaylistBadgeIcon = R.drawable.ic_playlist;
    // The retry button's start icon on the stream content list's error (app.streamlist.ContentListViewState).
    public static int PRIMARY = R.drawable.ic_retry;
    // The personal feed section's error icon and retry button icon (app.feedsection.FeedSectionState).
    public static int ERROR = R.drawable.ic_error_image;
    public static int RETRY = R.drawable.ic_retry;
    // The feed's event registration menu (feedstate.FeedStateLiveData).
    public static int goingIcon = R.drawable.ic_event_going;
    public static int notGoingIcon = R.drawable.ic_event_not_going;
    public static int notSureIcon = R.drawable.ic_event_maybe;
    // The arrow at the end of a learning category's card (ui.resourceitem.ResourceItemLearningCategory).
    public static int trailingIcon = R.drawable.tag_arrow;
}
