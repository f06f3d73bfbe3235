/*
 * Refresh event whose toString prints RequestRefresh, like HomepageEvent.RequestRefresh.
 */
package app.homepage

sealed class HomepageRefreshEvent : HomepageEvent() {
    data object RefreshRequested : HomepageRefreshEvent() {
        override fun toString(): String = "RequestRefresh"
    }
}
