/*
 * Checks the profile options sheet: built with canReport true it lists one report option whose tap
 * calls the callback once and removes the sheet, and built with canReport false it lists nothing.
 */
package com.calvinor.android.features.user.directory.ui.profile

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

/**
 * Job 46's entry, reporting a user from a profile's menu: the report option is offered only when
 * the user may be reported, and choosing it tells the profile and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileDetailsOptionMenuBottomSheetFragmentTest {

    @Test
    fun aReportableUserOffersReportWhichTellsTheProfileAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var reported = 0
        // The callback is set before the sheet is shown, because the option's click calls it.
        val sheet = UserProfileDetailsOptionMenuBottomSheetFragment.create(canReport = true)
        sheet.callback = object : UserProfileDetailsOptionMenuBottomSheetFragment.OptionAction {
            override fun onAction() { reported++ }
        }

        // showListIn shows the sheet in the activity under the given tag and returns its option
        // list.
        val list = sheet.showListIn(activity, "profile options")

        assertEquals(listOf("Report this user"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        list.getChildAt(0).performClick()
        // The main looper is run so that the pending removal of the sheet finishes before isAdded
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, reported)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aUserWhoCannotBeReportedGetsNoReportOption() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val list = UserProfileDetailsOptionMenuBottomSheetFragment.create(canReport = false).showListIn(activity, "profile options")

        // With canReport false the list has no rows at all.
        assertEquals(0, list.childCount)
    }
}
