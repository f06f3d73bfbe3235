/*
 * Holds TAG as a public static, non-final string, equal to GalleryTag's.
 */
package app.documentlist;

abstract public class PickerTag {

    public static String TAG = "om.m0";
}
