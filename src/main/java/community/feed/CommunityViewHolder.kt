/*
 * Holds one community row, showing its localized title and loading its thumbnail asynchronously
 * into a shaped image view through the shared image loader. Instances come only from the factory,
 * which inflates the chosen layout. bind must run for every position, since it also reinstalls the
 * click handler for the community now shown.
 */
package community.feed

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.R
import app.community.Community
import app.helpers.LanguageProvider
import modifiers.withDrawable
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import com.google.android.material.imageview.ShapeableImageView
import com.calvinor.android.widget.BaseViewHolder
import community.feed.CommunityFeedAdapter.DisplayMode

class CommunityViewHolder private constructor(
    view: View,
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val placeholder: Drawable?,
    private val mode: DisplayMode
) : BaseViewHolder(view) {
    /**
     * Both ids must exist in whichever layout was inflated, otherwise the !! throws while the
     * holder is being constructed.
     */
    private val nameView: TextView = view.findViewById(R.id.community_name)!!
    private val imageView: ShapeableImageView = view.findViewById(R.id.community_image)!!

    var onClickListener: ((Community) -> Unit)? = null

    fun bind(community: Community) {
        // Set again on each bind so a recycled holder reports the community it currently shows,
        // not one from an earlier position.
        itemView.setOnClickListener { onCardClick(community, it) }

        nameView.text = community.getLocalizedTitle(languageProvider)
        run {
            val request = ImageRequest.Builder(imageView.context)
                .data(community.thumbnailUrl)
                .target(imageView)
                .apply {
                    // Only collapsed rows are circle-cropped and requested at the fixed
                    // community_image_size dimension; expanded rows set no explicit size or
                    // transformation.
                    if (mode == DisplayMode.COLLAPSED) {
                        transformations(CircleCropTransformation())
                        size(itemView.resources.getDimensionPixelSize(R.dimen.community_image_size))
                    }
                    scale(Scale.FIT)
                    withDrawable(placeholder)
                }
                .build()

            // The request runs asynchronously, so the image may arrive after bind has returned.
            this.imageLoader.enqueue(request)
        }
    }

    // region Private

    private fun onCardClick(community: Community, view: View) {
        // Does nothing when no listener has been set.
        onClickListener?.invoke(community)
    }

    // endregion

    // region Factory

    companion object CommunityViewHolderFactory {
        fun create(
            parent: ViewGroup,
            languageProvider: LanguageProvider,
            imageLoader: ImageLoader,
            @LayoutRes res: Int,
            placeholder: Drawable?,
            mode: DisplayMode
        ): CommunityViewHolder {
            // attachToRoot is false so the parent's layout params apply while RecyclerView stays
            // in charge of attaching the view.
            val view = LayoutInflater.from(parent.context)
                .inflate(res, parent, false)
            return CommunityViewHolder(view, languageProvider, imageLoader, placeholder, mode)
        }
    }

    // endregion
}
