/*
 * Holds TAG as a public static, non-final string, equal to FileTag's.
 */
package app.documentlist;

abstract public class PreviewTag {

    public static String TAG = "om.d0";
}
