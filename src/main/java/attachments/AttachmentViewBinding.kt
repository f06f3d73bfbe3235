package attachments

import chat.ChatAttachment
import com.calvinor.android.features.chat.widget.AttachmentView

/**
 * Binds a chat message's attachments, which the message holds untyped, to its attachment view.
 */
fun AttachmentView.bindAttachments(attachments: List<Any>?) {
    bindAttachments(attachments.orEmpty().filterIsInstance<ChatAttachment>())
}
