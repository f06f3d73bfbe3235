/*
 * Holds TAG as a public static string that is not final.
 */
package app.documentlist;

abstract public class DocumentFragmentTag {

    public static String TAG = "com.calvinor.android.features.attachment.d";
}
