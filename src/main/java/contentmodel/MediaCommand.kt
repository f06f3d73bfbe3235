package contentmodel

import app.content13.Media

/** A media of the legacy content screen opened, or its viewer dismissed. */
sealed class MediaCommand {
    data class Open(val media: Media) : MediaCommand()
    object Dismiss : MediaCommand()
}
