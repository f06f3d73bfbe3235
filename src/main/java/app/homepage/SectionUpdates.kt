package app.homepage

import app.refresh.SectionStatus
import welcome.Section

/**
 * How a section of the homepage stands, as the section's view model tells it on its output flow:
 * the welcome section and the shortcuts section.
 */
data class SectionReceived(val section: Section) : HomepageIntent

internal data class SectionStatusChanged(val status: SectionStatus) : HomepageIntent
