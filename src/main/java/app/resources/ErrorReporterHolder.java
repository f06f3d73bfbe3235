package app.resources;

import com.calvinor.android.R;

/**
 * String ids of the access request screen: its title, its message and its button label.
 */
public abstract class ErrorReporterHolder {
    public static int accessRequestTitle = R.string.ui_access_request_title;
    public static int accessRequestMessage = R.string.ui_access_request_message;
    public static int accessRequestAction = R.string.ui_access_request_action;
}
