/*
 * Gives an attachment's preview URL: the thumbnail first, else the image, else null.
 */
package chat.util

import io.getstream.chat.android.models.Attachment

fun Attachment.getPreviewUrl(): String? = this.thumbUrl ?: this.imageUrl
