/*
 * Shows a compact community row with an image, a title and a subtitle inside a ConstraintLayout
 * built from its own layout. The constructor inflates the layout and finds the three child views.
 * It also builds a rounded-corner transformation and a themed placeholder drawable, both sized by
 * the same image radius dimension. Thumbnails load through Coil, using that placeholder and
 * transformation together.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bitmaps.placeholderBitmap
import coil.ImageLoader
import coil.load
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import com.calvinor.android.AppContainer
import com.calvinor.android.R
import com.calvinor.android.widget.ContentWidget
import imaging.withPlaceholder

class CommunitySimpleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lateinit: setThumbnail reads it, and reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageLoader: ImageLoader

    private val imageView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val roundedTransform: RoundedCornersTransformation
    private val placeholder: Drawable
    // region Life cycle

    // Clicks are not handled: the getter always returns null and the setter ignores its value
    var onClickListener: ClickListener?
        set(value) {
        }
        get() = null

    interface ClickListener

    init {

        LayoutInflater.from(context).inflate(R.layout.view_community_simple, this)
        // Sets the same minimum row height as the other community list rows.
        minHeight = context.resources.getDimensionPixelSize(R.dimen.min_la_list_row_height)

        imageView = findViewById(R.id.view_community_image)
        titleView = findViewById(R.id.view_community_title)
        subtitleView = findViewById(R.id.view_community_subtitle)

        // The one pixel radius rounds both the loaded image and the placeholder, so the
        // placeholder and the image that replaces it have the same corner shape.
        val radius = context.resources.getDimensionPixelSize(R.dimen.view_image_radius)
        roundedTransform = RoundedCornersTransformation(radius.toFloat())

        val theme = AppContainer.from(context).themeConfig()
        val bitmap = placeholderBitmap(theme?.defaultPlaceholder)
        placeholder = ContentWidget(placeholderBitmap = bitmap, imageRadius = radius)
    }

    // endregion

    private fun setThumbnail(thumbnailUrl: String?) {
        imageView.load(thumbnailUrl, imageLoader) {
            // Scale.FIT keeps the whole image inside the view's bounds instead of cropping it to
            // fill them.
            scale(Scale.FIT)
            withPlaceholder(placeholder)
            transformations(roundedTransform)
        }
    }

    companion object
}
