package app.chat.user

import chat.ChatAttachment
import io.getstream.chat.android.models.Attachment

/**
 * Maps the [Attachment]s of a message to [ChatAttachment] model classes; a file attachment without
 * a title is shown under its name.
 */
fun List<Attachment>.toAttachmentModels() =
    map { ChatAttachment(it.title ?: it.name, it.imageUrl, it.assetUrl, it.mimeType, it.type) }
