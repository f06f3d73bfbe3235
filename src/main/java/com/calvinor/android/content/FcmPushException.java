/*
 * Checked exception that wraps a failure while handling an FCM push, and puts the sender and
 * message data into its message text.
 */
package com.calvinor.android.content;

import java.util.Map;

final class FcmPushException extends Exception {

    public FcmPushException(Throwable cause, String from, Map<String, String> messageData) {
        super("Error while receiving FCM push from " + from + " with data: " + messageData, cause);
    }
}
