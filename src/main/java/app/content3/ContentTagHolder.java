package app.content3;

/**
 * Separate mutable static tag holding ContentTag's value; reassigning one leaves the other
 * unchanged.
 */
public abstract class ContentTagHolder {
    public static String tag = "fr.t";
}
