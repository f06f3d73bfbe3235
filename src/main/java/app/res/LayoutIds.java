/*
 * Two int fields: one takes its value from R.layout at class initialisation, the other from a
 * literal.
 */
package app.res;

public abstract class LayoutIds {
    // The article link preview (attachment.widget.ArticleLinkPreviewView).
    public static int widget_article_link_reminder = com.calvinor.android.R.layout.widget_article_link_reminder;
    public static int layoutMain = 2130903041;
}
