/*
 * Same TAG text as JourneyTags, but in a separate non-final field; reassigning one leaves the
 * other unchanged.
 */
package app.journey3;

public abstract class JourneyTagsCompat {
    public static String TAG = "zx.j";
}
