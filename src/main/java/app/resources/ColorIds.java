/*
 * Holds three public static, non-final int identifiers read by field name.
 */
package app.resources;

public abstract class ColorIds {
    public static int colorA = 2131231300;
    public static int colorB = 2131231302;
    public static int colorC = 2131231304;
}
