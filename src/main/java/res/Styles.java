package res;

import com.calvinor.android.R;

/**
 * Styles of the chat screens' dialogs.
 */
public abstract class Styles {
    public static int alertDialog = R.style.AlertDialogTheme;
}
