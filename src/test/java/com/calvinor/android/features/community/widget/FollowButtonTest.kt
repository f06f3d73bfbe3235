/*
 * Drives a standalone FollowButton through its follow states and checks its visibility, labels,
 * bell activation and click reporting. Setting followState is the only input the test gives; the
 * button stays hidden until a state is set, and a tap while followed reaches onUnfollowClick.
 */
package com.calvinor.android.features.community.widget

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.community.FollowState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FollowButtonTest {

    @Test
    fun theButtonShowsTheCommunitysFollowStateAndReportsATapOnAFollowedCommunity() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val button = FollowButton(activity)
        val taps = mutableListOf<String>()
        button.setOnFollowClickListener(object : FollowButton.OnFollowClickListener {
            override fun onUnfollowClick(followButton: FollowButton) { taps += "unfollow" }
            override fun onFollowClick(followButton: FollowButton) { taps += "follow" }
        })

        // No state yet: the button is hidden.
        assertEquals(View.GONE, button.visibility)

        button.followState = FollowState.NOT_FOLLOWED
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(View.VISIBLE, button.followView.visibility)
        assertEquals("Follow", button.followView.text.toString())

        button.followState = FollowState.FOLLOWED_WITH_NOTIFICATIONS
        assertEquals(View.GONE, button.followView.visibility)
        assertEquals("Following", button.followingView.text.toString())
        assertTrue(button.notifyView.isActivated)

        // The state is still FOLLOWED_WITH_NOTIFICATIONS, so the tap reports an unfollow and no
        // follow at all.
        button.performClick()
        assertEquals(listOf("unfollow"), taps)

        // Staying followed while dropping notifications clears the bell's activation.
        button.followState = FollowState.FOLLOWED
        assertEquals(false, button.notifyView.isActivated)
    }
}
