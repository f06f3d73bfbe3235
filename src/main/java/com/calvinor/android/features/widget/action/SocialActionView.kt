/*
 * Shows a row of social actions (like or emoji reaction, comment, share, save) for a feed item,
 * drawn by a Compose InteractionBar inside this LinearLayout. Assigning actionItem triggers a
 * rebuild through an observable delegate, but only when the new value differs from the old one.
 * The rebuild turns the item's enabled flags into an ordered list of actions whose click handlers
 * forward to onClickListener. The view never changes actionItem itself, so the displayed state
 * only moves when the owner assigns a new item.
 */
package com.calvinor.android.features.widget.action

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import app.reaction.Reaction
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.feed.item.Content
import app.feed.item.SocialAction
import app.feed.item.SocialAction.Comment
import app.feed.item.SocialAction.EmojiReaction
import app.feed.item.SocialAction.Like
import app.feed.item.SocialAction.Option
import app.feed.item.SocialAction.Save
import app.feed.item.SocialAction.Share
import ui.interaction.InteractionBar
import app.text.ResourceOrString
import theme.AppTheme
import widgetaction.ActionDataWidget
import widgetaction.ActionListener

class SocialActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val GONE_VISIBILITY = View.GONE

        /**
         * Lets the property observer rebuild the view, because bindActionItem is private to the
         * instance.
         */
        fun refreshView(current: SocialActionView) = current.bindActionItem()

        private fun selectItem(current: SocialActionView, reaction: Reaction) {
            current.onClickListener?.onReaction(reaction, true)
        }

        private fun deselectItem(current: SocialActionView, reaction: Reaction) {
            current.onClickListener?.onReaction(reaction, false)
        }

        /**
         * Passes the opposite of the current liked state; the owner is expected to update
         * actionItem, which then redraws the row.
         */
        private fun toggleActionItem(
            current: SocialActionView,
            actionItem: ActionDataWidget
        ) =
            current.onClickListener?.onLike(current, !actionItem.isLiked)

        private fun onCommentClick(current: SocialActionView) {
            current.onClickListener?.onComment(current)
        }

        private fun onShareClick(current: SocialActionView) {
            current.onClickListener?.onShare(current)
        }

        private fun toggleBookmark(
            current: SocialActionView,
            actionItem: ActionDataWidget
        ) {
            current.onClickListener?.onSave(current, !actionItem.isSaved)
        }
    }

    /**
     * When null, every click handler below does nothing.
     */
    var onClickListener: ActionListener? = null

    /**
     * The comparison uses equals, so reassigning an equal item does not rebuild the Compose
     * content.
     */
    class ActionItemObserver(initialValue: ActionDataWidget?, val view: SocialActionView) : ObservableProperty<ActionDataWidget?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: ActionDataWidget?, newValue: ActionDataWidget?) =
            if (oldValue != newValue) refreshView(view) else Unit
    }

    var actionItem: ActionDataWidget? by ActionItemObserver(null, this)

    private val composeView: ComposeView

    /**
     * The layout is inflated into this view, so composeView must be looked up after inflation; its
     * composition is disposed when the view tree's lifecycle is destroyed.
     */
    init {
        LayoutInflater.from(context).inflate(AppResourceIds.socialActionView, this)

        orientation = HORIZONTAL

        composeView = requireViewById(ViewIds.composeView)
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    private fun bindActionItem() {
        val actionItem = actionItem
        // Reactions alone do not make the row visible: at least one of like, comment, share or
        // save must be enabled, otherwise it is hidden.
        if (actionItem == null || !(actionItem.isLikeEnabled || actionItem.isCommentEnabled || actionItem.isShareEnabled || actionItem.isSaveEnabled)) {
            visibility = GONE_VISIBILITY
        } else {
            visibility = View.VISIBLE

            val actions = mutableListOf<SocialAction>()

            // The emoji picker replaces the plain like button only when both reactions and likes
            // are enabled; with reactions enabled but likes disabled, neither appears.
            if (actionItem.isReactionEnabled && actionItem.isLikeEnabled) {
                val options = actionItem.availableReactions.map { reaction ->
                    Option(reaction.text) {
                        selectItem(this, reaction)
                    }
                }

                val defaultText = ResourceOrString.factory.ofResource(ResourceIds.like)

                // Tapping the currently selected reaction reports it with selected set to false,
                // while tapping an entry in the options list reports it as selected.
                val selectedOption = actionItem.selectedReaction?.let {
                    Option(it.text) {
                        deselectItem(this, it)
                    }
                }

                actions.add(EmojiReaction(options = options, selectedReaction = selectedOption, defaultText = defaultText))
            } else {
                if (actionItem.isLikeEnabled) {
                    actions.add(Like(ResourceOrString.factory.ofResource(ResourceIds.like), actionItem.isLiked) {
                        toggleActionItem(this, actionItem)
                    })
                }
            }

            if (actionItem.isCommentEnabled) {
                actions.add(Comment(ResourceOrString.factory.ofResource(ResourceIds.comment)) {
                    onCommentClick(this)
                })
            }

            if (actionItem.isShareEnabled) {
                actions.add(Share(ResourceOrString.factory.ofResource(ResourceIds.share)) {
                    onShareClick(this)
                })
            }

            if (actionItem.isSaveEnabled) {
                actions.add(Save(ResourceOrString.factory.ofResource(ResourceIds.save), actionItem.isSaved) {
                    toggleBookmark(this, actionItem)
                })
            }

            // Actions keep a fixed order of like or reaction, comment, share, save; for example an
            // item with only like and save enabled yields a list of Like followed by Save.
            val data = Content(actions.toList())

            setData(data)
        }
    }

    /**
     * Each call replaces the whole composition content with the new action list.
     */
    private fun setData(data: Content) {
        composeView.setContent {
            AppTheme {
                InteractionBar(data)
            }
        }
    }
}
