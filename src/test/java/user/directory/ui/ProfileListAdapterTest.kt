/*
 * Puts ProfileListAdapter in a plain RecyclerView on a bare Activity with a LinearLayoutManager,
 * lays it out by hand so rows are created and bound, and reads each row's TextViews by id. The
 * profiles are assigned before layout, and assigning a new list followed by another layout must
 * change the number of rows. Clicks go to the listener registered through setListener.
 */
package user.directory.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import user.UserProfile

/**
 * Job 43, the user directory's list, through the adapter, holder and row view that its screen
 * uses: each profile's name with its job title, or its e-mail when it has none; a tap hands the
 * profile to the screen; a new list redraws the rows.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileListAdapterTest {

    private val ada = UserProfile(id = "u1", organizationId = "org", directoryId = "d", email = "ada@example.com",
        fullName = "Ada Lovelace", jobTitle = "Analyst")
    /**
     * The job title is a single space. The subtitle check expects the e-mail here, so a blank
     * title counts as no title.
     */
    private val alan = UserProfile(id = "u2", organizationId = "org", directoryId = "d", email = "alan@example.com",
        fullName = "Alan Turing", jobTitle = " ")

    /**
     * Uses an exact 480 by 800 size so both rows get views, which childCount then shows.
     */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    /**
     * Returns the TextView with the given id inside the row at that position, as it is laid out
     * now.
     */
    private fun RecyclerView.texts(row: Int, id: Int): TextView = getChildAt(row).requireViewById(id)

    @Test
    fun rowsShowTheProfilesAndATapHandsOnTheProfile() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val selected = mutableListOf<UserProfile>()
        val adapter = ProfileListAdapter()
        // Records every profile the adapter hands on, so the test can check one tap gives exactly
        // one selection.
        adapter.setListener(object : ProfileListAdapter.ProfileSelectionListener {
            override fun onUserSelected(user: UserProfile) {
                selected += user
            }
        })
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }

        adapter.profiles = listOf(ada, alan)
        list.layOut()

        assertEquals(2, list.childCount)
        assertEquals("Ada Lovelace", list.texts(0, R.id.user_profile_name).text.toString())
        assertEquals("Analyst", list.texts(0, R.id.user_profile_subtitle).text.toString())
        assertEquals("alan@example.com", list.texts(1, R.id.user_profile_subtitle).text.toString())

        // Clicking the second row's root view must hand on alan's profile exactly once.
        list.getChildAt(1).performClick()
        assertEquals(listOf(alan), selected)

        adapter.profiles = listOf(ada)
        // Layout again after the list is replaced, so the RecyclerView rebinds and drops the
        // second row.
        list.layOut()
        assertEquals(1, list.childCount)
    }
}
