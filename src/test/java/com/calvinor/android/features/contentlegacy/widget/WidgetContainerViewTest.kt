/*
 * Tests two WidgetContainerView subclasses, a link list and a content list, inflated under
 * Robolectric with a recording item provider in place of real item views. Items logs each position
 * and divider flag the container asks for, with real rows and placeholders kept apart. From those
 * logs the tests check how many rows a bound widget draws, which row lacks a divider, and when the
 * see-all and retry rows appear. Each test calls setProviders before bind, because bind asks the
 * provider for its item views.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.content.model.ContentBlock
import app.content.model.ContentSelection
import app.content.model.StatefulWidget
import app.content.model.StatefulWidget.WidgetState
import app.content.model.WidgetLink
import app.content13.ContentId
import app.feed2.FormState
import app.feed2.LocalizedString
import app.helpers.EnglishLanguages
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetContainerViewTest {

    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    /** Records what the container asks of its item views: the positions and whether each has a divider. */
    private class Items : WidgetContainerView.ItemViewProvider {
        // Filled by createItemView, with one entry for each data row drawn.
        val drawn = mutableListOf<Pair<Int, Boolean>>()
        // Filled by createSimpleItemView, with one entry for each placeholder row.
        val placeholders = mutableListOf<Pair<Int, Boolean>>()

        override fun createItemView(
            position: Int,
            block: ContentBlock,
            inflater: LayoutInflater,
            formState: FormState?,
            itemActionCallback: (Int) -> Unit,
            parent: ViewGroup,
            hasDivider: Boolean,
        ): View = View(parent.context).also { drawn += position to hasDivider }

        override fun createSimpleItemView(
            position: Int,
            block: ContentBlock,
            inflater: LayoutInflater,
            parent: ViewGroup,
            hasDivider: Boolean,
        ): View = View(parent.context).also { placeholders += position to hasDivider }
    }

    /**
     * Builds a link list of count links. Each call builds a new block, so the click assertion
     * below relies on two blocks with the same count being equal.
     */
    private fun links(count: Int) = ContentBlock.LinkList(
        "links",
        LocalizedString(mapOf("en" to "Useful links")),
        List(count) { WidgetLink(null, LocalizedString(mapOf("en" to "https://example.org/$it")), null, null) },
    )

    @Test
    fun linkListShowsItsFirstFiveLinksAndItsSeeAllRowOnlyWhenMoreExist() {
        val view = WidgetLinkListContainerView.inflate(inflater, parent)
        val items = Items()
        view.setProviders(EnglishLanguages, items)

        // Seven links: the first five become rows and the rest are left to the see-all row.
        view.bind(StatefulWidget(WidgetState.DATA, links(7)), null)

        assertEquals("Useful links", view.requireViewById<TextView>(R.id.widget_title).text.toString())
        assertEquals(5, view.requireViewById<LinearLayout>(R.id.widget_item_container).childCount)
        // With a page beyond the shown one, every item keeps its divider above the see-all row.
        assertEquals(List(5) { it to true }, items.drawn)
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.widget_clickable).visibility)
        var opened: ContentBlock? = null
        view.onClickListener = object : WidgetContainerView.ClickListener {
            override fun onItemSelected(block: ContentBlock) {
                opened = block
            }
            override fun onItemActionClicked(block: ContentBlock, entityIndex: Int) = Unit
            override fun onRefreshClicked() = Unit
        }
        // The see-all row hands the whole block, all seven links, to onItemSelected.
        view.requireViewById<View>(R.id.widget_clickable).performClick()
        assertEquals(links(7), opened)

        // Three links fit: no see-all row, and the last item has no divider.
        items.drawn.clear()
        // The same view is bound again; drawn was cleared first, so only this bind's calls are
        // compared.
        view.bind(StatefulWidget(WidgetState.DATA, links(3)), null)
        assertEquals(listOf(0 to true, 1 to true, 2 to false), items.drawn)
        assertEquals(View.GONE, view.requireViewById<View>(R.id.widget_clickable).visibility)
    }

    @Test
    fun anEmptyWidgetDrawsPlaceholdersWhileLoadingAndARetryRowWhenItFailed() {
        val view = WidgetContentListContainerView.inflate(inflater, parent)
        val items = Items()
        view.setProviders(EnglishLanguages, items)
        var refreshes = 0
        view.onClickListener = object : WidgetContainerView.ClickListener {
            override fun onItemSelected(block: ContentBlock) = Unit
            override fun onItemActionClicked(block: ContentBlock, entityIndex: Int) = Unit
            override fun onRefreshClicked() {
                refreshes++
            }
        }
        // 120 picked contents: one placeholder for each chunk of 50 ids, so three.
        val picked = ContentBlock.ContentList(
            "picked",
            null,
            emptyList(),
            ContentSelection.Pick(List(120) { ContentId.ArticleId("c$it") }),
        )

        // With no items yet, loading draws placeholders: 120 ids in chunks of 50 give chunks of
        // 50, 50 and 20, so positions 0 to 2, and only the last has no divider.
        view.bind(StatefulWidget(WidgetState.LOADING, picked), null)
        assertEquals(listOf(0 to true, 1 to true, 2 to false), items.placeholders)
        assertEquals(View.GONE, view.requireViewById<View>(R.id.widget_clickable).visibility)

        // On error the rows are replaced by a single retry row, whose button calls
        // onRefreshClicked once per tap.
        view.bind(StatefulWidget(WidgetState.ERROR, picked), null)
        val container = view.requireViewById<LinearLayout>(R.id.widget_item_container)
        assertEquals(1, container.childCount)
        container.getChildAt(0).requireViewById<View>(R.id.widget_retry_button).performClick()
        assertEquals(1, refreshes)
    }
}
