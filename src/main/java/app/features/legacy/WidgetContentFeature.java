/*
 * Reports the widget content feature as enabled: isEnabled always returns true.
 */
package app.features.legacy;

public abstract class WidgetContentFeature {
    public static boolean isEnabled() {
        return true;
    }
}
