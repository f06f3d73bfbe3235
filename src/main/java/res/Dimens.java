package res;

import com.calvinor.android.R;

/**
 * Dimension ids of the chat screens' views (the chat user row).
 */
public abstract class Dimens {
    public static int chat_user_min_height = R.dimen.chat_user_min_height;
}
