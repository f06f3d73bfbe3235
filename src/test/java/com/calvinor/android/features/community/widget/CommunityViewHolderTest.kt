/*
 * Renders one community row through CommunityViewHolder under Robolectric and checks what it shows
 * and which listener callbacks its taps produce. The test method swaps the application-wide theme
 * config held by AppContainer.themeHolder before any view is built, and restores it in a finally
 * block so the shared value is put back even when an assertion fails. The private helper then
 * binds an open community that is followed with notifications and asserts on the inflated row.
 */
package com.calvinor.android.features.community.widget

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.community.Community
import app.community.CommunityPrivacy
import app.community.select.UiCommunity
import app.feed2.LocalizedString
import app.helpers.EnglishLanguages
import coil.ImageLoader
import com.calvinor.android.AppContainer
import com.calvinor.android.R
import dynamictheme.ThemeConfigFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityViewHolderTest {

    @Test
    fun aCommunityRowShowsTitlePrivacyAndFollowStateAndReportsTapsWithTheCommunity() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The application's default theme, as the application gives it to the themed views.
        val themeBefore = AppContainer.themeHolder.config
        AppContainer.themeHolder.config = ThemeConfigFactory.create(activity, false, 0xFF1565C0.toInt(), null)
        try {
            showsACommunityRow(activity)
        } finally {
            // Restoring in finally keeps the changed config from reaching later tests in the same
            // process, whatever showsACommunityRow throws.
            AppContainer.themeHolder.config = themeBefore
        }
    }

    private fun showsACommunityRow(activity: FragmentActivity) {
        // Each callback appends its verb and the community id, so the list records both which
        // callback fired and in what order.
        val taps = mutableListOf<String>()
        val listener = object : CommunityView.Listener {
            override fun onCommunityClick(community: Community) { taps += "open ${community.id}" }
            override fun onUnfollowClick(community: Community, follow: FollowButton) { taps += "unfollow ${community.id}" }
            override fun onFollowClick(community: Community, follow: FollowButton) { taps += "follow ${community.id}" }
        }
        // The bare FrameLayout serves only as the parent the row is inflated against; it is not
        // attached to the activity.
        val holder = CommunityViewHolder.create(
            FrameLayout(activity), EnglishLanguages, listener, ImageLoader.Builder(activity).build(),
        )
        val community = Community(
            id = "c1",
            instanceId = "site1",
            title = LocalizedString(mapOf("en" to "Cyclists")),
            privacy = CommunityPrivacy.OPEN,
            canFollow = true,
            isFollowing = true,
            areNotificationsEnabled = true,
        )

        // Both isFollowing and areNotificationsEnabled are true, so the asserts below expect the
        // followed look: the follow label hidden and the bell activated.
        holder.bind(UiCommunity(community, isSelected = false, isEnabled = true, showFollow = true))

        val row = holder.itemView
        assertEquals("Cyclists", row.requireViewById<TextView>(R.id.view_community_title).text.toString())
        assertEquals("Open", row.requireViewById<TextView>(R.id.view_community_subtitle).text.toString())
        assertEquals(View.VISIBLE, row.requireViewById<View>(R.id.view_community_notify).visibility)
        val follow = row.requireViewById<FollowButton>(R.id.view_community_follow_button)
        assertEquals(View.VISIBLE, follow.visibility)
        assertEquals(View.GONE, follow.followView.visibility)
        assertTrue(follow.notifyView.isActivated)

        // On a followed community the button tap reports an unfollow and the row tap reports an
        // open, so the expected list checks both callbacks and their order.
        follow.performClick()
        row.performClick()
        assertEquals(listOf("unfollow c1", "open c1"), taps)
    }
}
