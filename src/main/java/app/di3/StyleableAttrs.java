/*
 * Holds attribute arrays of the kind passed to obtainStyledAttributes, and the indexes into them.
 * The first part has literal int[] STYLEABLE_* arrays and int ATTR_* indexes; the arrays and
 * indexes after it are copied from com.calvinor.android.R.styleable. An index means something only
 * against its own array. Many ATTR_ values repeat, 0 above all, so the field name, not the value,
 * picks the attribute. Every field is public static and not final. The R-backed array fields hold
 * R's own array objects, so writing an element changes it for every reader.
 */
package app.di3;

/** Styleable attributes class. */
public abstract class StyleableAttrs {
    
    /**
     * Each element is an attribute id. Its position is what an index selects in the TypedArray
     * read with this array.
     */
    public static int[] STYLEABLE_a = {2130969291};
    
    /**
     * ATTR_ values are positions, not attribute ids. A value of 0 selects the first element of
     * whichever array the TypedArray was obtained with.
     */
    public static int ATTR_b = 0;
    
    /**
     * Five ids in this order. Reordering them would shift every index used against this array.
     */
    public static int[] STYLEABLE_c = {16842965, 16842966, 16842967, 16842968, 16842969};
    
    public static int ATTR_d = 0;
    
    public static int ATTR_e = 1;
    
    public static int ATTR_f = 2;
    
    public static int ATTR_g = 3;
    
    public static int ATTR_h = 4;
    
    public static int ATTR_i0 = 0;
    
    public static int[] STYLEABLE_i = {2130969826};
    
    public static int ATTR_j0 = 1;
    
    public static int ATTR_k0 = 2;
    
    public static int[] STYLEABLE_j = {2130969264, 2130969292};
    
    public static int ATTR_k = 0;
    
    public static int ATTR_l0 = 3;
    
    public static int ATTR_l = 1;
    
    public static int ATTR_m0 = 4;
    
    public static int ATTR_n0 = 5;
    
    public static int ATTR_n = 0;
    
    public static int ATTR_o0 = 6;
    
    public static int ATTR_o = 1;
    
    public static int ATTR_p0 = 7;
    
    public static int ATTR_p = 2;
    
    public static int ATTR_q0 = 8;
    
    public static int ATTR_r0 = 9;
    
    public static int[] STYLEABLE_m = {2130969265, 2130969293, 2130969298};
    
    public static int ATTR_r = 0;
    
    public static int ATTR_s = 1;
    
    public static int ATTR_t = 2;
    
    public static int[] STYLEABLE_q = {2130969262, 2130969308, 2130969309};
    
    public static int ATTR_v = 0;
    
    public static int ATTR_v0 = 0;
    
    public static int[] STYLEABLE_u = {2130969485};
    
    public static int ATTR_x = 0;
    
    public static int[] STYLEABLE_w = {16842804, 16842901, 16842904, 16843087, 2130969294};
    
    public static int ATTR_x0 = 0;
    
    public static int ATTR_y = 1;
    
    public static int ATTR_z = 2;
    
    public static int[] STYLEABLE_C = {2130969750};
    
    public static int ATTR_D = 0;
    
    public static int ATTR_b0 = 0;
    
    public static int ATTR_d0 = 1;
    
    public static int ATTR_A = 3;
    
    public static int ATTR_B = 4;
    
    public static int ATTR_F = 1;
    
    public static int ATTR_G = 2;
    
    public static int ATTR_H = 3;
    
    public static int ATTR_I = 4;
    
    public static int ATTR_J = 5;
    
    public static int ATTR_K = 6;
    
    public static int ATTR_M = 0;
    
    public static int ATTR_N = 1;
    
    public static int ATTR_O = 2;
    
    public static int ATTR_P = 3;
    
    public static int ATTR_Q = 4;
    
    public static int ATTR_S = 0;
    
    public static int ATTR_T = 1;
    
    public static int ATTR_U = 2;
    
    public static int ATTR_V = 3;
    
    public static int ATTR_X = 0;
    
    public static int ATTR_Z = 0;
    
    public static int ATTR_e0 = 2;
    
    public static int ATTR_f0 = 3;
    
    public static int ATTR_g0 = 4;
    
    public static int ATTR_t0 = 0;
    
    public static int[] STYLEABLE_E = {16842804, 16842901, 16842904, 16843087, 16843161, 2130969259, 2130969260};
    
    public static int[] STYLEABLE_L = {2130969270, 2130969271, 2130969273, 2130969274, 2130969297};
    
    public static int[] STYLEABLE_R = {16842804, 16842901, 16842904, 16843087};
    
    public static int[] STYLEABLE_W = {2130969301};
    
    public static int[] STYLEABLE_Y = {2130968941};
    
    public static int[] STYLEABLE_a0 = {2130969491};
    
    public static int[] STYLEABLE_c0 = {16842804, 16842901, 16842904, 16843161, 2130969261};
    
    /**
     * Ten entries, so positions 0 to 9 are the valid indexes against this array.
     */
    public static int[] STYLEABLE_h0 = {2130969275, 2130969276, 2130969277, 2130969279, 2130969281, 2130969282, 2130969283,
            2130969284, 2130969296, 2130969304};
    
    public static int[] STYLEABLE_s0 = {2130969278};
    
    public static int[] STYLEABLE_u0 = {2130969266};
    
    public static int[] STYLEABLE_w0 = {2130969272};
    
    // StatefulView's attributes.
    public static int[] StatefulView = com.calvinor.android.R.styleable.StatefulView;
    /**
     * These indexes come from the same R StatefulView array as the field above. The resource build
     * sets their values.
     */
    public static int StatefulView_emptyTitle = com.calvinor.android.R.styleable.StatefulView_emptyTitle;
    public static int StatefulView_emptySubtitle = com.calvinor.android.R.styleable.StatefulView_emptySubtitle;
    public static int StatefulView_emptyActionText = com.calvinor.android.R.styleable.StatefulView_emptyActionText;
    public static int StatefulView_emptyImage = com.calvinor.android.R.styleable.StatefulView_emptyImage;
    // UsersStackView's attribute.
    public static int[] usersStackView = com.calvinor.android.R.styleable.UsersStackView;
    /**
     * This index is for the usersStackView array only.
     */
    public static int usersStackViewEmptyText = com.calvinor.android.R.styleable.UsersStackView_usersStackEmptyText;
    /**
     * These StatefulView indexes follow the usersStackView entries, but they belong to the
     * StatefulView array.
     */
    public static int StatefulView_errorTitle = com.calvinor.android.R.styleable.StatefulView_errorTitle;
    public static int StatefulView_errorSubtitle = com.calvinor.android.R.styleable.StatefulView_errorSubtitle;
    public static int StatefulView_errorActionText = com.calvinor.android.R.styleable.StatefulView_errorActionText;
    public static int StatefulView_errorImage = com.calvinor.android.R.styleable.StatefulView_errorImage;
    public static int StatefulView_loadingText = com.calvinor.android.R.styleable.StatefulView_loadingText;
    public static int StatefulView_state = com.calvinor.android.R.styleable.StatefulView_state;
    // The report-a-user screen's ending view (report.ui.user.widget.FullscreenErrorView) and its texts.
    public static int[] FullscreenErrorView = com.calvinor.android.R.styleable.FullscreenErrorView;
    /**
     * These three indexes, like messageText below, are positions in the single FullscreenErrorView
     * array above.
     */
    public static int FullscreenErrorView_actionText = com.calvinor.android.R.styleable.FullscreenErrorView_actionText;
    public static int FullscreenErrorView_titleText = com.calvinor.android.R.styleable.FullscreenErrorView_titleText;
    public static int FullscreenErrorView_subtitleText = com.calvinor.android.R.styleable.FullscreenErrorView_subtitleText;
    // The report details screen's fullscreen views (report.ui.details.widget.FullscreenErrorView) take a message text.
    public static int FullscreenErrorView_messageText = com.calvinor.android.R.styleable.FullscreenErrorView_messageText;
    public static int[] CalviNorToolbar = com.calvinor.android.R.styleable.CalviNorToolbar;
    /**
     * CalviNorToolbar's only index here, read against the array on the line above.
     */
    public static int CalviNorToolbar_toolbarExpands = com.calvinor.android.R.styleable.CalviNorToolbar_toolbarExpands;
    // The news streams' compact rows (contentlegacy.widget.BaseSmallItemContentView) and PageIndicator.
    public static int[] smallItemContentView = com.calvinor.android.R.styleable.SmallItemContentView;
    /**
     * This index belongs to smallItemContentView, not to PageIndicator below.
     */
    public static int smallItemContentViewBottomDividerEnabled = com.calvinor.android.R.styleable.SmallItemContentView_bottomDividerEnabled;
    public static int[] PageIndicator = com.calvinor.android.R.styleable.PageIndicator;
    /**
     * PageIndicator's five indexes belong to this array, not to smallItemContentView above.
     */
    public static int PageIndicator_pageIndicatorDotSpacing = com.calvinor.android.R.styleable.PageIndicator_pageIndicatorDotSpacing;
    public static int PageIndicator_pageIndicatorDotMargin = com.calvinor.android.R.styleable.PageIndicator_pageIndicatorDotMargin;
    public static int PageIndicator_pageIndicatorVisibility = com.calvinor.android.R.styleable.PageIndicator_pageIndicatorVisibility;
    public static int PageIndicator_pageIndicatorDrawableSelected = com.calvinor.android.R.styleable.PageIndicator_pageIndicatorDrawableSelected;
    public static int PageIndicator_pageIndicatorDrawableNormal = com.calvinor.android.R.styleable.PageIndicator_pageIndicatorDrawableNormal;
    // An attached document's row and their list (attachment.widget.DocumentFileView, DocumentFilesListView).
    public static int[] documentFileView = com.calvinor.android.R.styleable.DocumentFileView;
    /**
     * The two DocumentFileView indexes apply to documentFileView. DocumentFilesListView below has
     * its own itemCanBeDeleted index.
     */
    public static int documentFileViewCanBeDeleted = com.calvinor.android.R.styleable.DocumentFileView_canBeDeleted;
    public static int documentFileViewBottomDividerEnabled = com.calvinor.android.R.styleable.DocumentFileView_bottomDividerEnabled;
    public static int[] DocumentFilesListView = com.calvinor.android.R.styleable.DocumentFilesListView;
    public static int DocumentFilesListView_itemCanBeDeleted = com.calvinor.android.R.styleable.DocumentFilesListView_itemCanBeDeleted;
    public static int DocumentFilesListView_itemMarginStartEnd = com.calvinor.android.R.styleable.DocumentFilesListView_itemMarginStartEnd;
    public static int DocumentFilesListView_maxItemDisplayed = com.calvinor.android.R.styleable.DocumentFilesListView_maxItemDisplayed;
    public static int[] VideoFilesListView = com.calvinor.android.R.styleable.VideoFilesListView;
    /**
     * This index is separate from DocumentFilesListView's itemCanBeDeleted; read each against its
     * own array.
     */
    public static int VideoFilesListView_itemCanBeDeleted = com.calvinor.android.R.styleable.VideoFilesListView_itemCanBeDeleted;
}
