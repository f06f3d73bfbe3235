/*
 * Holds boolean ids in static int fields that are not final. The BOOL_ fields are raw literals,
 * and the two named fields read R.bool.
 */
package app.di3;

public abstract class BoolResources {
    public static int BOOL_2131034114 = 2131034114;
    public static int BOOL_2131034115 = 2131034115;
    public static int BOOL_2131034120 = 2131034120;
    public static int BOOL_2131034121 = 2131034121;
    public static int defaultThemeFlag = R.bool.defaultThemeFlag;
    public static int defaultThemeOption = R.bool.defaultThemeOption;
}
