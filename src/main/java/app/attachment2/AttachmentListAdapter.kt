/*
 * Presents a paged list of documents as file or folder rows, with an optional extra footer row
 * that shows a load state. The footer is counted in getItemCount and recognised in getItemViewType
 * and findItem only while hasLoadState is true, and it always sits after the last document.
 * setLoadState sends the insert, remove or change event for that footer row. File rows also show
 * whether a document is selected, using the selection predicate. Clicks on rows and on the footer
 * are passed on to the public listener.
 */
package app.attachment2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.documents3.CartSelectedDocuments
import app.documents3.LocalizedDocument
import app.feed2.ParseResult
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.media3.TextTransform
import androidx.paging.PagedListAdapter
import com.calvinor.android.widget.LoadStateViewHolder
import coil.ImageLoader

/**
 * An adapter for lists of attachments (file or folders)
 *
 * @property dateTimeFormatProvider a [DateTimeFormatProvider] instance used for formatting dates
 * @property languageProvider a [LanguageProvider] instance used for setting correct translations
 * @property imageLoader a [ImageLoader] used for loading images
 */
internal class AttachmentListAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform,
    private val imageLoader: ImageLoader
) : PagedListAdapter<LocalizedDocument, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    init {
        // Stable ids come from getItemId, which uses the hash of each document id.
        setHasStableIds(true)
    }

    /**
     * The listener field is read when a click happens, so it can be set or replaced after the
     * holders exist.
     */
    private val itemListener = object : DocumentViewHolder.DocumentClickListener {
        override fun onDocumentClick(view: View, document: LocalizedDocument) {
            listener?.onItemClick(view, document)
        }
    }

    private val loadStateListener = object : LoadStateViewHolder.ItemClickListener {
        override fun onClick(view: View) {
            listener?.onFooterButtonClick(view)
        }
    }

    /**
     * Only a non-null state other than Empty adds a footer row. Empty alone shows no footer.
     */
    private var loadState: ParseResult? = null
    private var selectionPredicate: CartSelectedDocuments? = null
    private val hasLoadState: Boolean
        get() = loadState != null && loadState != ParseResult.Empty

    var listener: Listener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {

            ViewIds.attachment_file_view_type -> {
                val document = findItem(position) as LocalizedDocument.FileDocument
                val viewHolder = holder as DocumentViewHolder.FileViewHolder
                // A null predicate means no file is shown as selected.
                val isSelected = selectionPredicate?.containsDocument(document) ?: false
                viewHolder.bindWithSelection(document, isSelected)
            }

            ViewIds.attachment_folder_view_type -> {
                // Folders are bound without selection state.
                val document = findItem(position)!!
                val viewHolder = holder as DocumentViewHolder.FolderViewHolder
                viewHolder.bind(document)
            }

            ViewIds.attachment_load_state_view_type -> {
                val viewHolder = holder as LoadStateViewHolder
                viewHolder.bind(loadState)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The payload contents are never inspected. A non-empty list leads to a plain bind call,
        // not bindWithSelection. The diff callback gives no payload, so changes found by diffing
        // take the full bind path.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val viewHolder = holder as DocumentViewHolder
            val document = requireNotNull(findItem(position))
            viewHolder.bind(document)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewIds.attachment_file_view_type -> {
                DocumentViewHolder.FileViewHolder.create(parent).apply {
                    bindProviders(
                        dateTimeFormatProvider,
                        languageProvider,
                        mediaUrlBuilder,
                        imageLoader
                    )
                    setClickListener(itemListener)
                }
            }

            ViewIds.attachment_folder_view_type -> {
                DocumentViewHolder.FolderViewHolder.create(parent).apply {
                    bindProviders(
                        dateTimeFormatProvider,
                        languageProvider,
                        mediaUrlBuilder,
                        imageLoader
                    )
                    setClickListener(itemListener)
                }
            }

            ViewIds.attachment_load_state_view_type -> {
                LoadStateViewHolder.create(parent).apply {
                    setClickListener(loadStateListener)
                }
            }

            else -> {
                // Only the three view types returned by getItemViewType are expected here.
                throw IllegalArgumentException("ViewType $viewType is not handled here")
            }
        }
    }

    override fun getItemCount(): Int {
        // The footer adds one row. For example, 10 documents with a non-Empty state give 11 rows.
        return super.getItemCount() + if (hasLoadState) 1 else 0
    }

    override fun getItemId(position: Int): Long {
        // The hash of the document id stands in as the id, so it stays the same when the content
        // changes. The footer and unloaded placeholders fall back to 1.
        return findItem(position)?.let { it.id.hashCode().toLong() } ?: 1L
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is the last position only while hasLoadState is true. Every other position
        // maps to a document.
        if (hasLoadState && position == itemCount - 1) return ViewIds.attachment_load_state_view_type

        return when (findItem(position)!!) {
            is LocalizedDocument.FileDocument -> ViewIds.attachment_file_view_type
            is LocalizedDocument.FolderDocument -> ViewIds.attachment_folder_view_type
        }
    }

    /**
     * @see PagedListAdapter.getItem
     */
    protected fun findItem(position: Int): LocalizedDocument? {
        // Returning null for the footer position stops getItem from being called past the paged
        // list's size.
        return if (hasLoadState && position == itemCount - 1) {
            null
        } else {
            super.getItem(position)
        }
    }

    /**
     * Updates a state displayed in a full-width loader appearing in the footer of the list
     *
     * @param newLoadState - the desired state of the loader
     */
    fun setLoadState(newLoadState: ParseResult?) {
        // The old state is saved before it is overwritten, so a change between two states that
        // both show a footer can still be detected.
        val oldLoadState = loadState
        val previent = hasLoadState
        loadState = newLoadState
        // This local holds the new hasLoadState value and hides the field with the same name.
        val loadState = hasLoadState

        // Example with 10 documents: going from null to a non-Empty state inserts at index 10, and
        // going back to null or Empty removes index 10. Two different non-Empty states instead
        // send a change for index 10, the last row.
        if (previent != loadState) {
            if (previent) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (loadState && oldLoadState != newLoadState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * Sets a predicate to determine if displayed documents are selected or not.
     *
     * @param newSelectionPredicate a [CartSelectedDocuments] predicate
     */
    fun setSelectionPredicate(newSelectionPredicate: CartSelectedDocuments?) {
        selectionPredicate = newSelectionPredicate
        // Every row is rebound so that the file rows check the new predicate again.
        notifyDataSetChanged()
    }

    /**
     * An interface for listening to user interactions within attachment lists
     */
    interface Listener {
        fun onItemClick(view: View, document: LocalizedDocument)
        fun onFooterButtonClick(view: View)
    }

    companion object {

        /**
         * Items count as the same when their ids match, and as unchanged when they are equal.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LocalizedDocument>() {
            override fun areItemsTheSame(oldItem: LocalizedDocument, newItem: LocalizedDocument): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: LocalizedDocument, newItem: LocalizedDocument): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(oldItem: LocalizedDocument, newItem: LocalizedDocument): Any? {
                // With no payload, changed rows come back with an empty payload list and get a
                // full bind.
                return null
            }
        }
    }
}
