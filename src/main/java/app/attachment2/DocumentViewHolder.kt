/*
 * Rows for a LocalizedDocument that show a title, a subtitle and a thumbnail loaded through a Coil
 * ImageLoader. bindProviders must run before the first bind, because bind and the subclasses read
 * the lateinit providers. The base bind sets the texts and the click handler. FolderViewHolder
 * then always loads a thumbnail, while FileViewHolder shows a check box in its place when selected
 * and loads the thumbnail otherwise.
 */
package app.attachment2

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.applyText
import app.documents3.LocalizedDocument
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import modifiers.withDrawable
import app.media3.TextTransform
import app.di3.AppResourceIds
import app.di3.ViewIds

sealed class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<LocalizedDocument> {

    fun interface DocumentClickListener {
        fun onDocumentClick(view: View, document: LocalizedDocument)
    }

    private var clickListener: DocumentClickListener? = null

    private val titleView: TextView = itemView.requireViewById<TextView>(ViewIds.documentTitle)
    private val subtitleView: TextView = itemView.requireViewById<TextView>(ViewIds.documentSubtitle)
    protected val thumbnailView: ImageView = itemView.requireViewById<ImageView>(ViewIds.documentThumbnail)

    /**
     * Protected so the subclasses can resolve image URLs and icons with the same providers the
     * base class uses for text.
     */
    protected lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    protected lateinit var languageProvider: LanguageProvider

    protected lateinit var mediaUrlBuilder: TextTransform

    private lateinit var imageLoader: ImageLoader

    /**
     * Reading any of these four lateinit fields before this call throws
     * UninitializedPropertyAccessException, so whoever creates a holder has to call this first.
     */
    fun bindProviders(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        mediaUrlBuilder: TextTransform,
        imageLoader: ImageLoader
    ) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
        this.mediaUrlBuilder = mediaUrlBuilder
        this.imageLoader = imageLoader
    }

    override fun bind(localizedDocument: LocalizedDocument) {
        // Re-set on every bind so the handler captures the document now shown, not one from an
        // earlier use of this recycled view.
        itemView.setOnClickListener {
            notifyClick(this, localizedDocument, it)
        }

        titleView.applyText(localizedDocument.resolveLocalizedName(languageProvider))
        // The subtitle is built from the item view's context and the date-time format provider.
        subtitleView.applyText(localizedDocument.buildSubtitle(itemView.context, dateTimeFormatProvider))
    }

    fun setClickListener(listener: DocumentClickListener?) {
        clickListener = listener
    }

    private fun notifyClick(holder: DocumentViewHolder, document: LocalizedDocument, view: View) {
        clickListener?.onDocumentClick(holder.itemView, document)
    }

    /**
     * Enqueueing runs the request asynchronously, so the image reaches thumbnailView after bind
     * returns; the url may be null, and the icon is handed to withDrawable on the same builder.
     */
    protected fun loadThumbnail(url: String?, icon: Drawable) {
        ImageRequest.Builder(thumbnailView.context)
            .data(url)
            .target(thumbnailView)
            .apply {
                scale(Scale.FIT)
                withDrawable(icon)
            }
            .build()
            .let { imageLoader.enqueue(it) }
    }

    class FolderViewHolder(itemView: View) : DocumentViewHolder(itemView) {

        override fun bind(localizedDocument: LocalizedDocument) {
            super.bind(localizedDocument)

            // The cast throws ClassCastException for any other document type, so this holder may
            // only be bound to folder documents.
            val document = localizedDocument as LocalizedDocument.FolderDocument
            val imageUrl = document.resolveImageUrl(languageProvider, mediaUrlBuilder)
            val context = thumbnailView.context
            val icon = document.getIcon(context, languageProvider)

            loadThumbnail(imageUrl, icon)
        }

        companion object {
            fun create(parent: ViewGroup): FolderViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(AppResourceIds.folderItem, parent, false)
                return FolderViewHolder(view)
            }
        }
    }

    class FileViewHolder(itemView: View) : DocumentViewHolder(itemView) {

        private val checkBox = itemView.requireViewById<CheckBox>(ViewIds.documentCheckbox)

        // While selecting, the check box takes the place of the thumbnail.
        fun bindWithSelection(localizedDocument: LocalizedDocument, isSelected: Boolean) {
            // FileViewHolder does not override bind, so a plain bind call sets only the texts and
            // click handler; the thumbnail and check box are set only here.
            super.bind(localizedDocument)

            if (isSelected) {
                checkBox.visibility = View.VISIBLE
                // INVISIBLE keeps the thumbnail's space so the row does not shift while the check
                // box shows, whereas GONE removes the hidden check box's space.
                thumbnailView.visibility = View.INVISIBLE
            } else {
                checkBox.visibility = View.GONE
                thumbnailView.visibility = View.VISIBLE

                // The cast happens only in the unselected branch, so a selected row never checks
                // the type; unselected rows must hold a FileDocument.
                val doc = localizedDocument as LocalizedDocument.FileDocument
                val imageUrl = doc.resolveImageUrl(languageProvider, mediaUrlBuilder)
                val context = thumbnailView.context
                val icon = doc.getIcon(context, languageProvider)

                loadThumbnail(imageUrl, icon)
            }
        }

        companion object {
            fun create(parent: ViewGroup): FileViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(AppResourceIds.fileItem, parent, false)
                return FileViewHolder(view)
            }
        }
    }
}
