/*
 * Checks the load-more row of NetworkStateAdapter under Robolectric. There is no row while idle,
 * and one row once an error or loading state is assigned. A real RecyclerView with a
 * LinearLayoutManager backs the adapter. The holder is created and bound by hand, then bound again
 * after each state change, so the same message and progress views are read throughout. Clicks are
 * counted through retryListener to show that only the error row retries.
 */
package com.calvinor.android.widget

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed2.ParseResult
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkStateAdapterTest {

    @Test
    fun loadMoreRowIsHiddenWhenIdleSpinsWhileLoadingAndRetriesFromAnError() {
        val context = RuntimeEnvironment.getApplication()
        val layoutManager = LinearLayoutManager(context)
        val list = RecyclerView(context).apply { this.layoutManager = layoutManager }
        val adapter = NetworkStateAdapter(layoutManager)
        var retries = 0
        adapter.retryListener = object : NetworkStateAdapter.OnRetryClickListener {
            override fun onRetryClick(view: View) {
                retries++
            }
        }
        // The screens map an idle page state to Empty: no row.
        assertEquals(0, adapter.itemCount)

        adapter.networkState = ParseResult.Error("No connection")
        assertEquals(1, adapter.itemCount)
        // The holder is made directly rather than through layout, so its views can be read at once
        // without measuring the list.
        val holder = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(holder, 0)
        val message = holder.itemView.requireViewById<TextView>(R.id.message)
        val progress = holder.itemView.requireViewById<View>(R.id.progress)
        assertEquals("No connection", message.text.toString())
        assertEquals(View.GONE, progress.visibility)
        // The error row's click reaches retryListener, taking the count from 0 to 1.
        holder.itemView.performClick()
        assertEquals(1, retries)

        // A page in flight is Loading: the spinner shows and the row no longer retries.
        adapter.networkState = ParseResult.Loading
        // The holder was made outside the list's layout, so it is bound again to take on the new
        // state.
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(View.GONE, message.visibility)
        // performClick returns false when no click listener ran, so the loading row has none and
        // retries stays at 1.
        assertFalse(holder.itemView.performClick())
        assertEquals(1, retries)
    }
}
