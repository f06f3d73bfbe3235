package app.helpcenter;

/**
 * Holds a public static tag string that is not final and can be reassigned.
 */
public abstract class ScreenLogTag {
    public static String TAG = "ct.i";
}
