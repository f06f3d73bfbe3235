/*
 * Holds one public static tag string that is not final, so it can be reassigned.
 */
package notification.viewmodel;

public abstract class NotificationLogTagA {

    public static String tag = "f20.o";

}
