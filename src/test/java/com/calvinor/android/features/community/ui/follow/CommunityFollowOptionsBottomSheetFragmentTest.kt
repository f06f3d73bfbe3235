/*
 * Shows CommunityFollowOptionsBottomSheetFragment twice through showListIn, first for a community
 * without notifications and then with them, and reads the option labels from the returned
 * RecyclerView. The first sheet is only checked and dismissed. The second has a listener that
 * records calls, and a tap on its second row must report only onUnfollow and close the sheet.
 */
package com.calvinor.android.features.community.ui.follow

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
class CommunityFollowOptionsBottomSheetFragmentTest {

    @Test
    fun aFollowedCommunitysSheetOffersTheOppositeNotificationStateAndUnfollowAndReportsTheTap() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val quiet = CommunityFollowOptionsBottomSheetFragment.newInstance(false)
        val quietList = quiet.showListIn(activity, "quiet community options")
        assertEquals(listOf("Turn on notifications", "Unfollow"), labels(quietList))
        quiet.dismissNow()

        val calls = mutableListOf<String>()
        val notified = CommunityFollowOptionsBottomSheetFragment.newInstance(true)
        notified.setListener(object : CommunityFollowOptionsBottomSheetFragment.OptionsListener {
            override fun onUnfollow() { calls += "unfollow" }
            override fun onDisableNotifications() { calls += "disable" }
            override fun onEnableNotifications() { calls += "enable" }
        })
        val list = notified.showListIn(activity, "community options")
        assertEquals(listOf("Turn off notifications", "Unfollow"), labels(list))

        // Row 1 is Unfollow by the order asserted above; the looper is idled so the dismissal runs
        // before isAdded is read.
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("unfollow"), calls)
        assertFalse(notified.isAdded)
    }

    /**
     * Reads only the rows currently attached to the list and requires each to be a TextView.
     */
    private fun labels(list: androidx.recyclerview.widget.RecyclerView) =
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
}
