/*
 * Feature switch whose isEnabled always returns true, keeping chat on.
 */
package injectors;

public abstract class ChatFeatureFlags {
    public static final boolean isEnabled() {
        return true;
    }
}
