/*
 * Binds ItemSorter's output through ItemAdapter in a real RecyclerView, then checks each row's
 * views and what a tap gives back. Four ContentRequest kinds go in, the root yields no row, and
 * page, link and section rows are each drawn their own way. The click listener stands where the
 * fragment's dispatch would be, turning the tapped item back into its request with ItemSorter.map.
 */
package app.list2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listmodel.ListItem
import app.navigation6.UiAction
import app.navigation7.ContentRequest
import app.util3.LocalizedString
import com.calvinor.android.R
import com.calvinor.android.widget.ExpandableIndicator
import navigation.ContentKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sorting.ItemSorter

/**
 * Job 9, the navigation node list's rows, as NavigationNodeListFragment joins them: the sorted
 * children of a node shown by the adapter (a page with its kind's icon, a link with its end arrow, a
 * section as an expandable row), and a tapped row handed back to the store as its node.
 */
@RunWith(RobolectricTestRunner::class)
class ItemAdapterTest {

    private fun text(value: String) = LocalizedString("en", value, null)

    @Test
    fun nodesAreShownAsRowsAndATappedRowGivesItsNode() {
        val page = ContentRequest.ContentRequestOpen("p1", text("Welcome"), "c9", ContentKind.CONTENT)
        val link = ContentRequest.ContentRequestEmpty("l1", text("Intranet"), "https://intranet.example.org")
        val section = ContentRequest.ContentRequestOther("s2", text("Teams"), listOf(page))
        val root = ContentRequest.ContentRequestIgnored(children = emptyList())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tapped = mutableListOf<UiAction>()
        val adapter = ItemAdapter()
        // What the fragment dispatches for a tapped row.
        adapter.setClickListener { item -> tapped += UiAction.ContentAction(ItemSorter.map(item), item.title) }
        // The adapter is attached before the list is submitted and laid out, so the layout pass
        // binds the rows.
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }

        adapter.submitList(ItemSorter.sort(listOf(page, root, link, section)))
        // A RecyclerView outside a window lays out no children by itself; measuring it at 480 by
        // 800 pixels and laying it out makes it bind its rows, and 800 is tall enough for all
        // three.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
        )
        list.layout(0, 0, 480, 800)

        // The root is no row.
        assertEquals(3, list.childCount)
        // The rows come out as page, link, section, the order they were submitted in with the root
        // left out.
        val (pageRow, linkRow, sectionRow) = (0..2).map { list.getChildAt(it) }
        assertEquals("Welcome", pageRow.requireViewById<TextView>(R.id.item_title).text.toString())
        assertNotNull(pageRow.requireViewById<ImageView>(R.id.item_icon).drawable)
        // A page row has its kind's icon but neither an end arrow nor a subtitle.
        assertEquals(View.GONE, pageRow.requireViewById<View>(R.id.item_end_icon).visibility)
        assertEquals(View.GONE, pageRow.requireViewById<View>(R.id.item_subtitle).visibility)
        assertEquals("Intranet", linkRow.requireViewById<TextView>(R.id.item_title).text.toString())
        assertEquals(View.VISIBLE, linkRow.requireViewById<View>(R.id.item_end_icon).visibility)
        assertEquals("Teams", sectionRow.requireViewById<TextView>(R.id.item_title).text.toString())
        // A section starts collapsed, with its indicator pointing down.
        assertEquals(false, sectionRow.requireViewById<ExpandableIndicator>(R.id.item_end_icon).isPointingUp)

        pageRow.performClick()
        linkRow.performClick()
        sectionRow.performClick()
        // Each tap must give back the same request that was submitted, paired with its title.
        assertEquals(
            listOf(
                UiAction.ContentAction(page, page.title),
                UiAction.ContentAction(link, link.title),
                UiAction.ContentAction(section, section.title),
            ),
            tapped,
        )
    }
}
