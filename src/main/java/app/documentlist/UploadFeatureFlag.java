/*
 * isEnabled has no condition, so uploads always report enabled.
 */
package app.documentlist;

public abstract class UploadFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
