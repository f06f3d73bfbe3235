/*
 * Drives a StatefulView through states 4, 3, 2 and 1, checking which texts are visible and where
 * action clicks go. The helpers walk the view tree: descendants lists every nested view, and
 * shownTexts keeps visible TextViews whose direct parent is also visible, so labels in a hidden
 * block drop out. Clicks are logged in order to prove each button reports the state it was shown
 * for.
 */
package com.calvinor.android.widget

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatefulViewTest {

    /**
     * Depth first, with each ViewGroup listed before its own children, so texts come out in layout
     * order.
     */
    private fun ViewGroup.descendants(): List<View> =
        (0 until childCount).map { getChildAt(it) }.flatMap { if (it is ViewGroup) listOf(it) + it.descendants() else listOf(it) }

    /**
     * Only the text view and its direct parent are checked, not ancestors further up.
     */
    private fun StatefulView.shownTexts(): List<String> = descendants()
        .filter { it is TextView && it.visibility == View.VISIBLE && (it.parent as View).visibility == View.VISIBLE }
        .map { (it as TextView).text.toString() }

    @Test
    fun statesSwapTheDataViewForTheLoadingLabelOrTheEmptyAndErrorBlocksWhoseActionTellsWhichStateItCameFrom() {
        val context = RuntimeEnvironment.getApplication()
        val list = View(context)
        val stateful = StatefulView(context)
        val clicks = mutableListOf<String>()
        stateful.setDataView(list)
        stateful.setLoadingText("Loading channels")
        stateful.setEmptyTitle("No channels yet")
        stateful.setEmptyActionText("Start a conversation")
        stateful.setErrorTitle("Channels could not be loaded")
        stateful.setErrorActionText("Retry")
        stateful.setOnActionClickListener(object : StatefulView.OnActionClickListener {
            override fun onEmptyActionClick(pStatefulView: StatefulView) { clicks += "empty" }
            override fun onErrorActionClick(pStatefulView: StatefulView) { clicks += "error" }
        })

        // As the assertions show, state 4 hides the data view and leaves only the loading text
        // visible.
        stateful.setState(4)
        assertEquals(View.GONE, list.visibility)
        assertEquals(listOf("Loading channels"), stateful.shownTexts())

        stateful.setState(3)
        assertEquals(listOf("Channels could not be loaded", "Retry"), stateful.shownTexts())
        // descendants includes hidden views, so single() fails if the tree holds more than one
        // Button.
        stateful.descendants().filterIsInstance<Button>().single().performClick()

        stateful.setState(2)
        assertEquals(listOf("No channels yet", "Start a conversation"), stateful.shownTexts())
        stateful.descendants().filterIsInstance<Button>().single().performClick()
        // The order matches the clicks made in state 3 and then in state 2.
        assertEquals(listOf("error", "empty"), clicks)

        // State 1 shows the data view again and hides the StatefulView itself.
        stateful.setState(1)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, stateful.visibility)
    }
}
