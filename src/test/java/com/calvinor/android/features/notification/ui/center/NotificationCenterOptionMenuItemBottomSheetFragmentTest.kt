package com.calvinor.android.features.notification.ui.center

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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

        sheet.show(activity.supportFragmentManager, "notification options")
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        val list = sheet.requireView() as RecyclerView
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST),
        )
        list.layout(0, 0, 1080, list.measuredHeight)

        val labels = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Mark as read", "Clear"), labels)

        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("read", "dismissed"), calls)
        assertFalse(sheet.isAdded)
    }
}
