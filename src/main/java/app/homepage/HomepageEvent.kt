/*
 * Events the homepage screen sends as intents: init with an optional title, back, contribute,
 * refresh, navigation handled and analytics tracking.
 */
package app.homepage

import analytics3.AnalyticsEvent2

sealed class HomepageEvent : HomepageIntent {
    data class TrackHomepageFeature(val event: AnalyticsEvent2) : HomepageEvent()
    data class Init(
        val screenTitle: String?,
    ) : HomepageEvent()

    data object OnBackPressed : HomepageEvent()
    data object NavigationHandled : HomepageEvent()
    data object OnContributeClicked : HomepageEvent()
    data object RequestRefresh : HomepageEvent()
}
