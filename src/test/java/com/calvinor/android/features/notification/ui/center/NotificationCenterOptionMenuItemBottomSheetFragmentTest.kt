/*
 * Shows the option sheet in a bare FragmentActivity with only the read and delete options enabled,
 * records the listener's calls into a list, and taps the first row. The test checks both the
 * labels offered and the order of callbacks: the action is reported before the dismissal, and the
 * sheet is no longer added afterwards.
 */
package com.calvinor.android.features.notification.ui.center

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.helpers.showListIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationCenterOptionMenuItemBottomSheetFragmentTest {

    @Test
    fun anUnreadNotificationsSheetOffersReadAndDeleteAndReportsMarkAsReadBeforeClosing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val sheet = NotificationCenterOptionMenuItemBottomSheetFragment.create(
            hasMarkItemAsUnread = false,
            hasMarkItemAsRead = true,
            hasDeleteItem = true,
        )
        sheet.listener = object : NotificationCenterOptionMenuItemBottomSheetFragment.ItemActionListener {
            override fun markAsUnread() { calls += "unread" }
            override fun markAsRead() { calls += "read" }
            override fun deleteItem() { calls += "delete" }
            override fun onDismissed() { calls += "dismissed" }
        }

        val list = sheet.showListIn(activity, "notification options")

        val labels = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Mark as read", "Clear"), labels)

        list.getChildAt(0).performClick()
        // Idling lets the dismissal transaction finish, after which onDismissed has run and
        // isAdded is false.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("read", "dismissed"), calls)
        assertFalse(sheet.isAdded)
    }
}
