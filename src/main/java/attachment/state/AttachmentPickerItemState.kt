/*
 * Pairs an attachment's metadata with whether the picker has it selected.
 */
package attachment.state

import attachments.AttachmentMetaData

public data class AttachmentPickerItemState(
    val attachmentMetaData: AttachmentMetaData,
    val isSelected: Boolean,
)
