/*
 * Binds nullable attachment data onto the two attachment widgets, hiding a view when there is
 * nothing to show and showing it otherwise.
 */
package app.attachments2

import androidx.core.view.isGone
import androidx.core.view.isVisible
import chat.ChatAttachment
import chat.ChatFile
import com.calvinor.android.features.chat.widget.AttachmentDocumentView
import com.calvinor.android.features.chat.widget.AttachmentView

fun AttachmentView.bindAttachments(atts: List<Any>?) {
    if (atts.isNullOrEmpty()) {
        isGone = true
    } else {
        isVisible = true
        // Elements that are not ChatAttachment are dropped, so a non-empty list with none of them
        // still shows the view and binds an empty list.
        bindAttachments(atts.filterIsInstance<ChatAttachment>())
    }
}

fun AttachmentDocumentView.bindDocument(file: ChatFile?) {
    if (file == null) {
        isGone = true
    } else {
        bindFile(file)
        isVisible = true
    }
}
