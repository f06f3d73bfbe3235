/*
 * Holds a public static TAG string that is not final, so any code can reassign it.
 */
package app.auth.inject;

public abstract class LoginTags {
    public static String TAG = "vm.q";
}
