/*
 * Public static tag string; it is not final, so any code can reassign it.
 */
package ralletec.ui.list;

public abstract class RalleTecAnalyticsTag {
    public static String TAG = "f00.l";
}
