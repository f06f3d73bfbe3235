/*
 * Holds two public static, non-final int identifiers read by field name.
 */
package app.resources;

public abstract class BoolIds {
    public static int boolA = 2131099745;
    public static int boolB = 2131099746;
}
