/*
 * Events a shortcuts section receives as queries: Init supplies the section id plus an optional
 * directory id and analytics data, and the others report a shortcut click, micro app closing, a
 * manage click and handled navigation.
 */
package app.refresh

import analytics3.AnalyticsScreen
import app.feature2.Feature

internal sealed class SectionEvent : BaseQuery {
    data class Init(
        val sectionId: String,
        val directoryId: String?,
        val analyticsData: AnalyticsScreen.DefaultScreen?,
    ) : SectionEvent()

    /**
     * Clicked on shortcuts => open webLink or open eventual Micro App
     */
    data class OnShortcutsClicked(val shortcuts: Feature) : SectionEvent()

    data object CloseMicroApp : SectionEvent()
    data object OnNavigationHandled : SectionEvent()
    data object OnManageClicked : SectionEvent()
}
