/*
 * Five string resource ids in reassignable static fields, for title, message, action, cancel and
 * error text.
 */
package app.ids;

public abstract class StringIds {
    public static int titleStringId =2131953823;
    public static int messageStringId =2131953827;
    public static int actionStringId =2131953828;
    public static int cancelStringId =2131953829;
    public static int errorStringId =2131953831;
}
