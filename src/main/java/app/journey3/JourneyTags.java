/*
 * TAG is public, static and not final, so any code may reassign it.
 */
package app.journey3;

public abstract class JourneyTags {
    public static String TAG = "zx.j";
}
