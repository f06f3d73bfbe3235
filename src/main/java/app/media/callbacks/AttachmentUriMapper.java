/*
 * Single-method mapping from a chat Attachment model to an Android Uri.
 */
package app.media.callbacks;

import android.net.Uri;

import io.getstream.chat.android.models.Attachment;

public interface AttachmentUriMapper {
    Uri toUri(Attachment attachment);
}
