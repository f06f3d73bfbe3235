package attachment.state

import app.core.fn.Next
import io.getstream.chat.android.models.Message

/**
 * Holds information about the state of an attachment.
 *
 * @param message The [Message] the attachment belongs to.
 * @param onLongItemClick Handler for long clicks on items.
 * @param onMediaGalleryPreviewResult Handler for the media gallery preview result.
 */
public data class AttachmentState(
    val message: Message,
    val onLongItemClick: Next,
    val onMediaGalleryPreviewResult: Next,
)
