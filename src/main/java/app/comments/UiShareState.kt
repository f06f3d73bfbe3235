/*
 * Models the share flow as states: dismissed, opened for one content id, or a link sharer with
 * text to share.
 */
package app.comments

import app.util3.ErrorMessage

sealed class UiShareState {

    object Dismiss : UiShareState()

    data class Open(
        val contentId: String,
    ) : UiShareState()

    data class OpenLinkSharer(
        val title: Int,
        val textToShare: String,
        val textPreview: String?,
        val errorMessage: ErrorMessage,
    ) : UiShareState()
}
