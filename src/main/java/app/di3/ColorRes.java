/*
 * Collects color ids as static int fields that are not final, so each is read at run time and none
 * can be a switch case label. The fields at the top and bottom read R.color through the fully
 * qualified package, and the middle block reads this package's unqualified R. The COLOR_ fields
 * hold raw literals equal to the digits in their names. Some fields point at the same color, but
 * each stays separate, so repointing one leaves the others unchanged.
 */
package app.di3;

public abstract class ColorRes {
    // The comment editor's image list and link previews (attachment.widget).
    public static int document_image_disabled = com.calvinor.android.R.color.document_image_disabled;
    /**
     * Holds hidden_image_tint, the same color as iconTint at the end of this class. hiddenTint
     * there holds hidden_tint, which is a different color.
     */
    public static int hiddenImageTint = com.calvinor.android.R.color.hidden_image_tint;
    public static int hiddenOverlay = com.calvinor.android.R.color.hidden_overlay;
    public static int video_thumbnail_tint = com.calvinor.android.R.color.video_thumbnail_tint;
    public static int video_thumbnail_tint_hidden = com.calvinor.android.R.color.video_thumbnail_tint_hidden;

    /**
     * First block of raw literals, ascending with gaps from 2131100640 to 2131100762. No R
     * reference ties any of them to a name.
     */
    public static int COLOR_2131100640 = 2131100640;
    public static int COLOR_2131100641 = 2131100641;
    public static int COLOR_2131100642 = 2131100642;
    public static int COLOR_2131100643 = 2131100643;
    public static int COLOR_2131100644 = 2131100644;
    public static int COLOR_2131100645 = 2131100645;
    public static int COLOR_2131100657 = 2131100657;
    public static int COLOR_2131100755 = 2131100755;
    public static int COLOR_2131100761 = 2131100761;
    public static int COLOR_2131100762 = 2131100762;

    /**
     * Second block of raw literals, ascending from 2131099728 to 2131100639, so it ends one below
     * the first block's 2131100640.
     */
    public static int COLOR_2131099728 = 2131099728;
    public static int COLOR_2131099752 = 2131099752;
    public static int COLOR_2131099764 = 2131099764;
    public static int COLOR_2131099765 = 2131099765;
    public static int COLOR_2131099768 = 2131099768;
    public static int COLOR_2131099846 = 2131099846;
    public static int COLOR_2131099847 = 2131099847;
    public static int COLOR_2131099849 = 2131099849;
    public static int COLOR_2131099875 = 2131099875;
    public static int COLOR_2131099887 = 2131099887;
    public static int COLOR_2131099902 = 2131099902;
    public static int COLOR_2131099904 = 2131099904;
    public static int COLOR_2131099905 = 2131099905;
    public static int COLOR_2131099906 = 2131099906;
    public static int COLOR_2131099907 = 2131099907;
    public static int COLOR_2131099908 = 2131099908;
    public static int COLOR_2131099967 = 2131099967;
    public static int COLOR_2131099968 = 2131099968;
    public static int COLOR_2131100632 = 2131100632;
    public static int COLOR_2131100633 = 2131100633;
    public static int COLOR_2131100634 = 2131100634;
    public static int COLOR_2131100635 = 2131100635;
    public static int COLOR_2131100636 = 2131100636;
    public static int COLOR_2131100637 = 2131100637;
    public static int COLOR_2131100638 = 2131100638;
    public static int COLOR_2131100639 = 2131100639;

    /**
     * From here to text_tint_on_color, each field reads this package's R. Every field except
     * indentationLine has the same name as its resource, so a search for either name finds the
     * other.
     */
    public static int defaultPrimaryColor = R.color.defaultPrimaryColor;
    public static int success = R.color.success;
    public static int error = R.color.error;
    public static int text = R.color.text;
    public static int textContrast = R.color.textContrast;
    // The connector lines of a profile's organisation chart (OrganizationChartItemIndentationView).
    public static int indentationLine = R.color.indentation_line;
    public static int iconDark = R.color.iconDark;
    public static int highlightDark = R.color.highlightDark;
    public static int primaryLight = R.color.primaryLight;
    /**
     * backgroundLight through dividerDark come in Light/Dark pairs. BACKGROUND at the end also
     * holds a backgroundLight color, but it reads that color from the fully qualified R, not from
     * this package's R.
     */
    public static int backgroundLight = R.color.backgroundLight;
    public static int backgroundDark = R.color.backgroundDark;
    public static int borderLight = R.color.borderLight;
    public static int borderDark = R.color.borderDark;
    public static int secondaryLight = R.color.secondaryLight;
    public static int secondaryDark = R.color.secondaryDark;
    public static int dividerLight = R.color.dividerLight;
    public static int dividerDark = R.color.dividerDark;
    // The theme engine's palette (theme2.ThemePalette) and CalviNorToolbar's tints.
    public static int textPrimaryLight = R.color.textPrimaryLight;
    public static int textPrimaryDark = R.color.textPrimaryDark;
    public static int textSecondaryDark = R.color.textSecondaryDark;
    public static int onSurfaceLight = R.color.onSurfaceLight;
    public static int onSurfaceDark = R.color.onSurfaceDark;
    public static int surfaceLight = R.color.surfaceLight;
    public static int surfaceDark = R.color.surfaceDark;
    public static int OnPrimary = R.color.OnPrimary;
    public static int AccentTint = R.color.AccentTint;
    public static int OnPrimaryContrast = R.color.OnPrimaryContrast;
    public static int toolbar_icon_tint_on_color = R.color.toolbar_icon_tint_on_color;
    public static int progress_tint_on_primary = R.color.progress_tint_on_primary;
    public static int text_tint_on_primary = R.color.text_tint_on_primary;
    public static int text_tint_on_color = R.color.text_tint_on_color;
    // The markdown plugin's list bullets (markdown.render.MarkdownRenderer).
    public static int BULLET = R.color.markdown_bullet;
    // The shade over the news streams' card thumbnails (contentlegacy.widget.StreamContentSpotlightItemView).
    public static int placeholderColor = com.calvinor.android.R.color.stream_thumbnail_shade;
    // A hidden attached document's icon (attachment.widget.DocumentFileView).
    public static int hiddenTint = com.calvinor.android.R.color.hidden_tint;
    // A content widget's background (contentlegacy.widget.WidgetContainerView).
    public static int BACKGROUND = com.calvinor.android.R.color.backgroundLight;
    // The tint of a hidden comment's avatar (features.comment.widget.CommentView).
    public static int iconTint = com.calvinor.android.R.color.hidden_image_tint;
}
