/*
 * Shows up to four images from a list of URLs as a mosaic inside a ConstraintLayout, with a "+ n"
 * badge over the fourth image when more URLs exist. Init inflates the layout, collects the four
 * image views in display order and builds one ConstraintSet per image count. setImageUrls stores
 * the list and calls updateImages, which applies the set for the visible count, shows and wires
 * the used views and hides the rest. Each image is requested through the ImageLoader only after
 * its view's next layout change, so setImageLoader must be called before that layout pass runs. A
 * click is mapped back to the URL at the clicked view's position.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.google.android.material.imageview.ShapeableImageView
import com.calvinor.android.AppContainer
import com.calvinor.android.widget.setVisibleOrGone
import modifiers.withDrawable
import kotlin.math.min
import resources.R

/**
 * A view used to show attachments as a mosaic.
 */
class MosaicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The spacing between images.
     */
    private val imageSpacing = resources.getDimensionPixelSize(R.dimen.mosaic_image_spacing)

    /**
     * The placeholder to show.
     */
    private val placeholderDrawable: Drawable? = AppContainer.from(context).themeConfig?.defaultPlaceholder

    /**
     * The urls to load.
     */
    private var imageUrls: List<String> = listOf()

    /**
     * The set of all constraints to apply to the view.
     */
    private var constraintSets: List<ConstraintSet> = listOf()

    /**
     * The image views.
     */
    private var imageViews: List<ImageView> = listOf()

    /**
     * The maximum number of images visible.
     */
    private val maxVisibleImages = 4

    /**
     * The image loader.
     */
    private lateinit var imageLoader: ImageLoader

    /**
     * The listener called when an image is clicked.
     */
    var onMosaicImageClickListener: OnMosaicImageClickListener? = null

    /**
     * The first of the images in the mosaic.
     */
    private val firstImage: ShapeableImageView

    /**
     * The second of the images in the mosaic.
     */
    private val secondImage: ShapeableImageView

    /**
     * The third of the images in the mosaic.
     */
    private val thirdImage: ShapeableImageView

    /**
     * The fourth of the images in the mosaic.
     */
    private val fourthImage: ShapeableImageView

    /**
     * The number of images left to show.
     */
    private val moreCountView: TextView

    /**
     * The click listener to use to detect which image has been clicked and
     * to dispatch said click to the listener.
     */
    private val imageClickListener = OnClickListener {
        // The position in imageViews equals the URL index because updateImages binds imageViews[i]
        // to imageUrls[i] for every shown view.
        val index = imageViews.indexOf(it)

        onMosaicImageClickListener?.onImageClick(it, imageUrls[index])
    }

    /**
     * Called when an image is clicked.
     */
    interface OnMosaicImageClickListener {
        /**
         * Called when an image is clicked.
         * @param view The image view that was clicked.
         * @param url The url of the image.
         */
        fun onImageClick(view: View, url: String)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mosaic, this, true)

        firstImage = requireViewById<ShapeableImageView>(R.id.mosaic_first_image)
        secondImage = requireViewById<ShapeableImageView>(R.id.mosaic_second_image)
        thirdImage = requireViewById<ShapeableImageView>(R.id.mosaic_third_image)
        fourthImage = requireViewById<ShapeableImageView>(R.id.mosaic_fourth_image)
        moreCountView = requireViewById<TextView>(R.id.mosaic_more_count)

        // The order here is the display order: slot i always shows imageUrls[i].
        imageViews = listOf(
            firstImage,
            secondImage,
            thirdImage,
            fourthImage
        )

        // Index i holds the layout for i + 1 images, which updateImages relies on. Building the
        // two-image set also applies it, so the three- and four-image sets, built after it, clone
        // the view with those connections already in place.
        constraintSets = listOf(
            createOneImageSet(),
            createTwoImagesSet(),
            createThreeImagesSet(),
            createFourImagesSet()
        )
    }

    // One large image on top, three small ones in a row below it.
    private fun createFourImagesSet(): ConstraintSet {
        return ConstraintSet().apply {
            // Cloning copies the view's current constraints, so anything this set does not
            // reconnect keeps its value from the layout or from an earlier applied set.
            clone(this@MosaicView)

            connect(firstImage.id, TOP, PARENT_ID, TOP)
            connect(firstImage.id, BOTTOM, secondImage.id, TOP)
            connect(firstImage.id, START, PARENT_ID, START)
            connect(firstImage.id, END, PARENT_ID, END, 0)
            // With vertical weights 2 and 1, the top image takes twice the share of the row below;
            // for example, 300 px of shared height splits into 200 and 100.
            setVerticalWeight(firstImage.id, 2f)

            // Only the lower images carry a top margin, so imageSpacing appears once between the
            // two rows.
            connect(secondImage.id, TOP, firstImage.id, BOTTOM, imageSpacing)
            connect(secondImage.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(secondImage.id, START, PARENT_ID, START)
            connect(secondImage.id, END, thirdImage.id, START)
            setVerticalWeight(secondImage.id, 1f)

            connect(thirdImage.id, TOP, firstImage.id, BOTTOM, imageSpacing)
            connect(thirdImage.id, BOTTOM, PARENT_ID, BOTTOM)
            // The start margins on the third and fourth images put imageSpacing between neighbours
            // in the lower row; the second image has none because it meets the parent edge.
            connect(thirdImage.id, START, secondImage.id, END, imageSpacing)
            connect(thirdImage.id, END, fourthImage.id, START)
            setVerticalWeight(thirdImage.id, 1f)

            connect(fourthImage.id, TOP, firstImage.id, BOTTOM, imageSpacing)
            connect(fourthImage.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(fourthImage.id, START, thirdImage.id, END, imageSpacing)
            connect(fourthImage.id, END, PARENT_ID, END)
            setVerticalWeight(fourthImage.id, 1f)

            // Pinning the badge to all four edges of the fourth image makes it overlay that image
            // exactly.
            connect(moreCountView.id, TOP, fourthImage.id, TOP)
            connect(moreCountView.id, BOTTOM, fourthImage.id, BOTTOM)
            connect(moreCountView.id, START, fourthImage.id, START)
            connect(moreCountView.id, END, fourthImage.id, END)
        }
    }

    // A single image filling the view.
    private fun createOneImageSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@MosaicView)

            // The first image is connected to all four parent edges and so fills the view alone.
            connect(firstImage.id, TOP, PARENT_ID, TOP)
            connect(firstImage.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(firstImage.id, START, PARENT_ID, START)
            connect(firstImage.id, END, PARENT_ID, END)
            setVerticalWeight(fourthImage.id, 1f)
        }
    }

    // One large image at the start, two stacked images at the end.
    private fun createThreeImagesSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@MosaicView)

            connect(firstImage.id, TOP, PARENT_ID, TOP)
            connect(firstImage.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(firstImage.id, START, PARENT_ID, START)
            connect(firstImage.id, END, secondImage.id, START)
            // Horizontal weights 3 and 1 give the start image three quarters of the shared width;
            // for example, 400 px splits into 300 and 100.
            setHorizontalWeight(firstImage.id, 3f)

            connect(secondImage.id, TOP, PARENT_ID, TOP)
            // The vertical gap between the two stacked images comes from this bottom margin on the
            // second image.
            connect(secondImage.id, BOTTOM, thirdImage.id, TOP, imageSpacing)
            connect(secondImage.id, START, firstImage.id, END)
            connect(secondImage.id, END, PARENT_ID, END)
            setHorizontalWeight(secondImage.id, 1f)

            connect(thirdImage.id, TOP, secondImage.id, BOTTOM)
            connect(thirdImage.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(thirdImage.id, START, firstImage.id, END, imageSpacing)
            connect(thirdImage.id, END, PARENT_ID, END)
            setHorizontalWeight(thirdImage.id, 1f)
        }
    }

    // Two images side by side; this set is also applied right away.
    private fun createTwoImagesSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@MosaicView)

            connect(firstImage.id, TOP, PARENT_ID, TOP)
            connect(firstImage.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(firstImage.id, START, PARENT_ID, START)
            // The gap between the two images is carried as the first image's end margin.
            connect(firstImage.id, END, secondImage.id, START, imageSpacing)

            connect(secondImage.id, TOP, PARENT_ID, TOP)
            connect(secondImage.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(secondImage.id, START, firstImage.id, END)
            connect(secondImage.id, END, PARENT_ID, END)
        }.also {
            // Applied at once during init, so this is the arrangement in place before any URLs are
            // set.
            it.applyTo(this)
        }
    }

    private fun updateImages() {
        // Every child is hidden first so that views left over from a longer previous list do not
        // stay visible.
        firstImage.visibility = goneVisibility
        secondImage.visibility = goneVisibility
        thirdImage.visibility = goneVisibility
        fourthImage.visibility = goneVisibility
        moreCountView.visibility = goneVisibility

        // The count is capped at four. For example, six URLs give imageCount 4, apply
        // constraintSets[3] and show the badge "+ 2", while two URLs apply constraintSets[1] and
        // show no badge.
        val imageCount = min(imageUrls.size, maxVisibleImages)
        if (imageCount != 0) {
            constraintSets[imageCount - 1].applyTo(this)

            (0 until imageCount).forEach { index ->
                val imageUrl = imageUrls[index]
                val view = imageViews[index]
                view.visibility = VISIBLE
                // Every shown view shares one listener, which tells the views apart by their
                // position in imageViews.
                view.setOnClickListener(imageClickListener)
                loadImage(imageUrl, view)
            }

            if (imageUrls.size > maxVisibleImages) {
                val count = imageUrls.size - maxVisibleImages
                moreCountView.visibility = VISIBLE
                moreCountView.text = "+ $count"
            }
        } else {
            // With no URLs the whole mosaic is removed from layout.
            visibility = goneVisibility
        }
    }

    private fun loadImage(imageUrl: String, view: ImageView) {
        // An empty URL is skipped, so its view stays visible but receives no request.
        if (imageUrl.isNotEmpty()) {
            view.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on its first callback, so each call to loadImage
                    // issues at most one request.
                    view.removeOnLayoutChangeListener(this)

                    // Coil's enqueue loads asynchronously into the target view; reading the
                    // lateinit imageLoader here throws if setImageLoader has not been called yet.
                    imageLoader.enqueue(
                        ImageRequest.Builder(view.context)
                            .data(imageUrl)
                            .target(view)
                            .apply {
                                scale(Scale.FIT)
                                // The placeholder comes from the theme configuration and may be
                                // null.
                                withDrawable(placeholderDrawable)
                            }
                            .build()
                    )
                }
            })
        }
    }

    fun setImageUrls(imageUrls: List<String>) {
        // This is an identity check: passing the same list instance again does nothing, even if
        // its contents changed, while a new list with equal contents still rebuilds the mosaic.
        if (this.imageUrls !== imageUrls) {
            this.imageUrls = imageUrls

            // Visibility is set from emptiness before the rebuild, and updateImages also sets GONE
            // when the list is empty.
            setVisibleOrGone(imageUrls.isNotEmpty())

            updateImages()
        }
    }

    /**
     * Sets the image loader.
     * @param imageLoader The image loader to set.
     */
    fun setImageLoader(imageLoader: ImageLoader) {
        // This must happen before the layout pass that follows setImageUrls, because the deferred
        // requests read this field.
        this.imageLoader = imageLoader
    }

    companion object {
        /**
         * Shared GONE value used when hiding the children and the mosaic itself.
         */
        private const val goneVisibility = View.GONE
    }
}
