/*
 * Shows either zero or one thumbnail image, depending on whether the parameters report an image.
 * Setting parameters compares the old and new values and issues an insert, remove or change for
 * position 0, keeping those notifications consistent with getItemCount. The holder loads the URL
 * through the Coil image loader with a tinted placeholder and reports taps through clickHandler to
 * the listener set at tap time.
 */
package app.content

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.AppContainer
import com.calvinor.android.widget.BaseAdapter
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.RatioImageView
import app.ui.modifiers.withDrawable
import app.helpers.noOp
import kotlin.properties.Delegates
import app.di3.AppResourceIds
import app.di3.ColorRes
import o3.ContextColors

class ThumbnailAdapter(
    private val imageLoader: ImageLoader
) : BaseAdapter<ThumbnailAdapter.ThumbnailViewHolder>() {

    /**
     * Example: going from (false, "a") to (true, "a") inserts the item, while going from (true,
     * "a") to (true, "b") reaches the else branch and changes it; equal data-class values do
     * nothing.
     */
    var parameters: ContentDetailsThumbnailData by Delegates.observable(ContentDetailsThumbnailData(false, null)) { _, old, new ->
        when {
            old == new ->       /* unchanged. */
                noOp()
            !old.hasImage()
                    && !new.hasImage() ->    /* no picture. */
                noOp()
            old.hasImage()
                    && !new.hasImage() ->    /* image not available anymore. */
                notifyItemRemoved(0)
            !old.hasImage()
                    && new.hasImage() ->   /* image available now. */
                notifyItemInserted(0)
            else ->                 /* image changed. */
                notifyItemChanged(0)
        }
    }

    private var clickListener: ((String) -> Unit)? = null

    private val clickHandler: (String) -> Unit = { notifyClick(it) }


    /**
     * This must stay in step with the notifications above, or RecyclerView sees inconsistent item
     * counts.
     */
    override fun getItemCount(): Int = if (parameters.hasImage()) 1 else 0


    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) = bindHolder(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder =
        ThumbnailViewHolder.create(parent, imageLoader, clickHandler)


    fun bindHolder(holder: ThumbnailViewHolder, position: Int) {

        // The url is non-null whenever the single item exists, since hasImage requires a non-blank
        // url.
        parameters.url
            ?.let { holder.bindThumbnail(it) }

    }

    fun setClickListener(listener: ((String) -> Unit)?) {
        clickListener = listener
    }

    private fun notifyClick(value: String) {
        clickListener?.invoke(value)
    }

    class ThumbnailViewHolder(
            ratioImageView: RatioImageView,
            private val imageLoader: ImageLoader,
            private val listener: (String) -> Unit
    ) : BaseViewHolder(ratioImageView) {

        private val imageView = ratioImageView

        private val placeholder: Drawable?

        init {

            val color = ContextColors.getColor(ratioImageView.context, ColorRes.thumbnail_placeholder_tint)

            placeholder = AppContainer.get(ratioImageView.context).theme?.defaultPlaceholder

            // Mutating first keeps the tint off other users of the shared placeholder drawable;
            // when the theme has no placeholder, nothing is tinted.
            placeholder
                ?.mutate()
                ?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

        }


        fun bindThumbnail(thumbnailUrl: String) {

            with(imageView) {

                // CENTER_CROP fills the view and crops the overflow.
                scaleType = ImageView.ScaleType.CENTER_CROP

                imageLoader.enqueue(ImageRequest.Builder(context)
                    .data(thumbnailUrl)
                    .target(imageView)
                    .apply {
                        scale(Scale.FIT)
                        withDrawable(placeholder)
                    }
                    .build()
                )

                // The listener is replaced on each bind, so a recycled holder reports the URL it
                // was last bound with.
                setOnClickListener { onThumbnailClick(thumbnailUrl, it) }
            }
        }

        private fun onThumbnailClick(url: String, view: View) {
            listener.invoke(url)
        }

        companion object {

            fun create(
                parent: ViewGroup,
                imageLoader: ImageLoader,
                listener: (String) -> Unit
            ): ThumbnailViewHolder =
                LayoutInflater.from(parent.context)
                    .inflate(AppResourceIds.view_thumbnail, parent, false)
                    .let { ThumbnailViewHolder(it as RatioImageView, imageLoader, listener) }

        }
    }
}
