/*
 * Provides a public static TAG string; it is not final, so callers can overwrite it.
 */
package info;

public abstract class InfoTagsAlt {
    public static String TAG = "bw.i";
}
