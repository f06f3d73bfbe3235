/*
 * isEnabled has no condition, so the link feature always reports enabled.
 */
package app.documentlist;

public abstract class LinkFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
