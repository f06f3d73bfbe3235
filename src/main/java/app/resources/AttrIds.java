/*
 * Holds three public static, non-final int identifiers read by field name.
 */
package app.resources;

public abstract class AttrIds {
    public static int attrA = 2130968630;
    public static int attrB = 2130969258;
    public static int attrC = 2130969566;
}
