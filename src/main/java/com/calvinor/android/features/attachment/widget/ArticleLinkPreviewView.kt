/*
 * Shows a preview card for an article link. Assigning link or isEditMode goes through property
 * delegates that call bindLink when the value changes. bindLink toggles the card's visibility,
 * loads the thumbnail through the injected Coil image loader and fills the text views.
 * setImageLoader must be called before binding any link that has a thumbnail or is syncing,
 * because bindLink reads the lateinit loader. setHidden changes only enabled states and the flag
 * that bindLink reads, so the hidden tint takes effect at the next rebind.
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
import com.calvinor.android.AppContainer
import app.ui.state.UiContent.UiArticle
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.widget.setTextOrHide
import com.calvinor.android.widget.setVisibleOrGone
import app.helpers.ColorPlaceholder
import imaging.withPlaceholder
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import app.di3.ColorRes
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.res.LayoutIds
import app.di3.ViewIds

/**
 * Display an article link
 */
class ArticleLinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Link to display or <code>null</code>.
     */
    var link: UiArticle? by LinkObservable(null, this)
    /** Listener to be notified when the "delete" button is clicked. */
    var onDeleteClickListener: ((ArticleLinkPreviewView) -> Unit)? = null
    /** Edit mode.*/
    var isEditMode: Boolean by EditModeObservable(false, this)

    private val linkView: View
    private val titleView: TextView
    private val imageView: ImageView
    private val subtitleView: TextView
    private val descriptionView: TextView
    /**
     * Null when the container has no theme config, in which case the image request gets a null
     * placeholder.
     */
    private val placeholder: Drawable? = AppContainer.from(context).themeConfig?.defaultPlaceholder
    private val colorPlaceholder = ColorPlaceholder(ContextCompat.getColor(context, ColorRes.hiddenTint))
    /** Application image loader.*/
    private lateinit var  imageLoader: ImageLoader

    /**
     * The view starts gone, so an empty card takes no space until bindLink sees a link.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.widget_article_link_reminder, this, true)
        setBackgroundResource(DrawableIds.articleLinkBackground)
        // This is the delete control, and its clicks reach the delete listener only through
        // handleClick.
        linkView = findViewById(ViewIds.articleLinkDelete)!!
        linkView.setOnClickListener { handleClick(view = it) }
        titleView = findViewById(ViewIds.articleLinkTitle)!!
        imageView = findViewById(ViewIds.articleLinkImage)!!
        subtitleView = findViewById(ViewIds.articleLinkSubtitle)!!
        descriptionView = findViewById(ViewIds.articleLinkDescription)!!
        val minHeightId = IntegerIds.articleLinkMinHeight
        minHeight = resources.getDimensionPixelSize(minHeightId)
        visibility = View.GONE
    }

    /** Notify the delete listener when a link is displayed. */
    private fun handleClick(view: View) {
        // Clicks made while no link is set are dropped, so the listener never fires for an empty
        // card.
        link?.let { onDeleteClickListener?.invoke(this) }
    }

    /** Bind link to view. */
    private fun bindLink() {
        val articleToDisplay = link
        if (articleToDisplay == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val url = articleToDisplay.thumbnail
            // A syncing article keeps the image slot visible even with a null or blank thumbnail,
            // and the request is then built with that empty data.
            if (!url.isNullOrBlank() || articleToDisplay.isSyncing) {
                imageView.visibility = View.VISIBLE
                val request = ImageRequest.Builder(imageView.context).data(url).target(imageView)
                request.scale(Scale.FIT)
                request.withPlaceholder(placeholder)
                val transformations = mutableListOf<ColorPlaceholder>()
                // The colour placeholder transformation is added only for hidden cards; otherwise
                // an empty list is passed.
                if (hidden) { transformations.add(colorPlaceholder) }
                request.transformations(transformations)
                imageLoader.enqueue(request.build())
            } else {
                imageView.visibility = View.GONE
            }
            // The delete control shows only in edit mode, and this is re-evaluated on each bind.
            linkView.setVisibleOrGone(isEditMode)
            // The fields go to the views in this mapping: the title to the subtitle view, the
            // description to the title view and the URL to the description view. Each view is
            // hidden by setTextOrHide as needed.
            subtitleView.setTextOrHide(articleToDisplay.title)
            titleView.setTextOrHide(articleToDisplay.description)
            descriptionView.setTextOrHide(articleToDisplay.url)
        }
    }

    /** Inject application image loader.*/
    fun setImageLoader(imageLoader: ImageLoader) { this.imageLoader = imageLoader }

    /** Set enabled call on children. */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only the delete control follows the enabled state; setHidden manages the text and image
        // views.
        linkView.isEnabled = enabled
    }

    private var hidden = false
    /** Set hidden state and update enabled state of children. */
    fun setHidden(value: Boolean) {
        val oldHidden = hidden
        hidden = value
        // Children are updated only on an actual change, so calling setHidden(true) twice updates
        // them once.
        if (oldHidden != hidden) {
            titleView.isEnabled = !value
            imageView.isEnabled = !value
            subtitleView.isEnabled = !value
            descriptionView.isEnabled = !value
        }
    }

    private class LinkObservable(
        initialValue: UiArticle?,
        private val view: ArticleLinkPreviewView
    ) : ObservableProperty<UiArticle?>(initialValue) {
        /**
         * Rebinds only when the new value differs by equals, so reassigning an equal article does
         * not reload the thumbnail.
         */
        override fun afterChange(property: KProperty<*>, oldValue: UiArticle?, newValue: UiArticle?) {
            if (oldValue != newValue) {
                view.bindLink()
            }
        }
    }

    private class EditModeObservable(
        initialValue: Boolean,
        private val view: ArticleLinkPreviewView
    ) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // A change in edit mode rebinds the whole card, including a new image request, because
            // bindLink is the only binding path.
            if (oldValue != newValue) {
                view.bindLink()
            }
        }
    }
}
