/*
 * Reports the widget link feature as enabled: isEnabled always returns true.
 */
package app.features.legacy;

public abstract class WidgetLinkFeature {
    public static boolean isEnabled() {
        return true;
    }
}
