/*
 * Public, non-final static tag string; FeedTagHolder keeps the same value in its own field.
 */
package app.feed3;

public abstract class FeedTag {
    public static String tag = "fq.d1";
}
