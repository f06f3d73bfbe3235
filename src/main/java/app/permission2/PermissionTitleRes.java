/*
 * Public static int that is not final, so any caller can reassign it.
 */
package app.permission2;

public abstract class PermissionTitleRes {
    public static int titleRes = 2131363242;
}
