package theme;

import com.calvinor.android.R;

/**
 * Theme attribute ids that views resolve against their context's theme.
 */
public abstract class ThemeAttrs {
    public static int placeholder_background = R.attr.placeholder_background;
    // The theme's own background and foreground colours (FollowButtonTheme).
    public static int BACKGROUND = android.R.attr.colorBackground;
    public static int TEXT = android.R.attr.colorForeground;
    // The colour behind a liker's picture placeholder (social.userlike.ui.UserView).
    public static int subtitleColor = R.attr.subtitleColor;
    // The sharer's colours (SocialSharerFragment), colour resources that it reads with ContextCompat.getColor.
    public static int textOverflowBackground = R.color.sharer_text_overflow_background;
    public static int textCountError = R.color.sharer_text_count_error;
    public static int avatarTint = R.color.sharer_avatar_tint;
    // The NEW badge's label colour (widget.InitialsDrawable), a colour resource read with ContextCompat.getColor.
    public static int textColor = R.color.new_badge_text;
}
