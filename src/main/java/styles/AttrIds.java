package styles;

/**
 * The theme attributes that hold the widgets' default styles.
 */
public abstract class AttrIds {
    public static int statefulButtonStyle = com.calvinor.android.R.attr.statefulButtonStyle;
}
