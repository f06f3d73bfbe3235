/*
 * Holds the API key, HTTP, CDN and WebSocket endpoints, and the logging, persistence and
 * notification settings for a chat client.
 */
package chat.api2

import chat.logging.LoggerConfig
import icon.NotificationConfig

internal class ChatClientConfig(
    val apiKey: String,
    val httpUrl: String,
    val cdnHttpUrl: String,
    val wssUrl: String,
    val offlineSupport: Boolean,
    val loggerConfig: LoggerConfig,
    val persistEnabled: Boolean,
    val localNotifications: Boolean,
    val notificationConfig: NotificationConfig
) {
    /**
     * This is the only mutable member, and it starts false.
     */
    var initialized: Boolean = false
}
