/*
 * isEnabled has no conditions and returns true on every call.
 */
package app.directory6;

public abstract class AppDirectoryFlags {
    public static boolean isEnabled() {
        return true;
    }
}
