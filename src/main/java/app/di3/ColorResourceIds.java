package app.di3;

/** Id store class. */
public abstract class ColorResourceIds {
    
    /**
     * These ids are spaced unevenly, from 2132017156 to 2132017997. Each must match a built color
     * resource, and since the fields are mutable they can be reassigned.
     */
    public static int COLOR_a = 2132017156;
    
    public static int COLOR_b = 2132017455;
    
    public static int COLOR_c = 2132017457;
    
    public static int COLOR_d = 2132017460;
    
    public static int COLOR_e = 2132017462;
    
    public static int COLOR_f = 2132017501;
    
    public static int COLOR_g = 2132017503;
    
    public static int COLOR_h = 2132017730;
    
    public static int COLOR_i = 2132017731;
    
    public static int COLOR_j = 2132017997;
    

    // No theme overlay: a dialog takes the theme's own alert dialog style (app.post.ui.showAlert).
    public static int DEFAULT = 0;

    // The markdown plugin's text appearances (markdown.render.MarkdownRenderer).
    public static int PRIMARY_TEXT = com.calvinor.android.R.style.MarkdownPrimaryText;
    public static int SECONDARY_TEXT = com.calvinor.android.R.style.MarkdownSecondaryText;
    public static int DEFAULT_TEXT = com.calvinor.android.R.style.MarkdownDefaultText;
    public static int EMPHASIS_TEXT = com.calvinor.android.R.style.MarkdownEmphasisText;
    public static int CODE_TEXT = com.calvinor.android.R.style.MarkdownCodeText;
    // The theme of a comment's hide confirmation (CommentOptionsBottomSheetFragment).
    public static int dialogTheme = com.calvinor.android.R.style.AlertDialogTheme;
    // A community filter criterion's title, set and unset (CommunityFilterFragment).
    public static int filter_title_selected = com.calvinor.android.R.color.filter_title_selected;
    public static int filter_title_default = com.calvinor.android.R.color.filter_title_default;
}
