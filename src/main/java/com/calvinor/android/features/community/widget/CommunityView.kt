/*
 * Renders one selectable community list row and forwards its clicks to a Listener. setProviders
 * must run before bind, because bind reads the lateinit language provider for the title and the
 * lateinit image loader for the thumbnail. bind stores the UiCommunity and sets the selection,
 * enabled state and visibility. It swaps the check icon with the thumbnail, fills the title,
 * privacy icon and label, and wires up the FollowButton. Row clicks pass through handleItemClick,
 * followClickHandler and dispatchItemClick to reach onCommunityClick. Follow-button clicks reach
 * onFollowClick or onUnfollowClick with the community from the latest bind.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import app.community.Community
import com.calvinor.android.widget.ColumnMapper
import com.calvinor.android.widget.ContentWidget
import com.calvinor.android.widget.setTextOrGone
import com.calvinor.android.widget.setVisibleOrGone
import app.helpers.LanguageProvider
import imaging.withPlaceholder
import app.community.mapping.getVisibilityLabel
import app.community.mapping.getVisibilityStringRes
import app.community.select.UiCommunity

class CommunityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks receive the domain Community, not the UiCommunity wrapper. The follow callbacks
     * also receive the button that was clicked.
     */
    interface Listener {
        fun onCommunityClick(community: Community)
        fun onUnfollowClick(community: Community, follow: FollowButton)
        fun onFollowClick(community: Community, follow: FollowButton)
    }

    private lateinit var languageProvider: LanguageProvider
    var listener: Listener? = null

    private val iconView: ImageView
    private val thumbnailView: ImageView
    private val notifyView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val followButton: FollowButton
    private val avatarTransform: RoundedCornersTransformation
    private val placeholder: Drawable
    private lateinit var imageLoader: ImageLoader

    /**
     * Holds the last bound item. It is null until the first bind, and while it is null the follow
     * listener drops clicks.
     */
    private var community: UiCommunity? = null

    // region Life cycle

    init {

        LayoutInflater.from(context).inflate(R.layout.view_community, this)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.min_la_list_row_height)

        // requireNotNull throws IllegalArgumentException when no theme config is present, so
        // building this view needs one. Its laCustomN colour tints the selected icon.
        val theme = requireNotNull(AppContainer.from(context).themeConfig)
        iconView = requireViewById(R.id.view_community_selected_icon)
        iconView.imageTintList = ColorStateList.valueOf(theme.laCustomN)

        thumbnailView = requireViewById(R.id.view_community_image)
        notifyView = requireViewById(R.id.view_community_notify)
        titleView = requireViewById(R.id.view_community_title)
        subtitleView = requireViewById(R.id.view_community_subtitle)
        followButton = requireViewById(R.id.view_community_follow_button)

        val radius = context.resources.getDimensionPixelSize(R.dimen.view_image_radius)
        avatarTransform = RoundedCornersTransformation(radius.toFloat())

        val theme2 = AppContainer.from(context).themeConfig
        val bitmap = placeholderBitmap(theme2?.defaultPlaceholder)
        // Uses the same radius as avatarTransform, so the placeholder's corners match the loaded
        // thumbnail's.
        placeholder = ContentWidget(placeholderBitmap = bitmap, imageRadius = radius)
    }

    // endregion

    private val followClickHandler = { community: Community -> dispatchItemClick(community) }

    /**
     * Reads the community field at click time, so after a rebind a click reports the newest item
     * and not the one bound when this listener was first set.
     */
    private val followClickListener = object : FollowButton.OnFollowClickListener {
        override fun onUnfollowClick(followButton: FollowButton) {
            community?.let { listener?.onUnfollowClick(it.community, followButton) }
        }

        override fun onFollowClick(followButton: FollowButton) {
            community?.let { listener?.onFollowClick(it.community, followButton) }
        }
    }

    private fun setThumbnail(thumbnailUrl: String?) {
        thumbnailView.load(thumbnailUrl, imageLoader) {
            scale(Scale.FIT)
            withPlaceholder(placeholder)
            transformations(avatarTransform)
        }
    }

    fun setProviders(languageProvider: LanguageProvider, imageLoader: ImageLoader) {
        this.languageProvider = languageProvider
        this.imageLoader = imageLoader
    }

    /**
     * Sets every property it touches on each call, so a reused row keeps nothing from its previous
     * item.
     */
    fun bind(uiCommunity: UiCommunity) {
        community = uiCommunity
        val community = uiCommunity.community
        visibility = View.VISIBLE
        isSelected = uiCommunity.isSelected
        isEnabled = uiCommunity.isEnabled
        // The lambda captures the local Community from this call, and the next bind replaces the
        // listener.
        setOnClickListener { handleItemClick(community) }
        // Selected rows show the icon in the thumbnail's place. isSelected true makes the icon
        // VISIBLE and the thumbnail GONE, and false does the reverse.
        with(iconView) { visibility = if (this@CommunityView.isSelected) View.VISIBLE else HIDDEN_VISIBILITY }
        with(thumbnailView) { visibility = if (this@CommunityView.isSelected) HIDDEN_VISIBILITY else View.VISIBLE }
        titleView.text = community.getLocalizedTitle(languageProvider)
        setThumbnail(community.thumbnailUrl)
        // A null privacy gives null for both the icon resource and the subtitle label.
        val notifyRes = community.privacy?.getVisibilityStringRes()
        ColumnMapper.setImageResId(notifyView, notifyRes)
        subtitleView.setTextOrGone(community.privacy?.getVisibilityLabel(context))
        followButton.setOnFollowClickListener(followClickListener)
        // Assigning followState refreshes the button only when the value changes, and that refresh
        // sets the button's own visibility. setVisibleOrGone runs on the next line, so showFollow
        // decides the final visibility.
        followButton.followState = community.permissions
        followButton.setVisibleOrGone(uiCommunity.showFollow)
    }

    private fun handleItemClick(community: Community) {
        followClickHandler(community)
    }

    private fun dispatchItemClick(community: Community) {
        listener?.onCommunityClick(community)
    }

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE

        /**
         * Inflates the stream item layout without attaching it to parent. The cast throws
         * ClassCastException unless that layout's root is a CommunityView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CommunityView {
            return inflater.inflate(
                R.layout.view_community_stream_item,
                parent,
                false,
            ) as CommunityView
        }
    }
}
