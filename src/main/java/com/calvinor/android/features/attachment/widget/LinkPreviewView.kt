/*
 * Hosts four typed preview children inflated from one layout and shows at most one of them, chosen
 * by the runtime subtype of `link`. Assigning a different `link` runs updateLinkViews, which hands
 * the value to the matching child, clears the other three and hides this container when nothing
 * matches. Edit mode, enabled state, hidden state and the image loader are pushed to all four
 * children. Each child's delete or registration click is re-raised through this view's own
 * listeners with this view as the source, so callers never deal with the children directly.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import coil.ImageLoader
import app.ui.state.UiContent as UiLink
import kotlin.properties.Delegates
import app.content13.RegisterState as LoginResult
import resources.R

/**
 * A view that shows a link preview.
 */
class LinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The link to show.
     */
    var link: UiLink? by Delegates.observable<UiLink?>(null) { _, oldLink, newLink ->
        if (oldLink != newLink) {
            // Only a value that differs by != triggers the rebuild, so assigning an equal link
            // again leaves the children untouched.
            updateLinkViews()
        }
    }

    /**
     * Whether the previews are in edit mode.
     */
    var isEditMode: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // The observable callback runs after the new value is stored, so isEditMode already
            // equals newValue here.
            articleLinkView.isEditMode = isEditMode
            eventLinkView.isEditMode = isEditMode
            playVideoLinkView.isEditMode = isEditMode
            webLinkView.isEditMode = isEditMode
        }
    }

    /**
     * Called when delete is clicked on a preview.
     */
    var onDeleteClickListener: ((LinkPreviewView) -> Unit)? = null

    /**
     * Called when register to an event is clicked.
     */
    var onRegisterEventClickListener: ((
        previousState: LoginResult,
        newState: LoginResult,
        view: LinkPreviewView
    ) -> Unit)? = null

    /**
     * Assigned once in init from the inflated layout; findViewById followed by !! throws if the
     * layout lacks any of these ids.
     */
    private val articleLinkView: ArticleLinkPreviewView
    private val eventLinkView: EventLinkPreviewView
    private val playVideoLinkView: PlayVideoLinkPreviewView
    private val webLinkView: WebLinkPreviewView

    /**
     * Last value passed to setHidden, kept only so repeat calls with the same value do nothing.
     */
    private var hidden = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_link_preview, this, true)

        articleLinkView = findViewById(R.id.article_link_preview)!!
        // The child delete listeners drop the child's own arguments and report this container
        // instead, so the caller sees one source whichever preview is showing.
        articleLinkView.onDeleteClickListener = { _ ->
            onDeleteClickListener?.invoke(this)
        }
        eventLinkView = findViewById(R.id.event_link_preview)!!
        eventLinkView.onDeleteClickListener = { _ ->
            onDeleteClickListener?.invoke(this)
        }
        // Registration clicks pass the previous and new states through unchanged and replace only
        // the child view with this container.
        eventLinkView.onRegisterationClickListener = { previousState: LoginResult, newState: LoginResult, _: View ->
            onRegisterEventClickListener?.invoke(previousState, newState, this)
        }
        playVideoLinkView = findViewById(R.id.play_video_link_preview)!!
        playVideoLinkView.onDeleteClickListener = { _ ->
            onDeleteClickListener?.invoke(this)
        }
        webLinkView = findViewById(R.id.web_link_preview)!!
        webLinkView.onDeleteClickListener = { link: UiLink.UiWeb, _: View ->
            onDeleteClickListener?.invoke(this)
        }
    }

    private fun updateLinkViews() {
        // The property is read once into a local so the smart casts below apply. For example, a
        // UiEvent value goes to eventLinkView, the other three children receive null and the
        // container becomes VISIBLE.
        val uiContent = link
        if (uiContent is UiLink.UiArticle) {
            articleLinkView.link = uiContent
            eventLinkView.link = null
            playVideoLinkView.link = null
            webLinkView.link = null
            visibility = VISIBLE
        } else if (uiContent is UiLink.UiEvent) {
            articleLinkView.link = null
            eventLinkView.link = uiContent
            playVideoLinkView.link = null
            webLinkView.link = null
            visibility = VISIBLE
        } else if (uiContent is UiLink.UiPlayVideo) {
            articleLinkView.link = null
            eventLinkView.link = null
            playVideoLinkView.link = uiContent
            webLinkView.link = null
            visibility = VISIBLE
        } else if (uiContent is UiLink.UiWeb) {
            articleLinkView.link = null
            eventLinkView.link = null
            playVideoLinkView.link = null
            webLinkView.link = uiContent
            visibility = VISIBLE
        } else {
            // A null link, or any subtype not matched above, clears all four children and removes
            // the container from layout with GONE.
            articleLinkView.link = null
            eventLinkView.link = null
            playVideoLinkView.link = null
            webLinkView.link = null
            visibility = GONE
        }
    }

    /**
     * Sets the image loader.
     * @param imageLoader The image loader.
     */
    fun setImageLoader(imageLoader: ImageLoader) {
        articleLinkView.setImageLoader(imageLoader)
        eventLinkView.setImageLoader(imageLoader)
        playVideoLinkView.setImageLoader(imageLoader)
        webLinkView.setImageLoader(imageLoader)
    }

    /**
     * Forwarding the flag keeps the children in step with this container; without it only the
     * frame itself would change its enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        articleLinkView.isEnabled = enabled
        eventLinkView.isEnabled = enabled
        playVideoLinkView.isEnabled = enabled
        webLinkView.isEnabled = enabled
    }

    /**
     * Sets whether the previews are hidden.
     * @param hidden Whether the previews should be hidden.
     */
    fun setHidden(hidden: Boolean) {
        val oldHidden = this.hidden
        this.hidden = hidden

        // Children are updated only on a real change, so a first call with false does nothing
        // because hidden starts as false.
        if (oldHidden != hidden) {
            articleLinkView.setHidden(hidden)
            eventLinkView.setHidden(this.hidden)
            playVideoLinkView.hidden = this.hidden
            webLinkView.setHidden(this.hidden)
        }
    }
}
