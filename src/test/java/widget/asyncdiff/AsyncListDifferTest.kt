/*
 * Checks that each list handed to the differ reaches an adapter observer as range events. The
 * observer writes every callback as a string into events, and byId matches items by their Int key.
 * Each step submits a list, pumps the main looper through settle until the result shows, then
 * compares and clears the events.
 */
package widget.asyncdiff

import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AsyncListDifferTest {

    private val events = mutableListOf<String>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            throw UnsupportedOperationException()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

        override fun getItemCount() = 0
    }.apply {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                events += "inserted $positionStart $itemCount"
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                events += "removed $positionStart $itemCount"
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                // The payload is dropped, so a change with or without one records the same string.
                events += "changed $positionStart $itemCount"
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                events += "moved $fromPosition $toPosition"
            }
        })
    }

    /** Items are the same when their ids match; their contents when the whole pair matches. */
    private val byId = object : DiffUtil.ItemCallback<Pair<Int, String>>() {
        override fun areItemsTheSame(oldItem: Pair<Int, String>, newItem: Pair<Int, String>) =
            oldItem.first == newItem.first

        override fun areContentsTheSame(oldItem: Pair<Int, String>, newItem: Pair<Int, String>) =
            oldItem == newItem
    }

    /** The differ works on the main looper and diffs on a background thread. */
    private fun settle(done: () -> Boolean) {
        // Polls for up to five seconds, running queued main-looper tasks and sleeping 5 ms so the
        // background diff can finish; on timeout it just returns and the assertion reports the
        // failure.
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun submittedListsReachTheAdapterAsInsertionsChangesAndRemovals() {
        val differ = AsyncListDiffer(adapter, byId)

        differ.submitList(listOf(1 to "a", 2 to "b"))
        settle { events.isNotEmpty() }
        // From an empty list both items are new: one insert at 0 of count 2.
        assertEquals(listOf("inserted 0 2"), events)

        events.clear()
        differ.submitList(listOf(1 to "a", 2 to "B", 3 to "c"))
        // Waits on the size rather than on the first event, because this step yields two events.
        settle { differ.readOnlyList.size == 3 }
        // Id 2 stays but b becomes B, so it changes at 1; id 3 is new at index 2. The set ignores
        // their order.
        assertEquals(setOf("inserted 2 1", "changed 1 1"), events.toSet())

        events.clear()
        differ.submitList(null)
        settle { events.isNotEmpty() }
        // Null empties the list: all three items go in one removal from 0.
        assertEquals(listOf("removed 0 3"), events)
        assertEquals(emptyList<Pair<Int, String>>(), differ.readOnlyList)
    }
}
