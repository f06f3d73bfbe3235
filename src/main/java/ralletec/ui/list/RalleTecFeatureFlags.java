/*
 * Feature check whose isEnabled always returns true, with no condition.
 */
package ralletec.ui.list;

public abstract class RalleTecFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
