/*
 * Holds a log tag in a public, non-final and therefore reassignable field.
 */
package injectors;

public abstract class ChatGroupLogTag {

    public static String LOG_TAG = "po.i";
}
