/*
 * Reads the web page screen's navigation arguments from a SavedStateHandle by fixed keys. The
 * class holds no state, so callers pass the handle on every call. Flags and the analytics screen
 * fall back to defaults when a key is absent, while the string arguments come back null.
 */
package app.webpages

import analytics3.AnalyticsScreen2 as AnalyticsScreen
import androidx.lifecycle.SavedStateHandle

class WebPageArgs {
    /**
     * Pull to refresh stays on unless the argument is present and false.
     */
    fun isPullToRefreshAllowed(savedStateHandle: SavedStateHandle): Boolean = savedStateHandle.get<Boolean>("arg:webpages_allow_pull_to_refresh") ?: true
    /**
     * A missing screen name yields AnalyticsScreen.NONE, never null.
     */
    fun getAnalyticsScreenName(savedStateHandle: SavedStateHandle): AnalyticsScreen = savedStateHandle.get<AnalyticsScreen>("arg:webpages_analytics_screen_name") ?: AnalyticsScreen.NONE
    fun getUrl(savedStateHandle: SavedStateHandle): String? = savedStateHandle.get<String>("arg:webpages_url")
    /**
     * False when the key is absent, so only an explicit true marks the page as opened from a
     * notification.
     */
    fun isFromNotification(savedStateHandle: SavedStateHandle): Boolean = savedStateHandle.get<Boolean>("arg:webpages_is_from_notification") ?: false
    fun getModuleId(savedStateHandle: SavedStateHandle): String? = savedStateHandle.get<String>("arg:webpages_module_id")
    fun getModuleName(savedStateHandle: SavedStateHandle): String? = savedStateHandle.get<String>("arg:webpages_module_name")
    /**
     * Returns null when the key is absent, and nothing ties this value to isFromNotification.
     */
    fun getNotificationId(savedStateHandle: SavedStateHandle): String? = savedStateHandle.get<String>("arg:webpages_notification_id")
    fun getDisplayedName(savedStateHandle: SavedStateHandle): String? = savedStateHandle.get<String>("arg:webpages_displayed_name")
}
