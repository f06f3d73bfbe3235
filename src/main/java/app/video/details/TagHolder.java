/*
 * Holds one public, mutable, static string tag, initialised like OtherTagHolder.
 */
package app.video.details;

public abstract class TagHolder {

    public static String screenTag = "pa0.f0";
}
