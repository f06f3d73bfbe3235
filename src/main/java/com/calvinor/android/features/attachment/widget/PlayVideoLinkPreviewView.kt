/*
 * Shows a preview card for one video link: a thumbnail, an upload-state label, and icons and a
 * progress ring that follow the link's sync state. Assigning a different value to link or
 * isEditMode redraws everything through updateViews, and a null link collapses the view to GONE.
 * The thumbnail loads asynchronously through the injected Coil ImageLoader, with a tint chosen by
 * hidden. So setImageLoader must be called before a link with a non-blank thumbnail arrives. A
 * delete tap reaches onDeleteClickListener only while a link is set.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.calvinor.android.AppContainer
import app.ui.state.UploadMessage
import app.ui.state.SyncState
import app.ui.state.UiContent as UiLink
import com.calvinor.android.widget.setVisibleOrGone
import app.helpers.ColorPlaceholder
import modifiers.withDrawable
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.properties.Delegates
import app.di3.AppResourceIds
import app.di3.ColorRes
import app.di3.ViewIds
import app.text.StringResolver

class PlayVideoLinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * May be null when the theme config or its default placeholder is absent.
     */
    private val placeholderDrawable = AppContainer.from(context)
        .themeConfig
        ?.defaultPlaceholder
    /**
     * Only toggles the thumbnail's enabled state. The tint this flag selects is applied the next
     * time updateViews loads a thumbnail, and changing it here does not trigger that.
     */
    var hidden = false
        set(value) {
            if (field != value) {
                thumbnailView.isEnabled = !value
            }
            field = value
        }
    /**
     * Both tint transformations are built once per view, and updateViews picks one according to
     * hidden.
     */
    private val normalTransformation =
        ColorPlaceholder(ContextCompat.getColor(context, ColorRes.video_thumbnail_tint))
    private val hiddenTransformation =
        ColorPlaceholder(ContextCompat.getColor(context, ColorRes.video_thumbnail_tint_hidden))

    /**
     * The equality check skips the redraw when an equal value is reassigned.
     */
    var link: UiLink.UiPlayVideo? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateViews()
        }
    }
    var onDeleteClickListener: ((PlayVideoLinkPreviewView) -> Unit)? = null
    var isEditMode: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateViews()
        }
    }

    private val deleteButton: View
    private val typeIcon: ImageView
    private val labelView: TextView
    private val stateIcon: ImageView
    private val doneIcon: ImageView
    private val progressIndicator: CircularProgressIndicator
    private val thumbnailView: ImageView

    /**
     * Read in updateViews only when the link has a non-blank thumbnail. Reading it before
     * setImageLoader throws UninitializedPropertyAccessException.
     */
    private lateinit var imageLoader: ImageLoader

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.view_play_video_link_preview, this, true)
        // Throws IllegalArgumentException during construction if no theme config is available,
        // because the state icon tint and the progress color come from it.
        val themeConfig = requireNotNull(AppContainer.from(context).themeConfig)
        deleteButton = findViewById<View>(ViewIds.play_video_link_delete_button)!!.apply {
            setOnClickListener {
                // Ignored while no link is bound. The listener receives this view rather than the
                // link, so callers read link themselves.
                link?.let {
                    onDeleteClickListener?.invoke(this@PlayVideoLinkPreviewView)
                }
            }
        }
        typeIcon = findViewById(ViewIds.play_video_link_type_icon)!!
        labelView = findViewById(ViewIds.play_video_link_label)!!
        stateIcon = findViewById<ImageView>(ViewIds.play_video_link_state_icon)!!.apply {
            imageTintList = ColorStateList.valueOf(themeConfig.laCustomN)
        }
        doneIcon = findViewById(ViewIds.play_video_link_done_icon)!!
        progressIndicator = findViewById<CircularProgressIndicator>(ViewIds.play_video_link_progress)!!.apply {
            setIndicatorColor(themeConfig.laCustomN)
        }
        thumbnailView = findViewById(ViewIds.play_video_link_thumbnail)!!
        // Starts collapsed until a non-null link is assigned.
        visibility = GONE
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    private fun updateViews() {
        val link = this.link
        if (link == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // A null or blank thumbnail falls through to the elvis branch and shows the placeholder
        // without issuing any request.
        link.thumbnail.takeUnless { it.isNullOrBlank() }?.let { thumbnail ->
            imageLoader.enqueue(
                ImageRequest.Builder(thumbnailView.context).data(thumbnail)
                    .target(thumbnailView)
                    .apply {
                        scale(Scale.FIT)
                        withDrawable(placeholderDrawable)
                        transformations(
                            buildList {
                                if (hidden) {
                                    add(hiddenTransformation)
                                } else {
                                    add(normalTransformation)
                                }
                            },
                        )
                        // Cache keys are rounded to the current minute
                        val cacheKey =
                            "${link.thumbnail}-${hidden}-${Date().toInstant().truncatedTo(ChronoUnit.MINUTES)}"
                        // Both i and q receive the same key, which embeds the tint and the current
                        // minute. A request for the same thumbnail and tint within one minute
                        // therefore reuses the cached entry, and a later one gets a new key.
                        memoryCacheKey(cacheKey)
                        diskCacheKey(cacheKey)
                    }
                    .build(),
            )
        }
            ?: run {
                thumbnailView.setImageDrawable(placeholderDrawable)
            }
        // The delete button needs both edit mode and the link's own hasDelete flag; for example,
        // isEditMode true with hasDelete false keeps it GONE.
        deleteButton.setVisibleOrGone(isEditMode && link.hasDelete)
        typeIcon.setVisibleOrGone(link.uploadMessage is UploadMessage.Error)
        labelView.setVisibleOrGone(isEditMode)
        // Becomes null, and so clears the label, when the link has no upload message or the
        // message has no text.
        labelView.text = link
            .uploadMessage
            ?.text
            ?.let { StringResolver.resolve(it, context) }
        when (val icon = link.icon) {
            is SyncState.Progress -> {
                progressIndicator.setVisibleOrGone(true)
                // A null progress means the amount is unknown: the ring spins indeterminately and
                // its determinate value is reset to 0.
                progressIndicator.isIndeterminate = icon.progress == null
                progressIndicator.progress = icon.progress ?: 0
            }
            else -> progressIndicator.setVisibleOrGone(false)
        }
        // Each sync state shows at most one of these three views: Progress shows the ring, Idle
        // shows doneIcon, Done shows stateIcon, and any other state hides all three.
        doneIcon.setVisibleOrGone(link.icon is SyncState.Idle)
        stateIcon.setVisibleOrGone(link.icon is SyncState.Done)
    }

    /**
     * Only the delete button follows the enabled state; the other children keep theirs.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        deleteButton.isEnabled = enabled
    }
}
