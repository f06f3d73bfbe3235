/*
 * Shows the video picker chooser sheet in a plain FragmentActivity through showListIn and reads
 * the choice labels from the list it returns. The default sheet offers three choices and the
 * ugcOnly sheet drops Files; a tap on a choice must call the matching listener method and dismiss
 * the sheet.
 */
package com.calvinor.android.features.attachment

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
class VideoPickerChooserBottomSheetFragmentTest {

    @Test
    fun theSheetOffersGalleryCameraAndFilesLeavesFilesOutForUserContentAndReportsThePickedOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picked = mutableListOf<String>()
        // Each callback records its own word; the first choice is files, though Files is listed
        // last.
        val listener = object : VideoPickerChooserBottomSheetFragment.ChoiceListener {
            override fun onFirstChoice() { picked += "files" }
            override fun onSecondChoice() { picked += "gallery" }
            override fun onThirdChoice() { picked += "camera" }
        }

        val all = VideoPickerChooserBottomSheetFragment.newInstance().apply { this.listener = listener }
        val allList = all.showListIn(activity, "video choices")
        // Labels show in the order Gallery, Camera, Files.
        assertEquals(listOf("Gallery", "Camera", "Files"), labelsOf(allList))
        all.dismiss()
        // Idling after dismiss lets the first sheet be removed before the second one is shown.
        shadowOf(Looper.getMainLooper()).idle()

        // For user-generated content only the gallery and the camera are offered.
        val ugc = VideoPickerChooserBottomSheetFragment.newInstance(ugcOnly = true).apply { this.listener = listener }
        val ugcList = ugc.showListIn(activity, "ugc video choices")
        assertEquals(listOf("Gallery", "Camera"), labelsOf(ugcList))

        // A tap on a choice reports it and closes the sheet.
        ugcList.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("camera"), picked)
        // isAdded is false once the sheet has dismissed itself after the tap.
        assertFalse(ugc.isAdded)
    }

    /**
     * Every child of the list is taken to be a TextView.
     */
    private fun labelsOf(list: android.view.ViewGroup) =
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
}
