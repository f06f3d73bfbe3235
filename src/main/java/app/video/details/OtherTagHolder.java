/*
 * Holds one public, mutable, static string tag.
 */
package app.video.details;

public abstract class OtherTagHolder {

    public static String screenTag = "pa0.f0";
}
