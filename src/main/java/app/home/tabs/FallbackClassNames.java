/*
 * Holds one mutable static string, the same initial text as targetClassName.
 */
package app.home.tabs;

public abstract class FallbackClassNames {
    public static String fallbackClassName = "xt.j0";
}
