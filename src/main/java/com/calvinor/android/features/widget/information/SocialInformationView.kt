/*
 * Shows an item's comment, like and share counts as a row of tappable labels, or hides itself when
 * no item is set. Assigning informationItem triggers render, which toggles the view's visibility
 * and then fills the child views through setData. When the item carries a social item, a Compose
 * component is shown in place of the plain comments label. Clicks on the children are forwarded to
 * whatever onClickListener holds at click time.
 */
package com.calvinor.android.features.widget.information

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.calvinor.android.widget.setVisibleOrGone
import information.InformationItem
import listeners.ItemClickListener
import kotlin.properties.Delegates
import res.R
import app.feed.item.SocialInfoItemComponent
import ui.theme.DesignSystemTheme

class SocialInformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val composeView: ComposeView
    private val commentsCountView: TextView
    private val likesCountView: TextView
    private val sharesCountView: TextView
    private val combinedLabel: TextView

    /**
     * The observer re-renders only when the new item differs by equals, so assigning an equal item
     * does nothing.
     */
    var informationItem: InformationItem? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            render()
        }
    }

    var onClickListener: ItemClickListener? = null

    /**
     * Inflating with this as root attaches the layout's children to this view, which must happen
     * before the requireViewById lookups; each lookup throws if its id is missing.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_social_information, this)
        combinedLabel = requireViewById<TextView>(R.id.social_information_combined)
        composeView = requireViewById<ComposeView>(R.id.social_information_compose).apply {
            setOnClickListener {
                // The Compose view and the comments label both report onCommentsClick; a null
                // listener means taps are ignored.
                onClickListener?.onCommentsClick(it)
            }
        }
        commentsCountView = requireViewById<TextView>(R.id.social_information_comments).apply {
            setOnClickListener {
                onClickListener?.onCommentsClick(it)
            }
        }
        likesCountView = requireViewById<TextView>(R.id.social_information_likes).apply {
            setOnClickListener {
                onClickListener?.onLikesClick(it)
            }
        }
        sharesCountView = requireViewById<TextView>(R.id.social_information_shares).apply {
            setOnClickListener {
                onClickListener?.onSharesClick(it)
            }
        }
    }

    /**
     * Assigning the property renders only on change, while the explicit render call redraws even
     * when data equals the current item.
     */
    fun updateItem(data: InformationItem) {
        informationItem = data
        render()
    }

    /**
     * A null item sets GONE so the row takes no space; otherwise the row is made VISIBLE and
     * filled.
     */
    private fun render() {
        informationItem
            ?.let {
                visibility = VISIBLE
                setData(it)
            }
            ?: {
                visibility = GONE
            }()
    }

    private fun setData(it: InformationItem) {
        val composeItem = it.socialItem
        // Compose content is set only when a social item exists, and the view is hidden otherwise.
        composeView.isVisible = composeItem != null
        composeItem?.let { item ->
            composeView.setContent {
                SocialInfoItemComponent(
                    item = item,
                    color = DesignSystemTheme.ColorSystem.light.background
                )
            }
        }

        // The comments label only shows when there are comments and no social item, because the
        // Compose view then takes its place.
        commentsCountView.setVisibleOrGone(it.hasComments && it.socialItem == null)
        likesCountView.setVisibleOrGone(it.hasLikes)
        sharesCountView.setVisibleOrGone(it.hasShares)
        // The combined label is shown only when likes and shares are both shown.
        combinedLabel.setVisibleOrGone(it.hasLikes && it.hasShares)

        // The count both selects the plural form and fills the placeholder, so 1 and 5 can pick
        // different strings; texts are set even for hidden labels.
        commentsCountView.text = resources.getQuantityString(R.plurals.social_information_comments, it.commentCount, it.commentCount)
        likesCountView.text =
            resources.getQuantityString(R.plurals.social_information_likes, it.likeCount, it.likeCount)
        sharesCountView.text = resources.getQuantityString(R.plurals.social_information_shares, it.shareCount, it.shareCount)
    }
}
