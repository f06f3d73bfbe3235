package app.ui.state

import app.text.ResourceOrString

/**
 * The message shown under a video being uploaded: its progress as text, or the error that stopped
 * it.
 */
sealed class UploadMessage {
    abstract val text: ResourceOrString

    data class Text(override val text: ResourceOrString) : UploadMessage()

    data class Error(override val text: ResourceOrString) : UploadMessage()
}
