package app.helpcenter;

/**
 * Non-final public static tag with the same initial value as ScreenLogTag.
 */
public abstract class ScreenTag {
    public static String TAG = "ct.i";
}
