package app.attachment2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppResourceIds
import app.di3.ViewIds
import com.calvinor.android.AppContainer
import com.calvinor.android.widget.Bindable
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale

/**
 * A [RecyclerView.Adapter] implementation used to display simple image items
 *
 * @property imageUrls a list of string representing URLs that will be used to build images
 * @property imageLoader an [ImageLoader] instance used to load images into view
 */
internal class ImageUrlAdapter(
    private val imageUrls: List<String>,
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<ImageUrlAdapter.ImageViewHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(viewHolder: ImageViewHolder, position: Int) {
        val url = imageUrls[position]
        viewHolder.bind(url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder.create(parent).apply {
            // The loader is assigned right after creation, before any bind, so the lateinit
            // property is set when bind reads it.
            this.imageLoader = this@ImageUrlAdapter.imageLoader
        }
    }

    override fun getItemCount(): Int = imageUrls.size

    /**
     * The URL hash serves as the id. Duplicate URLs in the list share an id.
     */
    override fun getItemId(position: Int): Long = imageUrls[position].hashCode().toLong()

    /**
     * A [RecyclerView.ViewHolder] implementation that encapsulates a single image element
     *
     * @property view the root view for this holder
     */
    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view), Bindable<String> {

        lateinit var imageLoader: ImageLoader
        private val imageView: ImageView = view.requireViewById(ViewIds.image_item_image)
        // The placeholder is read once per holder from the theme config and may be null when no
        // theme config exists.
        private val placeholder = AppContainer.from(view.context).themeConfig?.defaultPlaceholder

        override fun bind(url: String) {
            imageLoader.enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(url)
                    .target(imageView)
                    .apply {
                        // Images are bounded to 3072 in size while keeping their aspect ratio,
                        // which limits decode memory for large sources.
                        size(3072)
                        scale(Scale.FIT)
                        placeholder(placeholder)
                    }.build()
            )
        }

        companion object {

            /**
             * Creates a new [RecyclerView.ViewHolder] instance from a parent container
             *
             * @param parent the container this holder should be added to
             */
            fun create(parent: ViewGroup): ImageViewHolder {
                val root = LayoutInflater.from(parent.context)
                    .inflate(AppResourceIds.item_image, parent, false)
                return ImageViewHolder(root)
            }
        }
    }
}
