package com.calvinor.android.features.chat.ui.channel.details

import app.util3.ErrorMessage
import chat.ChatFile

/**
 * The attachments of the message being written: none, images ([Uploading]) or one file
 * ([Error]); [Progress] is the upload of a message's attachments in percent.
 */
sealed class AttachmentState {
    object Idle : AttachmentState()
    data class Progress(val progress: Long) : AttachmentState()
    data class Uploading(val images: List<ChatFile>, val isSending: Boolean, val error: ErrorMessage?) : AttachmentState()
    data class Error(val file: ChatFile, val isSending: Boolean, val error: ErrorMessage?) : AttachmentState()
}
