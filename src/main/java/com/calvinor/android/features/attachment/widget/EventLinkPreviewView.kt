/*
 * Renders a preview card for a UiEvent: thumbnail, title, description, external URL, date,
 * location and a registration button. Assigning a different value to link or isEditMode re-runs
 * updateContent. With a null link, updateContent hides the whole card; otherwise it fills each
 * child and collapses rows that have no text. setImageLoader must be called before a link that
 * needs an image is assigned, because the loader is lateinit. The hidden flag disables the
 * children and tints images loaded afterwards. Clicks on the edit-mode container and on the
 * registration button reach the listeners only while a link is set.
 */
package com.calvinor.android.features.attachment.widget

import app.locale.nullIfBlank
import androidx.core.content.ContextCompat
import coil.request.ImageRequest
import coil.size.Scale
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.community.RegistrationState
import com.calvinor.android.AppContainer
import com.calvinor.android.features.community.widget.RegistrationButton
import com.calvinor.android.widget.setTextOrGone
import modifiers.withDrawable
import com.calvinor.android.widget.setVisibleOrGone
import app.helpers.ColorPlaceholder
import kotlin.properties.Delegates
import app.ui.state.UiContent.UiEvent
import app.di3.AppResourceIds
import app.di3.ColorRes
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.di3.ViewIds
import coil.ImageLoader as h_2
import app.content13.RegisterState

class EventLinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The container is visible only in edit mode, so this click acts as the delete action.
         * With no link it does nothing.
         */
        private fun EventLinkPreviewView.onContainerClicked(@Suppress("UNUSED_PARAMETER") view: View) {
            if (link != null) {
                onDeleteClickListener?.invoke(this)
            }
        }

        private fun EventLinkPreviewView.requestUpdate() = updateContent()
    }

    /**
     * Reading this before setImageLoader throws UninitializedPropertyAccessException, which
     * updateContent does whenever it requests an image.
     */
    private lateinit var imageLoader: h_2

    private val defaultImage = AppContainer.from(context).themeConfig?.defaultPlaceholder
    /**
     * Tints the thumbnail with hiddenImageTint. It is added to image requests only while hidden is
     * true.
     */
    private val linkIconTransform = ColorPlaceholder(ContextCompat.getColor(context, ColorRes.hiddenImageTint))

    private val container: View
    private val titleContainer: View
    private val titleView: TextView
    private val subtitleContainer: View
    private val subtitleView: TextView
    private val descriptionContainer: View
    private val descriptionView: TextView
    private val imageView: ImageView
    private val locationView: TextView
    private val dateView: TextView
    private val registrationButton: RegistrationButton

    /**
     * Assigning the current value again does not trigger an update.
     */
    var isEditMode: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) requestUpdate()
    }

    /**
     * Equality, not identity, decides here: assigning an equal UiEvent again leaves the card as it
     * is.
     */
    var link: UiEvent? by Delegates.observable<UiEvent?>(null) { _, old, new ->
        if (old != new) requestUpdate()
    }

    private var hidden = false

    var onDeleteClickListener: ((EventLinkPreviewView) -> Unit)? = null
    /**
     * Receives two RegisterState values, in the order set by the button callbacks in init,
     * followed by the clicked button.
     */
    var onRegisterationClickListener: ((RegisterState, RegisterState, RegistrationButton) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(
            AppResourceIds.eventLinkPreviewView, this, true,
        )
        setBackgroundResource(DrawableIds.eventLinkPreviewBackground)
        // Every lookup uses !!, so the inflated layout must contain each of these ids or
        // construction throws.
        container = findViewById<View>(ViewIds.eventLinkContainer)!!.also {
            it.setOnClickListener { view -> onContainerClicked(view) }
        }
        titleContainer = findViewById(ViewIds.eventLinkTitleContainer)!!
        titleView = findViewById(ViewIds.eventLinkTitle)!!
        subtitleContainer = findViewById(ViewIds.eventLinkSubtitleContainer)!!
        subtitleView = findViewById(ViewIds.eventLinkSubtitle)!!
        descriptionContainer = findViewById(ViewIds.eventLinkDescriptionContainer)!!
        descriptionView = findViewById(ViewIds.eventLinkDescription)!!
        imageView = findViewById(ViewIds.eventLinkImage)!!
        locationView = findViewById(ViewIds.eventLinkLocation)!!
        dateView = findViewById(ViewIds.eventLinkDate)!!
        registrationButton = findViewById(ViewIds.eventLinkRegistrationButton)!!
        registrationButton.onRegistrationClickListener = object : RegistrationButton.OnRegistrationClickListener {
            override fun onRegisterClick(registrationButton: RegistrationButton) {
                if (link != null) {
                    // The register click reports NOT_GOING then GOING; the registered click below
                    // reports the reverse pair.
                    onRegisterationClickListener?.invoke(RegisterState.NOT_GOING, RegisterState.GOING, registrationButton)
                }
            }

            override fun onRegisteredClick(registrationButton: RegistrationButton) {
                if (link != null) {
                    onRegisterationClickListener?.invoke(RegisterState.GOING, RegisterState.NOT_GOING, registrationButton)
                }
            }
        }
        setMinHeight(context.resources.getDimensionPixelSize(IntegerIds.eventLinkPreviewMinHeight))
        // The card stays GONE until a non-null link is assigned.
        visibility = View.GONE
    }

    fun setImageLoader(imageLoader: h_2) {
        this.imageLoader = imageLoader
    }

    override fun setEnabled(enabled: Boolean) {
        // super.setEnabled runs first, so isEnabled below already holds the new value.
        super.setEnabled(enabled)
        container.isEnabled = enabled
        // Registration stays disabled while hidden or in edit mode. For example, enabled=true with
        // hidden=true still yields false.
        registrationButton.isEnabled = !hidden && !isEditMode && isEnabled
    }

    /**
     * Only a real change touches the children. The thumbnail tint changes only on the next
     * updateContent, because this method does not reload the image.
     */
    fun setHidden(hidden: Boolean) {
        val wasHidden = this.hidden
        this.hidden = hidden

        if (wasHidden != hidden) {
            imageView.isEnabled = !hidden
            titleContainer.isEnabled = !hidden
            subtitleContainer.isEnabled = !hidden
            descriptionContainer.isEnabled = !hidden
            dateView.isEnabled = !hidden
            locationView.isEnabled = !hidden
            registrationButton.isEnabled = !this.hidden && !isEditMode && isEnabled
        }
    }

    private fun updateContent() {
        // The local copy lets the compiler smart-cast the delegated property after the null check.
        val link = link

        if (link == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        val thumbnail = link.thumbnail

        // An image is requested when the thumbnail has text or the event is syncing. A syncing
        // event with a blank thumbnail still gets a request, carrying that blank data.
        if (thumbnail.isNullOrBlank().not() || link.isSyncing) {
            imageView.visibility = View.VISIBLE
            imageLoader.enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(thumbnail)
                    .target(imageView)
                    .let { builder ->
                        builder.scale(Scale.FIT)
                        builder.withDrawable(defaultImage)
                        builder
                    }.apply {
                        // When not hidden, an empty list is passed, so no transformation is
                        // applied.
                        val list = mutableListOf<ColorPlaceholder>()
                        if (hidden) list.add(linkIconTransform)
                        transformations(list)
                    }
                    .build(),
            )
        } else {
            imageView.visibility = View.GONE
        }

        // A null result from nullIfBlank hides the title row; otherwise the row is shown and its
        // text set.
        val title = link.title?.let { it.nullIfBlank() }

        if (title == null) {
            titleContainer.setVisibleOrGone(false)
        } else {
            titleContainer.setVisibleOrGone(true)
            titleView.text = title
        }

        // The subtitle row shows the event's description.
        val subtitle = link.description?.let { it.nullIfBlank() }

        if (subtitle == null) {
            subtitleContainer.setVisibleOrGone(false)
        } else {
            subtitleContainer.setVisibleOrGone(true)
            subtitleView.text = subtitle
        }

        // The description row shows the external URL, not the event's description.
        val description = link.externalUrl?.let { it.nullIfBlank() }

        if (description == null) {
            descriptionContainer.setVisibleOrGone(false)
        } else {
            descriptionContainer.setVisibleOrGone(true)
            descriptionView.text = description
        }
        // The clickable container, and with it the delete action, exists only in edit mode.
        container.setVisibleOrGone(isEditMode)
        dateView.setTextOrGone(link.startDate)
        locationView.setTextOrGone(link.location)
        // The first flag is always true; the second is the event's isRegister.
        registrationButton.registrationState = RegistrationState.fromFlags(true, link.isRegister)
    }
}
