package themecolors;

import com.calvinor.android.R;

/**
 * Colour resource ids that the theme engine and the toolbar read.
 */
public abstract class ThemeAttrs {
    // The register button of an event (community.widget.RegistrationButton).
    public static int buttonBackground = R.color.button_background;
    public static int buttonText = R.color.button_text;
    public static int tabSecondaryColor = R.color.tab_secondary_color;
    public static int toolbar_primary_theme_color = R.color.toolbar_primary_theme_color;
    // The dark modules and the light ground of a QR code (qrcode.QrCodeRenderer).
    public static int QR_DARK = R.color.qr_code_dark;
    public static int QR_LIGHT = R.color.qr_code_light;
    // The text of a mention (app.feed2.MentionUtils.formatMentions).
    public static int mentionColor = R.color.mention_color;
    // The ground behind a user's picture placeholder (UserProfileView).
    public static int placeholderTint = R.color.profile_placeholder_tint;
    // The same ground behind an organisation chart row's picture placeholder (OrganizationChartItemView).
    public static int thumbnailTint = R.color.profile_placeholder_tint;
    // The tint of a More menu entry's icon (InfoItemView).
    public static int ICON_TINT = R.color.info_item_icon_tint;
}
