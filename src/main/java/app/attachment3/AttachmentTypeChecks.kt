/*
 * Extension predicates classify a chat Attachment by exact, case-sensitive comparison of its type
 * against fixed literals, so any other spelling matches none.
 */
package app.attachment3

import io.getstream.chat.android.models.Attachment

fun Attachment.isAudio(): Boolean = type == "audio"

fun Attachment.isVoiceRecording(): Boolean = type == "voiceRecording"

fun Attachment.isFile(): Boolean = type == "file"

fun Attachment.isGiphy(): Boolean = type == "giphy"

fun Attachment.isImage(): Boolean = type == "image"

fun Attachment.isImgur(): Boolean = type == "imgur"

fun Attachment.isVideo(): Boolean = type == "video"
