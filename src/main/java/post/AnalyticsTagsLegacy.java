/*
 * Holds a mutable static tag string with the same value as AnalyticsTags.TAG.
 */
package post;

public abstract class AnalyticsTagsLegacy {
   public static String TAG = "v30.b";
}
