/*
 * Holds the same TAG string as DocumentFragmentTag, as a public static field.
 */
package app.documentlist;

abstract public class DocumentTag {

    public static String TAG = "com.calvinor.android.features.attachment.d";
}
