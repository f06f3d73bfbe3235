package app.attachment2

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.documents3.LocalizedDocument
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.media3.TextTransform
import modifiers.withDrawable
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.TextViewUtils
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale

/**
 * A view holder that renders an entry for a file (as opposed to a folder).
 *
 * The image resolved for the file is loaded into the thumbnail view, with the file icon as
 * fallback drawable.
 *
 * @property view the root view for this holder
 * @property listener an optional [Listener] instance used to receive user interaction callbacks
 */
internal class FileItemViewHolder(
    view: View
) : RecyclerView.ViewHolder(view), Bindable<LocalizedDocument.FileDocument> {

    private val iconView: ImageView = view.requireViewById(ViewIds.file_item_icon)
    private val dateView: TextView = view.requireViewById(ViewIds.file_item_date)
    private val thumbnailView: ImageView = view.requireViewById(ViewIds.file_item_thumbnail)
    private val nameView: TextView = view.requireViewById(ViewIds.file_item_name)

    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider
    private lateinit var mediaUrlBuilder: TextTransform
    private lateinit var imageLoader: ImageLoader
    /**
     * Providers are lateinit. setProviders must run before bind, or the first property access
     * throws.
     */
    var listener: Listener? = null

    /**
     * Binds a model containing file data to this holder
     *
     * @param file a file model rendered as a file item
     */
    override fun bind(file: LocalizedDocument.FileDocument) {
        // Only the icon is clickable. The listener is read at click time, so setting it after bind
        // still takes effect.
        iconView.setOnClickListener {
            listener?.onFileClick(itemView, file)
        }

        // The name and subtitle views are hidden when their text is null or empty, per
        // setTextOrGone.
        TextViewUtils.setTextOrGone(nameView, file.resolveLocalizedName(languageProvider))
        TextViewUtils.setTextOrGone(
            dateView,
            file.buildSubtitle(itemView.context, dateTimeFormatProvider)
        )
        val url = file.resolveImageUrl(languageProvider, mediaUrlBuilder)
        // The file icon is resolved against the thumbnail's context and used as the fallback when
        // the image cannot be loaded.
        loadThumbnail(url, file.getIcon(thumbnailView.context, languageProvider))
    }

    /**
     * Attaches providers to the holder, making them accessible subsequent actions
     */
    fun setProviders(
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

    /**
     * Each bind starts a new request into the same view. Recycled rows therefore show the latest
     * bound file's image.
     */
    private fun loadThumbnail(url: String?, fallback: Drawable?) {
        imageLoader.enqueue(
            ImageRequest.Builder(thumbnailView.context)
                .data(url)
                .target(thumbnailView)
                .apply {
                    // FIT keeps the whole image visible inside the thumbnail bounds without
                    // cropping.
                    scale(Scale.FIT)
                    withDrawable(fallback)
                }
                .build()
        )
    }

    companion object {

        /**
         * Creates a new view holder from a root container
         *
         * @param parent the root view of the grid item
         */
        fun create(parent: ViewGroup): FileItemViewHolder {
            // Inflate without attaching. RecyclerView adds the row itself, and the parent is only
            // passed so its layout params apply.
            val root =
                LayoutInflater.from(parent.context).inflate(AppResourceIds.item_file, parent, false)
            return FileItemViewHolder(root)
        }
    }

    /**
     * An interface for listening to events from within the view holder
     */
    interface Listener {

        /**
         * Called when the clickable view of the file item is clicked
         *
         * @param view the root view of the item
         * @param file the file that was bound to the item
         */
        fun onFileClick(view: View, file: LocalizedDocument.FileDocument)
    }
}
