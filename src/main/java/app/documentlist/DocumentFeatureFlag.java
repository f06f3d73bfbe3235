/*
 * isEnabled has no condition, so the document feature always reports enabled.
 */
package app.documentlist;

public abstract class DocumentFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
