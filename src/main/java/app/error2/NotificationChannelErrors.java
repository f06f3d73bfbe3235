/*
 * Factory for the AppError logged when a notification channel upgrade fails.
 */
package app.error2;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public abstract class NotificationChannelErrors {

    /**
     * Builds the error logged when a notification channel upgrade fails.
     */
    public static AppError upgradeFailure(int currentVersion, int newVersion, String message) {
        // Always ERROR level, NOTIFICATION category and a null fourth argument. For example,
        // upgradeFailure(2, 3, "boom") yields a map with currentVersion 2, newVersion 3, message
        // "boom" and errorType "NotificationChannelUpgrade".
        return new AppError("Notification Channel upgrade failed",
                LogLevel.ERROR,
                LogCategory.NOTIFICATION,
                null,
                MapsKt.mapOf(
                        TuplesKt.to("currentVersion", currentVersion),
                        TuplesKt.to("newVersion", newVersion),
                        TuplesKt.to("message", message),
                        TuplesKt.to("errorType", "NotificationChannelUpgrade")
                ));
    }
}
