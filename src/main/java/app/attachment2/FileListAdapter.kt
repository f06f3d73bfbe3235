/*
 * Lists file documents in FileItemViewHolder rows. At creation each holder receives the adapter's
 * four providers and one shared forwarding listener, then it is bound by position. Assigning files
 * refreshes the whole list.
 */
package app.attachment2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import app.documents3.LocalizedDocument
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.media3.TextTransform
import kotlin.properties.Delegates

internal class FileListAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform,
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<FileItemViewHolder>() {

    fun interface OnFileClickListener {
        fun onFileClick(view: View, file: LocalizedDocument.FileDocument)
    }

    /**
     * It reads listener at click time, so holders made earlier forward to whichever listener is
     * set when a file is tapped.
     */
    private val clickListener = object : FileItemViewHolder.Listener {
        override fun onFileClick(view: View, file: LocalizedDocument.FileDocument) {
            listener?.onFileClick(view, file)
        }
    }

    var listener: OnFileClickListener? = null

    /**
     * Any assignment, even of an equal list, triggers a full notifyDataSetChanged.
     */
    var files: List<LocalizedDocument.FileDocument> by Delegates.observable(initialValue = emptyList()) { _, _, _ -> notifyDataSetChanged() }

    override fun getItemCount(): Int = files.size

    /**
     * The id comes from the document's hashCode, so equal documents get equal ids.
     */
    override fun getItemId(position: Int): Long = files[position].hashCode().toLong()

    override fun onBindViewHolder(viewHolder: FileItemViewHolder, position: Int) = viewHolder.bind(files[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileItemViewHolder {
        return FileItemViewHolder.create(parent).also {
            // Set before the holder is returned for binding.
            it.setProviders(dateTimeFormatProvider, languageProvider, mediaUrlBuilder, imageLoader)
            it.listener = clickListener
        }
    }
}
