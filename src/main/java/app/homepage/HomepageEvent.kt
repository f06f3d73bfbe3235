package app.homepage

import analytics3.AnalyticsEvent

/**
 * Homepage events are also intents, so they pass through the store's reducers and middlewares
 * directly.
 */
sealed class HomepageEvent : HomepageIntent {
    data class TrackHomepageFeature(val event: AnalyticsEvent) : HomepageEvent()
    data class Init(
        val screenTitle: String?,
    ) : HomepageEvent()

    data object OnBackPressed : HomepageEvent()
    data object NavigationHandled : HomepageEvent()
    data object OnContributeClicked : HomepageEvent()
    data object RequestRefresh : HomepageEvent()
}
