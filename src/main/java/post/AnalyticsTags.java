/*
 * Holds a mutable static tag string.
 */
package post;

public abstract class AnalyticsTags {
   public static String TAG = "v30.b";
}
