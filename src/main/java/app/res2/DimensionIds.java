/*
 * Exposes three dimension resource ids from R as public static fields.
 */
package app.res2;

public abstract class DimensionIds {
    public static int smallSpacing = R.dimen.dimen_res_small;
    public static int mediumSpacing= R.dimen.dimen_res_medium;
    public static int largeSpacing= R.dimen.dimen_res_large;
}
