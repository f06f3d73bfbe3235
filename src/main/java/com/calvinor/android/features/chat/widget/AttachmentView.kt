package com.calvinor.android.features.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import chat.ChatAttachment
import coil.ImageLoader
import com.calvinor.android.R
import com.calvinor.android.features.attachment.widget.MosaicView
import com.calvinor.android.widget.setVisibleOrGone

class AttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val mosaicView: MosaicView
    private val documentView: AttachmentDocumentView

    var listener: Listener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.o_chat_attachment_view, this)

        mosaicView = requireViewById<MosaicView>(R.id.o_chat_attachment_view_mosaic)
        documentView = requireViewById<AttachmentDocumentView>(R.id.o_chat_attachment_view_document)
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        mosaicView.setImageLoader(imageLoader)
    }

    /**
     * Images take precedence: when any attachment has an image, documents are not bound and
     * the document view is hidden.
     */
    fun bindAttachments(attachments: List<ChatAttachment>) {
        val hasImages = attachments.any { it.imageUrl != null }
        val hasAsset = attachments.any { it.assetUrl != null }

        mosaicView.setVisibleOrGone(hasImages)
        // Only one of the two views is visible at a time, matching the one that gets data.
        documentView.setVisibleOrGone(hasAsset && !hasImages)

        if (hasImages) {
            // Filtering first guarantees requireNotNull never throws here.
            val imageUrls = attachments
                .filter { it.imageUrl != null }
                .map { requireNotNull(it.imageUrl) }

            mosaicView.setImageUrls(imageUrls)
            mosaicView.onMosaicImageClickListener = object : MosaicView.OnMosaicImageClickListener {
                override fun onImageClick(view: View, imageUrl: String) {
                    listener?.onImageClick(
                        attachments = attachments,
                        index = attachments.indexOfFirst { it.imageUrl == imageUrl }
                    )
                }
            }
        } else if (hasAsset) {
            // Only the first attachment with an asset URL is shown as a document, even if several
            // carry asset URLs.
            val attachment = attachments.first { it.assetUrl != null }

            // Set before binding, so the children of the document view copy the current state during
            // bindAttachment.
            documentView.isEnabled = isEnabled
            documentView.bindAttachment(attachment)

            documentView.clickListener = object : AttachmentDocumentView.ClickListener {
                override fun onClick(attachment: ChatAttachment) {
                    listener?.onAttachmentClick(attachment)
                }
            }
        }
    }

    interface Listener {
        fun onImageClick(attachments: List<ChatAttachment>, index: Int)
        fun onAttachmentClick(attachment: ChatAttachment)
    }

    companion object {
        const val MAX_ITEMS = 8
    }
}
