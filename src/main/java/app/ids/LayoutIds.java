/*
 * Holds one layout resource id in a reassignable static field.
 */
package app.ids;

public abstract class LayoutIds {
    public static int screenLayoutId =2131558941;
}
