/*
 * isEnabled has no condition, so the picker always reports enabled.
 */
package app.documentlist;

public abstract class PickerFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
