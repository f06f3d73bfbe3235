/*
 * Shows the attachment type sheet with video turned off and checks its rows and its callback.
 * showListIn shows the sheet and returns its list. Each row is read as a TextView, so the labels
 * come straight from the row views. The listener records the name of each type picked, so the test
 * can check that a tap on the third row reports only the link.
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
class AttachmentTypePickerBottomSheetFragmentTest {

    @Test
    fun theSheetListsTheEnabledTypesInOrderAndReportsThePickedOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picked = mutableListOf<String>()
        // Three of the four types are enabled, so exactly three rows are expected.
        val sheet = AttachmentTypePickerBottomSheetFragment.newInstance(
            imageEnabled = true,
            videoEnabled = false,
            fileEnabled = true,
            linkEnabled = true,
        )
        // Every callback appends a distinct name, so a wrong callback shows up as a wrong entry in
        // picked.
        sheet.listener = object : AttachmentTypePickerBottomSheetFragment.ItemListener {
            override fun onImagePicked() { picked += "image" }
            override fun onLinkPicked() { picked += "link" }
            override fun onFilePicked() { picked += "file" }
            override fun onVideoPicked() { picked += "video" }
        }

        val list = sheet.showListIn(activity, "attachment types")

        // The disabled video type is left out; the others keep the order image, file, link.
        val labels = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Image", "File", "Link"), labels)

        // A tap on a type reports it and closes the sheet.
        list.getChildAt(2).performClick()
        // Runs the posted dismissal before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("link"), picked)
        assertFalse(sheet.isAdded)
    }
}
