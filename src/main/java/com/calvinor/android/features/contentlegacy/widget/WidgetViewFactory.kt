/*
 * Produces the child views for a selection widget. createItemView builds a WidgetContentView for
 * the item at a position, with the shared dependencies and a click callback. createSimpleItemView
 * builds a ContentSkeletonView wired to the shared skeleton animator. One factory holds the four
 * collaborators and hands the same instances to every view it creates.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.widget.AttachListener
import app.helpers.LanguageProvider
import content.ContentWidget
import app.feed2.FormState
import app.media3.TextTransform

class WidgetViewFactory(
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform,
    private val imageLoader: o9.h_2,
    private val skeletonAnimator: AttachListener
) : WidgetContainerView.ItemViewProvider<ContentWidget.SelectionWidget> {

    override fun createItemView(
        position: Int,
        widget: ContentWidget.SelectionWidget,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: (Int) -> Unit,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        val view = WidgetContentView.inflate(inflater, parent)
        view.setBottomDividerEnabled(bottomDividerEnabled)

        view.setDependencies(languageProvider, imageLoader, mediaUrlBuilder)

        // position must be a valid index into widget.items, or this throws.
        view.setContent(widget.items[position])
        // The click reports the position captured here, not a value looked up at click time.
        view.setOnClickListener { notifyItemClick(onItemClickListener, position, it) }

        return view
    }

    override fun createSimpleItemView(
        position: Int,
        widget: ContentWidget.SelectionWidget,
        inflater: LayoutInflater,
        parent: ViewGroup,
        bottomDividerEnabled: Boolean
    ): View {
        val view = ContentSkeletonView.inflate(inflater, parent)
        view.setBottomDividerEnabled(bottomDividerEnabled)
        view.setAttachListener(skeletonAnimator)
        return view
    }

    private fun notifyItemClick(onItemClickListener: (Int) -> Unit, position: Int, view: View) {
        onItemClickListener(position)
    }
}
