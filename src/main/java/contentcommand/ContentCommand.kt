package contentcommand

import analytics3.AnalyticsEvent
import app.content5.ContentIdentifier

/**
 * What the legacy content screen asks of its content: load it by id or slug, reset the shown
 * error, refresh the content and comments or only the widgets, or track an event.
 */
sealed class ContentCommand {
    data class Load(val identifier: ContentIdentifier) : ContentCommand()
    object Reset : ContentCommand()
    object Refresh : ContentCommand()
    object RefreshWidgets : ContentCommand()
    data class Track(val event: AnalyticsEvent) : ContentCommand()
}
