/*
 * isEnabled takes no input and returns the constant true every time.
 */
package notification.viewmodel;

public abstract class NotificationFeatureToggles {

    public static boolean isEnabled() {
        return true;
    }

}
