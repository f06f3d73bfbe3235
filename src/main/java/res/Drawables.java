package res;

import com.calvinor.android.R;

/**
 * Drawable ids of the chat screens' views. A user with no picture shows the grey placeholder disc.
 */
public abstract class Drawables {
    public static int user_placeholder = R.drawable.placeholder;
    public static int group_avatar = R.drawable.group_avatar;
}
