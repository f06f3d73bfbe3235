/*
 * Card-like container that shows one content block, either as the block's real items or as
 * placeholders for its error, loading or data state. setProviders must be called before the first
 * non-null bind, because rendering reads the lateinit language and item view providers. bind skips
 * work when both the widget and the form state equal the previous ones. Otherwise it stores them
 * and calls renderItems when the block has content, or renderState when it has none. Header
 * clicks, item actions and error retries all go out through onClickListener.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calvinor.android.widget.TextViewUtils
import app.content.model.ContentBlock
import app.content.model.StatefulWidget
import app.content.model.StatefulWidget.WidgetState.DATA
import app.content.model.StatefulWidget.WidgetState.EMPTY
import app.content.model.StatefulWidget.WidgetState.ERROR
import app.content.model.StatefulWidget.WidgetState.LOADING
import app.content.model.countDisplayed
import app.content.model.hasFullPage
import app.content.model.maxDisplayed
import app.feed2.FormState
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.ColorRes
import app.di3.ViewIds

open class WidgetContainerView<T : ContentBlock>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last bound widget, compared in bind to skip redundant re-rendering.
     */
    private var state: StatefulWidget? = null
    private lateinit var languageProvider: LanguageProvider
    private lateinit var itemViewProvider: ItemViewProvider

    var onClickListener: ClickListener? = null
    /**
     * Last form state passed to bind; it is handed to every default item view and is part of the
     * skip check in bind.
     */
    var widgetInternalState: FormState? = null

    private val titleView: TextView
    private val clickableView: View
    private val itemContainer: LinearLayout

    init {
        LayoutInflater
            .from(context)
            .inflate(AppResourceIds.WIDGET_CONTAINER_LAYOUT, this, true)
        setBackground(ColorDrawable(ContextCompat.getColor(context, ColorRes.BACKGROUND)))

        // The !! makes a layout that lacks any of these ids fail during construction rather than
        // at a later use.
        titleView = findViewById(ViewIds.TITLE)!!
        clickableView = findViewById(ViewIds.CLICKABLE)!!
        itemContainer = findViewById(ViewIds.ITEM_CONTAINER)!!
    }

    fun bind(widget: StatefulWidget?, formState: FormState?) {
        // The comparison uses equals, so a new but equal widget also skips rendering. A first bind
        // of null and null returns before visibility is touched, because both fields start as
        // null.
        if (state == widget && formState == widgetInternalState) {
            return
        }

        // These are stored before the null check so that a repeated null bind also returns early.
        widgetInternalState = formState
        state = widget

        // A null widget hides the whole container; a later non-null bind shows it again.
        widget ?: run {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        val block = widget.widget
        // The listener captures this block, so a header click always reports the block from the
        // latest bind.
        clickableView.setOnClickListener { v -> onItemClicked(block, v) }

        val title = block.title?.resolve(languageProvider)
        TextViewUtils.setTextOrHide(titleView, title)

        // A block with displayable content is rendered directly whatever its widget state; only an
        // empty block falls through to the state placeholders.
        if (block.isEmpty(languageProvider).not()) {
            renderItems(block)
            return
        }

        renderState(widget, block)
    }

    /**
     * Both fields are lateinit, so a non-null bind before this call throws
     * UninitializedPropertyAccessException.
     */
    fun setProviders(languageProvider: LanguageProvider, itemViewProvider: ItemViewProvider) {
        this.languageProvider = languageProvider
        this.itemViewProvider = itemViewProvider
    }

    /**
     * Rebuilds the item list from scratch, with one default item view for each displayed entry.
     */
    private fun renderItems(block: ContentBlock) {
        val hasPage = block.hasFullPage()
        // The clickable header is shown only when the block has a full page to open.
        clickableView.visibility = if (hasPage) View.VISIBLE else View.GONE
        itemContainer.removeAllViews()
        val inflater = LayoutInflater.from(context)
        val size = block.countDisplayed(languageProvider)
        for (position in 0 until size) {
            // Every item except the last gets a divider, and the last one gets one too when the
            // full-page link follows it. For example, size 3 without a page puts dividers on
            // positions 0 and 1 only. The action callback reports the entity index together with
            // this block.
            itemContainer.addView(
                itemViewProvider.createItemView(
                    position,
                    block,
                    inflater,
                    widgetInternalState,
                    { action -> notifyItemAction(block, action) },
                    itemContainer,
                    hasPage || position < size - 1,
                ),
            )
        }
    }

    /**
     * Placeholder path for an empty block: it hides the header link and clears old items before
     * adding an error view or skeleton rows.
     */
    private fun renderState(widget: StatefulWidget, block: ContentBlock) {
        clickableView.visibility = View.GONE
        itemContainer.removeAllViews()
        val inflater = LayoutInflater.from(context)
        when (widget.state) {
            ERROR -> {
                WidgetErrorView.inflate(inflater, itemContainer).apply {
                    onRefreshClickListener = {
                        notifyRefresh()
                    }
                }.also { itemContainer.addView(it) }
            }
            // EMPTY throws IllegalStateException, so an empty block must never be bound with the
            // EMPTY state.
            EMPTY -> error("Empty state are not handled on WidgetContainerView")
            LOADING,
            DATA,
            -> {
                // Placeholder rows use the block's maximum count, not its content count. For
                // example, maxDisplayed 4 gives rows 0 to 3 with dividers on rows 0 to 2.
                val size = block.maxDisplayed()
                for (position in 0 until size) {
                    itemContainer.addView(
                        itemViewProvider.createSimpleItemView(
                            position,
                            block,
                            inflater,
                            itemContainer,
                            position < size - 1,
                        ),
                    )
                }
            }
        }
    }

    /**
     * The clicked view is ignored; only the block from the current bind is reported.
     */
    private fun onItemClicked(block: ContentBlock, @Suppress("UNUSED_PARAMETER") view: View) {
        onClickListener?.onItemSelected(block)
    }

    private fun notifyItemAction(block: ContentBlock, entityIndex: Int) {
        onClickListener?.onItemActionClicked(block, entityIndex)
    }

    private fun notifyRefresh() {
        onClickListener?.onRefreshClicked()
    }

    /**
     * Receives every user action from the container; each call is skipped while onClickListener is
     * null.
     */
    interface ClickListener {

        fun onItemSelected(block: ContentBlock)
        fun onItemActionClicked(block: ContentBlock, entityIndex: Int)
        fun onRefreshClicked()
    }

    /**
     * Supplies the item views for both rendering paths; the container adds each returned view to
     * its item list itself.
     */
    interface ItemViewProvider {
        /**
         * The default item view
         */
        fun createItemView(
            position: Int,
            block: ContentBlock,
            inflater: LayoutInflater,
            formState: FormState?,
            itemActionCallback: (Int) -> Unit,
            parent: ViewGroup,
            hasDivider: Boolean,
        ): View

        /**
         * Item view used while rendering the loading or data state
         */
        fun createSimpleItemView(
            position: Int,
            block: ContentBlock,
            inflater: LayoutInflater,
            parent: ViewGroup,
            hasDivider: Boolean,
        ): View
    }
}
