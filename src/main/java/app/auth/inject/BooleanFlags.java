/*
 * isEnabled always returns true and reads no state or input.
 */
package app.auth.inject;

public abstract class BooleanFlags {

    public static boolean isEnabled() {
        return true;
    }

}
