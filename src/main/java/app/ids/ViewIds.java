/*
 * Four view resource ids in reassignable static fields, one per widget.
 */
package app.ids;

public abstract class ViewIds {
    public static int toolbarId =2131363471;
    public static int iconId =2131363472;
    public static int titleId =2131363473;
    public static int buttonId =2131363474;
}
