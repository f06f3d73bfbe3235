/*
 * Renders one document entry as a list row with a title, an optional subtitle, a thumbnail loaded
 * asynchronously with Coil over a type-specific placeholder icon, and an optional divider along
 * the bottom edge. Callers must call setProviders before bind. bind stores the document in
 * localizedDocument, whose setter runs bindViews at once, and bindViews reads all four lateinit
 * providers. A null document leaves the row GONE. The divider is painted in dispatchDraw after the
 * children and is toggled through setBottomDividerEnabled.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.TextViewUtils
import app.documents3.LocalizedDocument
import formatting.buildSubtitle
import imaging.withDrawable
import app.media3.TextTransform
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.di3.ViewIds

/**
 * View used to display a [LocalizedDocument].
 */
class WidgetFileListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle), Bindable<LocalizedDocument> {

    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider
    private lateinit var mediaUrlBuilder: TextTransform
    private lateinit var imageLoader: ImageLoader

    /**
     * Runs before the findViewById initializers below, which need the inflated children to be
     * attached to this view already.
     */
    init {
        LayoutInflater.from(context).inflate(AppResourceIds.widget_file_list_item_content, this, true)
        setBackgroundResource(DrawableIds.item_background)
        setMinHeight(context.resources.getDimensionPixelSize(IntegerIds.list_item_min_height))
    }

    private val thumbnailView = findViewById<ImageView>(ViewIds.file_list_item_thumbnail)
    private val titleView = findViewById<TextView>(ViewIds.file_list_item_title)
    private val dateView = findViewById<TextView>(ViewIds.file_list_item_subtitle)

    private val divider: Drawable? = AppCompatResources.getDrawable(
        context,
        DrawableIds.list_divider
    )
    /**
     * getIntrinsicHeight returns -1 for drawables without a natural size, so clamping to 0 turns
     * the divider off in dispatchDraw instead of giving it negative bounds.
     */
    private val dividerHeight = divider?.let { Math.max(0, it.intrinsicHeight) } ?: 0

    /**
     * Every assignment rebinds all child views, so bind needs no separate refresh step.
     */
    var localizedDocument: LocalizedDocument? = null
        private set(value) {
            field = value
            bindViews()
        }

    private var bottomDividerEnabled: Boolean = false

    /**
     * Runs after the child lookups above. localizedDocument is still null here, so bindViews only
     * hides the view and never reaches the uninitialized providers.
     */
    init {
        bindViews()
    }

    /**
     * Loads the given image url into the thumbnail, showing the given drawable as placeholder
     *
     * @param imageUrl The url of the picture to display in the ImageView
     * @param placeholder   The drawable to use as the ImageView's placeholder
     */
    private fun loadThumbnail(imageUrl: String?, placeholder: Drawable?) {
        val imageRequest = ImageRequest.Builder(thumbnailView.context)
            .data(imageUrl)
            .target(thumbnailView).apply {
                scale(Scale.FIT)
                withDrawable(placeholder)
            }

        // The load is asynchronous, so the image reaches thumbnailView after this returns.
        // imageLoader must have been set through setProviders.
        imageLoader.enqueue(imageRequest.build())
    }

    private fun bindViews() {
        val document = localizedDocument
        if (document == null) {
            visibility = GONE_VISIBILITY
            return
        } else {
            visibility = View.VISIBLE
        }

        titleView.text = document.resolveLocalizedName(languageProvider)
        TextViewUtils.setOptionalText(dateView, document.buildSubtitle(context, dateTimeFormatProvider))

        val imageUrl = document.resolveImageUrl(languageProvider, mediaUrlBuilder)

        // This when has no else branch, so any new LocalizedDocument subtype needs its own branch
        // here before the code compiles.
        val placeholderDrawable: Drawable? = when (document) {
            is LocalizedDocument.FolderDocument -> document.getIcon(context, languageProvider)
            is LocalizedDocument.FileDocument -> document.getIcon(context, languageProvider)
        }
        loadThumbnail(imageUrl, placeholderDrawable)
    }

    override fun bind(localizedDocument: LocalizedDocument) {
        this.localizedDocument = localizedDocument
    }

    /**
     * Only stores the providers and does not rebind, so a document that is already bound keeps the
     * text and image it got before.
     */
    fun setProviders(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        mediaUrlBuilder: TextTransform,
        imageLoader: ImageLoader,
    ) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
        this.mediaUrlBuilder = mediaUrlBuilder
        this.imageLoader = imageLoader
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Draws the line at the bottom of the list item
        if (dividerHeight > 0 && divider != null && bottomDividerEnabled) {
            // Example: with height 120 and dividerHeight 2, the divider spans y 118 to 120 and
            // lines up horizontally with the title's left and right edges.
            val dividerY = height
            divider.setBounds(titleView.left, dividerY - dividerHeight, titleView.right, dividerY)
            divider.draw(canvas)
        }
    }

    fun setBottomDividerEnabled(bottomDividerEnabled: Boolean) {
        this.bottomDividerEnabled = bottomDividerEnabled
        // The divider is drawn only in dispatchDraw, so the view must be redrawn for the change to
        // show.
        invalidate()
    }

    companion object {

        const val GONE_VISIBILITY = View.GONE

        /**
         * Inflates without attaching, so the caller adds the view. The cast throws
         * ClassCastException if the layout's root is not this class.
         */
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ) = inflater.inflate(AppResourceIds.widget_file_list_item, parent, false) as WidgetFileListItemView
    }
}
