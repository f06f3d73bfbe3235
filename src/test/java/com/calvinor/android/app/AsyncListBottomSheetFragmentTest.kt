/*
 * Shows a bottom-sheet subclass whose onViewCreated fills its adapter with two items. The test
 * then checks each row's label and subtitle, and that tapping a row reports that item's id. The
 * click listener is set on the adapter before showListIn shows the sheet, and showListIn returns
 * the list view.
 */
package com.calvinor.android.app

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.R
import app.base2.AsyncListAdapter
import app.base2.AsyncListItem
import app.helpers.showListIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsyncListBottomSheetFragmentTest {

    class ActionsSheet : AsyncListBottomSheetFragment() {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Item 1 has an icon and a null subtitle; item 2 has no icon and a subtitle.
            listAdapter.items = listOf(
                AsyncListItem(1, R.drawable.ui_icon_button, R.string.ui_primary_action_label, null),
                AsyncListItem(2, null, R.string.ui_secondary_action_label, R.string.ui_card_text),
            )
        }
    }

    @Test
    fun theSheetListsItsItemsAndReportsTheOneTapped() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = ActionsSheet()
        val tapped = mutableListOf<Int>()
        // Only the id of the tapped item is recorded.
        sheet.listAdapter.itemClickListener = object : AsyncListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: AsyncListItem) {
                tapped += item.id
            }
        }

        val list = sheet.showListIn(activity, "actions")

        val first = list.getChildAt(0)
        val second = list.getChildAt(1)
        assertEquals("Confirm", first.requireViewById<TextView>(R.id.async_list_item_label).text.toString())
        // A null subtitle leaves the subtitle view GONE rather than empty.
        assertEquals(View.GONE, first.requireViewById<TextView>(R.id.async_list_item_subtitle).visibility)
        assertEquals("Cancel", second.requireViewById<TextView>(R.id.async_list_item_label).text.toString())
        assertEquals("Card", second.requireViewById<TextView>(R.id.async_list_item_subtitle).text.toString())

        // A click on the second row reports id 2.
        second.performClick()
        assertEquals(listOf(2), tapped)
    }
}
