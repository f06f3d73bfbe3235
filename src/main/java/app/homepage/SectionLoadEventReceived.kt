package app.homepage

import app.feed.model.SectionLoadEvent

/**
 * How the content stream section of the homepage stands, as its view model tells it on its output
 * flow.
 */
internal data class SectionLoadEventReceived(val loadEvent: SectionLoadEvent) : HomepageIntent
