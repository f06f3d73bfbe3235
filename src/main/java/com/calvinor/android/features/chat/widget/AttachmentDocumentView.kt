/*
 * Shows one chat document in an inflated layout, bound either from a ChatAttachment or from a
 * ChatFile. bindAttachment shows the title, hides the remove button and sends taps on the whole
 * view to clickListener. bindFile remembers the file, shows its name and sends remove-button taps
 * to removeListener. In bindFile, this view's enabled state is copied to the container and the
 * button only at bind time, so set it before binding.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import chat.ChatAttachment
import chat.ChatFile
import com.calvinor.android.R
import com.calvinor.android.widget.setVisibleOrGone

/**
 * Used to display a document in the chat: either an attachment or a picked
 * file that can be removed.
 */
class AttachmentDocumentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val container: LinearLayout
    private val removeButton: ImageButton
    private val nameText: TextView

    /**
     * Only bindFile sets this; bindAttachment leaves any earlier value in place.
     */
    var file: ChatFile? = null

    var removeListener: RemoveListener? = null

    var clickListener: ClickListener? = null

    /**
     * Inflating into this view must come first, because requireViewById throws when an id is
     * missing.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.o_chat_attachment_document_view, this)

        container = requireViewById<LinearLayout>(R.id.o_chat_document_view_container)
        removeButton = requireViewById<ImageButton>(R.id.o_chat_attachment_remove)
        nameText = requireViewById<TextView>(R.id.o_chat_attachment_document_view_name)
    }

    fun bindAttachment(attachment: ChatAttachment) {
        with(attachment) {
            nameText.text = title
            removeButton.setVisibleOrGone(false)

            container.isEnabled = isEnabled
            removeButton.isEnabled = isEnabled

            setOnClickListener { onAttachmentClick(attachment) }
        }
    }

    fun bindFile(file: ChatFile) {
        this.file = file
        nameText.text = file.name

        container.isEnabled = isEnabled
        removeButton.isEnabled = isEnabled
        removeButton.setOnClickListener { onFileClick(file) }
    }

    /**
     * The listener is read when the click happens, so assigning clickListener or removeListener
     * after binding still works. With no listener set, the click does nothing.
     */
    private val onAttachmentClick: (ChatAttachment) -> Unit? = { attachment ->
        clickListener?.onClick(attachment)
    }

    private val onFileClick: (ChatFile) -> Unit? = { file ->
        removeListener?.onClick(file)
    }

    interface ClickListener {
        fun onClick(attachment: ChatAttachment)
    }

    interface RemoveListener {
        fun onClick(file: ChatFile)
    }

    companion object {
        const val MAX_ITEMS = 8
    }
}
