package com.calvinor.android.features.attachment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import analytics3.AnalyticsEvent2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.attachment2.ImageUrlAdapter
import coil.ImageLoader
import com.calvinor.android.widget.CalviNorToolbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import resources.R

@AndroidEntryPoint
class ImageFullscreenGalleryActivity : Hilt_ImageFullscreenGalleryActivity() {

    // region - Members
    // ----------------------------------------------------------------------------------

    /** Image loader, injected by Dagger. */
    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Used to keep the position of the current image displayed to the user (when the latter
     * scrolls through the gallery).
     */
    private var focusedPosition = 0

    /** Layout manager of the [RecyclerView]. */
    private var layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

    /** Click listener for the navigation. */
    private val navigationClickListener = CalviNorToolbar.NavigationClickListener { navigateBack(it) }

    /** Scroll listener used to track the current displayed position. */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // The position is read only when scrolling stops, so an image passed mid-fling is never
        // recorded.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                // NO_POSITION comes back when no item is fully in view. The last known position is
                // kept in that case.
                if (position != RecyclerView.NO_POSITION) {
                    focusedPosition = position
                }
            }
            else -> {
            }
            }
        }
    }
    // endregion

    // region - Lifecycle methods
    // ----------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The value passed in the intent is the default. A saved value from a recreation takes
        // priority so the user stays on the image they scrolled to.
        focusedPosition = intent.getIntExtra(focusedPositionExtra, 0)
        // The list may be missing from the intent. Further down it falls back to an empty list, so
        // the adapter then shows nothing.
        val imageUrlList = intent.getStringArrayListExtra(imageUrlListExtra)
        if (savedInstanceState != null) {
            focusedPosition = savedInstanceState.getInt(stateFocusedImagePosition, focusedPosition)
        }

        setContentView(R.layout.app_activity_image_fullscreen_gallery)

        val toolbar = requireViewById<CalviNorToolbar>(R.id.toolbar)
        toolbar.setForceLightIconTint(true)
        toolbar.setOnNavigationClickListener(navigationClickListener)

        // Setup the images list view
        val imageList = requireViewById<RecyclerView>(R.id.imageList)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        imageList.setLayoutManager(layoutManager)
        PagerSnapHelper().attachToRecyclerView(imageList)
        imageList.addOnScrollListener(scrollListener)
        imageList.adapter = ImageUrlAdapter(imageUrlList ?: emptyList(), imageLoader)
        // The jump to the image is done once the adapter is set, so the target position already
        // exists.
        imageList.scrollToPosition(focusedPosition)
    }

    override fun onResume() {
        super.onResume()
        analyticsListener?.onScreen(AnalyticsEvent2.ImageGallery)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved value is the last idle position, not the one passed in at launch.
        outState.putInt(stateFocusedImagePosition, focusedPosition)
    }
    // endregion

    // region - Navigation
    // ----------------------------------------------------------------------------------

    /**
     * Navigate back from this activity.
     */
    private fun navigateBack(view: View) {
        onBackPressed()
    }
    // endregion

    companion object Factory {
        // region - Constants and properties
        // ----------------------------------------------------------------------------------

        private const val imageUrlListExtra = "com.calvinor.android.extra.IMAGE_URL_LIST"

        private const val focusedPositionExtra = "com.calvinor.android.extra.FOCUSED_IMAGE_POSITION"

        private const val stateFocusedImagePosition = "state:FOCUSED_IMAGE_POSITION"
        // endregion

        // region - Utils
        // ----------------------------------------------------------------------------------

        /**
         * Create an intent to start [ImageFullscreenGalleryActivity].
         *
         * @param context Context to start this activity.
         * @param focusedImagePosition Position of the currently displayed image in the whole [imageUrlList].
         * @param imageUrlList List of all image URLs of the gallery.
         */
        fun newIntent(context: Context, focusedImagePosition: Int, imageUrlList: List<String>): Intent {
            // The list is copied into an ArrayList because the intent extra needs that type.
            return Intent(context, ImageFullscreenGalleryActivity::class.java)
                .putExtra(focusedPositionExtra, focusedImagePosition)
                .putStringArrayListExtra(imageUrlListExtra, ArrayList(imageUrlList))
        }
        // endregion
    }
}
