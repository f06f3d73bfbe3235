/*
 * Carries image URLs from previously held messages onto fresh copies of the same messages.
 * mergeWithOldMessages pairs messages by id, and mergeMessage passes both attachment lists to
 * mergeAttachments. Each new attachment then takes the image URL of the first old attachment with
 * identical descriptive fields, when the helper accepts that URL, and everything else stays as
 * received.
 */
package chat.attachments

import helpers.AttachmentHelper
import io.getstream.chat.android.models.Attachment
import io.getstream.chat.android.models.Message

class AttachmentMerger(
    private val attachmentHelper: AttachmentHelper = AttachmentHelper(),
) {

    /**
     * True only when every text field is null or blank and fileSize is 0; mimeType, type and
     * imageUrl are not looked at.
     */
    private fun isEmptyAttachment(attachment: Attachment): Boolean {
        return (attachment.authorName.isNullOrEmpty() || attachment.authorName!!.isBlank()) &&
            (attachment.titleLink.isNullOrEmpty() || attachment.titleLink!!.isBlank()) &&
            (attachment.fileSize == 0) &&
            (attachment.title.isNullOrEmpty() || attachment.title!!.isBlank()) &&
            (attachment.text.isNullOrEmpty() || attachment.text!!.isBlank()) &&
            (attachment.name.isNullOrEmpty() || attachment.name!!.isBlank()) &&
            (attachment.fallback.isNullOrEmpty() || attachment.fallback!!.isBlank())
    }

    /**
     * imageUrl is left out of the comparison, so attachments differing only by image still match,
     * while empty ones never match and so cannot lend each other images.
     */
    private fun isSameAttachment(a1: Attachment, a2: Attachment): Boolean {
        return (a1.authorName == a2.authorName) &&
            (a1.titleLink == a2.titleLink) &&
            (a1.mimeType == a2.mimeType) &&
            (a1.fileSize == a2.fileSize) &&
            (a1.title == a2.title) &&
            (a1.text == a2.text) &&
            (a1.type == a2.type) &&
            (a1.name == a2.name) &&
            (a1.fallback == a2.fallback) &&
            !isEmptyAttachment(a1)
    }

    /**
     * Returns this unless the old attachment has a non-empty, different imageUrl that passes both
     * helper checks; that URL then replaces this one's, even a non-null one.
     */
    private fun Attachment.withImageFrom(attachment: Attachment?): Attachment {
        if (attachment == null || attachment.imageUrl.isNullOrEmpty()) {
            return this
        }
        if (attachment.imageUrl == imageUrl) {
            return this
        }
        if (!attachmentHelper.isImage(attachment) || !attachmentHelper.hasValidImageUrl(attachment)) {
            return this
        }

        return copy(imageUrl = attachment.imageUrl)
    }

    private fun mergeMessage(new: Message, old: Message?): Message {
        if (new.attachments.isEmpty()) {
            return new
        }
        if (old == null) {
            return new
        }
        return new.copy(attachments = mergeAttachments(new.attachments, old.attachments).toMutableList())
    }

    private fun mergeAttachments(
        attachments: List<Attachment>,
        oldAttachments: List<Attachment>,
    ): List<Attachment> {
        return attachments.map { a1 ->
            val old = oldAttachments.find { a2 -> isSameAttachment(a2, a1) }
            a1.withImageFrom(old)
        }
    }

    fun mergeWithOldMessages(
        newMessages: List<Message>,
        oldMessages: Map<String, Message>,
    ): List<Message> {
        // An empty map returns the very same list without mapping.
        if (oldMessages.isEmpty()) {
            return newMessages
        }

        return newMessages.map { mergeMessage(it, oldMessages[it.id]) }
    }
}
