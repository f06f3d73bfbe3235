/*
 * Five drawable resource ids read from R into public static fields, so callers reach them through
 * this class.
 */
package app.res2;

public abstract class DrawableIds {
    public static int iconPrimary = R.drawable.stub_icon_primary;
    public static int iconSecondary = R.drawable.stub_icon_secondary;
    public static int iconTertiary = R.drawable.stub_icon_tertiary;
    public static int iconQuaternary = R.drawable.stub_icon_quaternary;
    public static int iconQuinary = R.drawable.stub_icon_quinary;
}
