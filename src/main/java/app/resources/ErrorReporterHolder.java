package app.resources;

import com.calvinor.android.R;

/**
 * String ids of the access request screen: its title and its message.
 */
public abstract class ErrorReporterHolder {
    public static int accessRequestTitle = R.string.ui_access_request_title;
    public static int accessRequestMessage = R.string.ui_access_request_message;
}
