/*
 * isEnabled takes no input and returns true on every call.
 */
package app.search2;

public abstract class SearchChannelFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
