package files

import androidx.core.view.isVisible
import chat.ChatFile
import com.calvinor.android.features.chat.widget.AttachmentDocumentView

/**
 * Shows the file attached to the message being written, or hides the view when there is none.
 */
object AttachmentFileViews {

    fun bind(view: AttachmentDocumentView, file: ChatFile?) {
        view.isVisible = file != null
        if (file != null) view.bindFile(file)
    }
}
