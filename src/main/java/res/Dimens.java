package res;

import com.calvinor.android.R;

/**
 * Dimension ids of the chat screens' views (the chat user row).
 */
public abstract class Dimens {
    public static int chat_user_min_height = R.dimen.chat_user_min_height;
    public static int message_spacing_small = R.dimen.message_spacing_small;
    public static int message_spacing_medium = R.dimen.message_spacing_medium;
    public static int message_spacing_large = R.dimen.message_spacing_large;
}
