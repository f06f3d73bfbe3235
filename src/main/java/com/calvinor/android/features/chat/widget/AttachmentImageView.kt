/*
 * Shows a thumbnail of a local image file together with a remove button. setImageLoader must be
 * called before bindFile, because the thumbnail request uses the lateinit loader and would
 * otherwise throw UninitializedPropertyAccessException. bindFile loads the file through Coil and
 * copies this view's enabled state to the image and the button. It also sends remove taps to
 * listener, which is read when the tap happens.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import chat.ChatFile
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.AppContainer
import com.calvinor.android.R
import modifiers.withDrawable

/**
 * Used to display a single image file with a remove button.
 */
class AttachmentImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is null when themeConfig or its defaultPlaceholder is null, and it is passed to
     * withDrawable for each request.
     */
    private val placeholder = AppContainer.from(context).themeConfig?.defaultPlaceholder
    private val tintColor: Int = ContextCompat.getColor(context, R.color.light_grey_fade_out)

    private lateinit var imageLoader: ImageLoader

    private var file: ChatFile? = null

    private val imageView: ImageView
    private val removeButton: ImageButton

    var listener: ClickListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.o_chat_attachment_image_view, this)

        // Keeps the view at least one thumbnail tall, including while the image is still loading.
        minHeight = context.resources.getDimensionPixelSize(R.dimen.o_chat_thumbnail_height)
        imageView = requireViewById<ImageView>(R.id.o_chat_attachment_image)
        removeButton = requireViewById<ImageButton>(R.id.o_chat_attachment_remove)
    }

    // WARN: used to initialize late-init properties
    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    fun bindFile(image: ChatFile) {
        this.file = image

        setThumbnail(Uri.fromFile(image.file))
        imageView.isEnabled = isEnabled
        // When the view is disabled, a flat tintColor overlay covers the image. Binding again
        // while enabled clears that overlay.
        imageView.foreground = if (!isEnabled) ColorDrawable(tintColor) else null

        removeButton.isEnabled = isEnabled
        removeButton.setOnClickListener { onFileClick(image) }
    }

    private val onFileClick: (ChatFile) -> Unit? = { file ->
        listener?.onClick(file)
    }

    /**
     * The request is queued and runs asynchronously. Scale.FIT fits the whole image inside the
     * target bounds instead of cropping it.
     */
    private fun setThumbnail(imageUri: Uri) {
        imageLoader.enqueue(
            ImageRequest.Builder(imageView.context)
                .data(imageUri)
                .target(imageView)
                .scale(Scale.FIT)
                .withDrawable(placeholder)
                .build()
        )
    }

    interface ClickListener {
        fun onClick(file: ChatFile)
    }

    companion object {
        const val MAX_ITEMS = 8

        /**
         * The item layout's root must be an AttachmentImageView, or the cast throws
         * ClassCastException. Because attachToRoot is false, the caller must add the view to
         * parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AttachmentImageView =
            inflater.inflate(R.layout.o_chat_attachment_image_item, parent, false) as AttachmentImageView
    }
}
