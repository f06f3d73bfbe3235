/*
 * Separate mutable static tag holding FeedTag's value; reassigning one leaves the other unchanged.
 */
package app.feed3;

public abstract class FeedTagHolder {
    public static String tag = "fq.d1";
}
