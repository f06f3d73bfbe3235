/*
 * Copies string resource ids into public static int fields, so the settings and news stream code
 * can refer to them from one place. The first field reads this package's R class, and every field
 * after it reads the R class of another package.
 */
package app.di3;

/** String ids that the settings screens name. */
public abstract class StringIds {
    public static int settings_preferred_language_main_title = R.string.settings_preferred_language_main_title;
    /**
     * Unlike the field above, this one reads the other package's R class, and its name is
     * camelCase rather than the resource name.
     */
    public static int appDirectoryTitle = com.calvinor.android.R.string.app_directory_title;
    // The news streams screen (StreamListFragment).
    public static int stream_list_empty_title = com.calvinor.android.R.string.stream_list_empty_title;
    /**
     * Title and subtitle form a pair. The error group below adds an action id and two separate
     * message ids.
     */
    public static int stream_list_empty_subtitle = com.calvinor.android.R.string.stream_list_empty_subtitle;
    public static int stream_list_error_title = com.calvinor.android.R.string.stream_list_error_title;
    public static int stream_list_error_subtitle = com.calvinor.android.R.string.stream_list_error_subtitle;
    public static int stream_list_error_action = com.calvinor.android.R.string.stream_list_error_action;
    /**
     * The error and failure messages are separate ids, so each can carry its own text.
     */
    public static int stream_list_error_message = com.calvinor.android.R.string.stream_list_error_message;
    public static int stream_list_failure_message = com.calvinor.android.R.string.stream_list_failure_message;
    public static int content_featured_message = com.calvinor.android.R.string.content_featured_message;
    public static int content_unfeatured_message = com.calvinor.android.R.string.content_unfeatured_message;
    public static int open_link_text = com.calvinor.android.R.string.open_link_text;
    // A news stream section's empty state (contentlegacy.widget.StreamContentAdapter).
    public static int content_empty_title = com.calvinor.android.R.string.content_empty_title;
    /**
     * This id pairs with the title above it.
     */
    public static int content_empty_subtitle = com.calvinor.android.R.string.content_empty_subtitle;
}
