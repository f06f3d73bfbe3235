/*
 * Holds theme attribute ids as static int fields that are not final, so each is read at run time.
 * The STYLE_ fields are raw literals equal to the digits in their names. The named fields read
 * R.attr through the fully qualified package, and each carries its attribute's exact name.
 */
package app.di3;

public abstract class ProviderStyles {
    /**
     * The STYLE_ literals climb from 2130969263 to 2130969313 with gaps, for example from
     * 2130969269 to 2130969280.
     */
    public static int STYLE_2130969263  = 2130969263;
    public static int STYLE_2130969267  = 2130969267;
    public static int STYLE_2130969268  = 2130969268;
    public static int STYLE_2130969269  = 2130969269;
    public static int STYLE_2130969280  = 2130969280;
    public static int STYLE_2130969285  = 2130969285;
    public static int STYLE_2130969286  = 2130969286;
    public static int STYLE_2130969287  = 2130969287;
    public static int STYLE_2130969288  = 2130969288;
    public static int STYLE_2130969289  = 2130969289;
    public static int STYLE_2130969290  = 2130969290;
    public static int STYLE_2130969295  = 2130969295;
    public static int STYLE_2130969299  = 2130969299;
    public static int STYLE_2130969300  = 2130969300;
    public static int STYLE_2130969302  = 2130969302;
    public static int STYLE_2130969303  = 2130969303;
    public static int STYLE_2130969305  = 2130969305;
    public static int STYLE_2130969306  = 2130969306;
    public static int STYLE_2130969307  = 2130969307;
    public static int STYLE_2130969313  = 2130969313;
    /**
     * The one literal outside that run: 2130969826, far above 2130969313.
     */
    public static int STYLE_2130969826  = 2130969826;

    // StatefulView's default style attribute.
    public static int statefulViewStyle = com.calvinor.android.R.attr.statefulViewStyle;
    /**
     * Two more default style attributes, one for the search facet selection view and one for the
     * search type filter view.
     */
    public static int searchFacetSelectionViewStyle = com.calvinor.android.R.attr.searchFacetSelectionViewStyle;
    public static int searchTypeFilterViewStyle = com.calvinor.android.R.attr.searchTypeFilterViewStyle;
    // The default style attribute of an organisation chart row's indentation column.
    public static int indentationViewStyle = com.calvinor.android.R.attr.indentationViewStyle;
    // The default style attributes of the identity provider buttons.
    public static int googleProviderStyle = com.calvinor.android.R.attr.googleProviderStyle;
    /**
     * Each provider button has its own attribute, so a theme can give each one a different style.
     */
    public static int microsoftProviderStyle = com.calvinor.android.R.attr.microsoftProviderStyle;
    public static int oktaProviderStyle = com.calvinor.android.R.attr.oktaProviderStyle;
    public static int samlProviderStyle = com.calvinor.android.R.attr.samlProviderStyle;
    public static int otpProviderStyle = com.calvinor.android.R.attr.otpProviderStyle;
    public static int calviNorProviderStyle = com.calvinor.android.R.attr.calviNorProviderStyle;
    // The default style attributes of the news streams' rows and lists, and of PageIndicator.
    public static int smallItemContentViewStyle = com.calvinor.android.R.attr.smallItemContentViewStyle;
    public static int streamContentListViewStyle = com.calvinor.android.R.attr.streamContentListViewStyle;
    public static int pageIndicatorStyle = com.calvinor.android.R.attr.pageIndicatorStyle;
    // The default style attributes of an attached document's row and of their list (attachment.widget).
    public static int documentFileViewStyle = com.calvinor.android.R.attr.documentFileViewStyle;
    public static int documentFilesListViewStyle = com.calvinor.android.R.attr.documentFilesListViewStyle;
}
