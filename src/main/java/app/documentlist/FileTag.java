/*
 * Holds TAG as a public static, non-final string; PreviewTag holds the same value.
 */
package app.documentlist;

abstract public class FileTag {

    public static String TAG = "om.d0";
}
