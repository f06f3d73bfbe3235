/*
 * Public static int that is not final, so any caller can reassign it.
 */
package app.permission2;

public abstract class PermissionMessageRes {
    public static int messageRes = 2131952256;
}
