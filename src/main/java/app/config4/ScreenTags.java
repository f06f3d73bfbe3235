/*
 * Holds a public static TAG string that is not final, so any code can reassign it.
 */
package app.config4;

public abstract class ScreenTags {

    public static String TAG = "vr.a";
}
