/*
 * Holds a reassignable static tag initialized to the same text as NotificationLogTagA.
 */
package notification.viewmodel;

public abstract class NotificationLogTagB {

    public static String tag = "f20.o";

}
