package res;

import com.calvinor.android.R;

/**
 * Menus of the chat screens' toolbars.
 */
public abstract class Menus {
    public static int conversation = R.menu.conversation;
}
