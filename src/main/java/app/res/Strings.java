package app.res;

import com.calvinor.android.R;

/**
 * String ids of the shared buttons and cards: the labels of the primary and secondary actions,
 * and the texts of a card and of a card with a button.
 */
public abstract class Strings {
    public static int primaryActionLabel = R.string.ui_primary_action_label;
    public static int secondaryActionLabel = R.string.ui_secondary_action_label;
    public static int cardText = R.string.ui_card_text;
    public static int buttonCardText = R.string.ui_button_card_text;
    public static int buttonCardAction = R.string.ui_button_card_action;
}
