package app.chat.user

import chat.ChatAttachment
import chat.ChatFile
import io.getstream.chat.android.models.Attachment

/**
 * Maps the [Attachment]s of a message to [ChatAttachment] model classes; a file attachment without
 * a title is shown under its name.
 */
fun List<Attachment>.toAttachmentModels() =
    map { ChatAttachment(it.title ?: it.name, it.imageUrl, it.assetUrl, it.mimeType, it.type) }

object AttachmentMappers {
    /**
     * Maps the files picked for a message to [Attachment]s to upload: an image type makes an image
     * attachment, anything else a file.
     */
    fun toStreamAttachments(files: List<ChatFile>): List<Attachment> =
        files.map {
            Attachment(
                name = it.name,
                title = it.name,
                mimeType = it.mimeType,
                type = if (it.mimeType?.startsWith("image/") == true) "image" else "file",
                fileSize = it.file.length().toInt(),
                upload = it.file,
            )
        }
}
