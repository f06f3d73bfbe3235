package app.homepage

import alerts.SectionState

/**
 * How the alerts section of the homepage stands, as its view model tells it on its output flow.
 */
data class SectionStateChanged(val sectionState: SectionState) : HomepageIntent
