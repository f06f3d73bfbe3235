/*
 * Holds TAG as a public static, non-final string; PickerTag holds the same value.
 */
package app.documentlist;

abstract public class GalleryTag {

    public static String TAG = "om.m0";
}
