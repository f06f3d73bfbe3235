package res;

import com.calvinor.android.R;

/**
 * View ids of the chat screens' views (the chat user row).
 */
public abstract class Ids {
    public static int chat_user_name = R.id.chat_user_name;
    public static int chat_user_subtitle = R.id.chat_user_subtitle;
    public static int chat_user_checkbox = R.id.chat_user_checkbox;
    public static int chat_user_action = R.id.chat_user_action;
    public static int chat_user_thumbnail = R.id.chat_user_thumbnail;
}
