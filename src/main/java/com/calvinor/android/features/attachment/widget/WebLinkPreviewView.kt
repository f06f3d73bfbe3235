/*
 * Shows a web link card with a title, an optional thumbnail and a description, plus a container
 * that appears in edit mode and reports the link through onDeleteClickListener. Setting link or
 * isEditMode to a different value rebuilds the card through bindLink, which hides the view while
 * no link is set. The thumbnail is loaded by the Coil loader from setImageLoader, with rounded
 * corners and, when hidden, an added colour overlay. Initializers and init blocks run in source
 * order, so the layout is inflated before the findViewById calls below it.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.calvinor.android.AppContainer
import app.ui.state.UiContent.UiWeb
import androidx.core.content.ContextCompat
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.RoundedCornersTransformation as RoundedCorners
import com.calvinor.android.widget.setTextOrHide as bindText
import com.calvinor.android.widget.setVisibleOrGone
import coil.transform.Transformation as e_2
import app.helpers.ColorPlaceholder
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import modifiers.withDrawable
import coil.ImageLoader as h_2
import app.di3.AppResourceIds
import app.di3.ColorRes
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.di3.ViewIds

class WebLinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The observable callback runs after the new value is stored, so bindLink sees the new value.
     * Assigning an equal value does nothing.
     */
    var link: UiWeb? by Delegates.observable(null) { _: KProperty<*>, oldValue: UiWeb?, newValue: UiWeb? ->
        if (oldValue != newValue) bindLink()
    }

    /**
     * Read only when bindLink loads a thumbnail, so setImageLoader must come before setting a link
     * with a thumbnail or a syncing link, or lateinit access throws.
     */
    private lateinit var imageLoader: h_2

    var isEditMode by Delegates.observable(false) { _: KProperty<*>, oldValue: Boolean, newValue: Boolean ->
        if (oldValue != newValue) bindLink()
    }

    var onDeleteClickListener: ((UiWeb, View) -> Unit)? = null

    private var hidden = false

    /**
     * Null when the app container has no theme config. It is passed unchanged to withDrawable.
     */
    private val placeholder = AppContainer.from(context).themeConfig?.defaultPlaceholder

    private val hiddenTransformation =
        ColorPlaceholder(color = ContextCompat.getColor(context, ColorRes.hiddenOverlay))

    private val roundedCorners = RoundedCorners(
        context.resources.getDimension(IntegerIds.previewCornerRadius),
    )

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.webLinkPreviewLayout, this, true)
        setBackgroundResource(DrawableIds.previewBackground)
    }

    private val container: View = findViewById(ViewIds.webLinkContainer)!!

    init {
        // Reads link at click time, so the click reports whichever link is bound then. With no
        // link it does nothing.
        container.setOnClickListener { _ ->
            link?.let { safeLink -> onDeleteClickListener?.invoke(safeLink, this) }
        }
    }

    private val titleView: TextView = findViewById(ViewIds.webLinkTitle)!!
    private val deleteButton: View = findViewById(ViewIds.webLinkDeleteButton)!!
    private val thumbnailView: ImageView = findViewById(ViewIds.webLinkThumbnail)!!
    private val descriptionView: TextView = findViewById(ViewIds.webLinkDescription)!!

    init {
        minHeight = context.resources.getDimensionPixelSize(IntegerIds.previewMinHeight)
        // Stays invisible until a non-null link is bound.
        isVisible = false
    }

    private fun bindLink() {
        val safeLink = link
        if (safeLink == null) {
            isVisible = false
            return
        }

        isVisible = true
        container.setVisibleOrGone(isEditMode)
        titleView.bindText(safeLink.title)
        deleteButton.setVisibleOrGone(isEditMode && safeLink.isSyncing)

        val thumbValue = safeLink.thumbnail
        // A syncing link keeps the thumbnail slot visible even with a null or blank URL. For
        // example, a thumbnail of "" with isSyncing false hides the slot.
        if (thumbValue.isNullOrBlank().not() || safeLink.isSyncing) {
            thumbnailView.isVisible = true
            val loader = imageLoader
            // Setup the preview image
            val request = ImageRequest.Builder(thumbnailView.context).data(thumbValue).target(thumbnailView)
            request.scale(Scale.FIT)

            request.withDrawable(placeholder)

            // If hidden, load an obfuscated image
            val transformations = mutableListOf<e_2>(roundedCorners)
            // hidden is read only when a load is queued. setHidden does not queue a new load, so
            // the overlay changes with the next bindLink.
            if (hidden) {
                transformations.add(hiddenTransformation)
            }
            request.transformations(transformations)
            loader.enqueue(request.build())
        } else {
            thumbnailView.isVisible = false
        }

        descriptionView.bindText(safeLink.description)
    }

    fun setImageLoader(imageLoader: h_2) {
        this.imageLoader = imageLoader
    }

    override fun setEnabled(newValue: Boolean) {
        super.setEnabled(newValue)
        container.isEnabled = newValue
    }

    fun setHidden(value: Boolean) {
        // An unchanged value returns early. Otherwise only the enabled states of the three content
        // views change here.
        if (hidden == value) {
            return
        }
        hidden = value
        titleView.isEnabled = !value
        thumbnailView.isEnabled = !value
        descriptionView.isEnabled = !value
    }
}
