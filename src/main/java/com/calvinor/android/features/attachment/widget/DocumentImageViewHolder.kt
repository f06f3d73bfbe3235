/*
 * Shows one document image in a recycler row and reports clicks on the row or its action button,
 * together with the bound document, to a listener. The adapter creates the holder through Factory
 * and then calls initialize once. On every bind it calls setHidden, setItemClickListener and bind.
 * The click handlers are set once in init and read the stored document when the click happens, so
 * they report whatever document was bound last.
 */
package com.calvinor.android.features.attachment.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setVisibleOrGone
import app.documents3.LocalizedDocument
import app.helpers.LanguageProvider
import coil.ImageLoader as h_2
import app.di3.AppResourceIds
import app.di3.ViewIds

class DocumentImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<LocalizedDocument.FileDocument> {

    interface ItemClickListener {

        fun onItemClick(view: View, localizedImage: LocalizedDocument.FileDocument)

        fun onActionClick(view: View, localizedImage: LocalizedDocument.FileDocument)
    }

    companion object Factory {

        fun create(parent: ViewGroup): DocumentImageViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.documentImageItemLayout, parent, false)
            return DocumentImageViewHolder(itemView)
        }
    }

    private var itemClickListener: ItemClickListener? = null
    /**
     * Set only by initialize, and read by bind, so calling bind before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var languageProvider: LanguageProvider

    private var localizedImage: LocalizedDocument.FileDocument? = null
    /**
     * The !! makes a row layout that lacks either id fail here with a NullPointerException when
     * the holder is built.
     */
    private val documentImageView: DocumentImageView = itemView.findViewById(ViewIds.documentImage)!!
    private val actionButton: View = itemView.findViewById(ViewIds.documentImageAction)!!

    init {
        itemView.setOnClickListener { view ->
            // Clicks on a holder without a position are ignored
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {

                // Before the first bind the field is null and the click is dropped.
                localizedImage?.let { localizedImage ->
                    itemClickListener?.onItemClick(view, localizedImage)
                }
            }
        }
        actionButton.setOnClickListener { view ->
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {

                localizedImage?.let { localizedImage ->
                    itemClickListener?.onActionClick(view, localizedImage)
                }
            }
        }
    }

    override fun bind(localizedDocumentImage: LocalizedDocument.FileDocument) {
        localizedImage = localizedDocumentImage
        // The file handed to the image view is picked by findDocumentFile from the language
        // provider, which is why initialize has to run first.
        documentImageView.bind(localizedDocumentImage.findDocumentFile(languageProvider = languageProvider))
    }

    fun initialize(
        languageProvider: LanguageProvider,
        imageLoader: h_2,
        isEditMode: Boolean,
    ) {
        this.languageProvider = languageProvider
        // Edit mode only decides whether the action button is shown, and bind does not apply it
        // again.
        actionButton.setVisibleOrGone(isEditMode)
        documentImageView.imageLoader = imageLoader
    }

    fun setHidden(value: Boolean) {
        // A hidden row still reports row clicks, but its disabled action button does not fire
        // onActionClick.
        actionButton.isEnabled = !value
        documentImageView.setHidden(hidden = value)
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }
}
