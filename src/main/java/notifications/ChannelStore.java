package notifications;

import java.util.List;

import com.calvinor.android.features.notification.model.CalviNorNotification;

/**
 * Store of notification channel data.
 */
public interface ChannelStore {

    /**
     * Get the entries stored for a key.
     *
     * @param key the key
     * @return the stored entries
     */
    List getChannelsByKey(String key);

    /**
     * Save the given notification data.
     *
     * @param notificationData the notification data
     */
    void saveSettings(CalviNorNotification notificationData);

    /**
     * Store the given value for the key.
     *
     * @param key   the key
     * @param value the value
     */
    void saveInt(String key, int value);

    /**
     * Deletes all the stored entries.
     */
    void clearAll();
}
