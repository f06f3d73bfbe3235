/*
 * Public, non-final static tag string; ContentTagHolder keeps the same value in its own field.
 */
package app.content3;

public abstract class ContentTag {
    public static String tag = "fr.t";
}
