package com.calvinor.android.features.notification.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Keep preserves the constant names that Moshi matches through the Json annotations when reading
 * and writing stored state.
 */
@Keep
enum class DbSystemNotificationState {
    /**
     * Notification is shown in system tray
     */
    @Json(name = "DISPLAYED")
    DISPLAYED,

    /**
     * Notification is hidden from system tray
     */
    @Json(name = "HIDDEN")
    HIDDEN,

    @Json(name = "UNKNOWN")
    UNKNOWN,
}
