/*
 * Holds one mutable static string, initially equal to fallbackClassName.
 */
package app.home.tabs;

public abstract class TargetClassNames {
    public static String targetClassName = "xt.j0";
}
