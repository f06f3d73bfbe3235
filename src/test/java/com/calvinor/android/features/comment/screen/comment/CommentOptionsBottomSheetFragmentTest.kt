/*
 * Robolectric test of the comment options sheet. A recorder listener appends one word per callback
 * to calls. Each sheet is created from a CommentOptionsMode and shown in a FragmentActivity
 * through showListIn, which returns its RecyclerView. The test reads the row labels and then
 * clicks rows and dialog buttons, idling the main looper after each click so that the listener
 * calls are made before calls is checked.
 */
package com.calvinor.android.features.comment.screen.comment

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.helpers.showListIn
import com.calvinor.android.features.comment.screen.comment.CommentOptionsBottomSheetFragment.CommentOptionsMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A comment's options sheet lists the options that its mode allows, in order; hiding a shown comment waits for the
 * confirmation dialog's positive button, unhiding a hidden one does not.
 */
@RunWith(RobolectricTestRunner::class)
class CommentOptionsBottomSheetFragmentTest {
    /**
     * The order of entries records the order of the callbacks; both checks compare whole lists.
     */
    private val calls = mutableListOf<String>()
    private val recorder = object : CommentOptionsBottomSheetFragment.CommentOptionsListener {
        override fun onHideToggled() { calls += "hide" }
        override fun onEditClicked() { calls += "edit" }
        override fun onReportClicked() { calls += "report" }
        override fun onTranslationClicked() { calls += "translate" }
        override fun onRelevantToggled() { calls += "relevant" }
    }

    @Test
    fun hidingAShownCommentWaitsForTheConfirmationAndUnhidingAHiddenOneDoesNot() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val shown = CommentOptionsBottomSheetFragment.create(
            CommentOptionsMode.WithTranslation(true, true, false, true, false, true, "French"),
        ).apply { listener = recorder }
        val list = shown.showListIn(activity, "comment options")
        // These mode arguments, with French as the language, give five options in exactly this
        // order.
        assertEquals(listOf("Edit", "Hide", "Translate to French", "Mark as relevant", "Report"), labels(list))

        // Row 1 is "Hide". Clicking it opens the confirmation dialog and calls nothing yet.
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), calls)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the dialog's positive button makes the hide callback.
        assertEquals(listOf("hide"), calls)

        // This Normal mode, for a hidden comment, offers only "Unhide".
        val hidden = CommentOptionsBottomSheetFragment.create(CommentOptionsMode.Normal(false, true, true, false, false, false))
            .apply { listener = recorder }
        val hiddenList = hidden.showListIn(activity, "hidden comment options")
        assertEquals(listOf("Unhide"), labels(hiddenList))
        // Unhiding opens no dialog and goes straight to the same onHideToggled callback, so a
        // second "hide" is recorded.
        hiddenList.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("hide", "hide"), calls)
    }

    /**
     * Reads only the rows that are laid out as children, and assumes each row is a TextView.
     */
    private fun labels(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
}
