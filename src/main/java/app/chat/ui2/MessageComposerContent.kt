/*
 * Lays out the message input inside a composer row and forwards text edits and added attachments
 * to the presenter. renderComposer must be called from a RowScope because its modifier uses
 * weight. It takes the current MessageComposerState from its caller, so this class keeps no
 * composer state of its own.
 */
package app.chat.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.state2.Normalizer2
import composer.ErrorReporterHolder
import composerstate.MessageComposerState
import io.getstream.chat.android.models.Attachment

class MessageComposerContent(
    private val channelMode: Normalizer2,
    private val presenter: ErrorReporterHolder
) {
    fun onInputChanged(text: String) {
        presenter.updateInput(text)
    }

    fun onAttachmentAdded(attachment: Attachment) {
        presenter.handleAttachment(attachment)
    }

    @Composable
    fun RowScope.renderComposer(messageComposerState: MessageComposerState) {
        CustomMessageInput(
            channelMode = channelMode,
            messageComposerState = messageComposerState,
            onValueChange = { onInputChanged(it) },
            onAttachmentAdded = { onAttachmentAdded(it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .weight(1f)
        )
    }
}
