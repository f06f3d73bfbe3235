/*
 * Checks one organisation-chart row on its own. A level-one holder is created under a plain
 * FrameLayout of a Robolectric activity and bound to one item. Its title and subtitle views are
 * then read back, and a click on the row's root is checked to reach the listener with the bound
 * item.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.contact.state.OrganizationChartItem
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 45, a profile's organisation chart: a row shows the colleague's name and job title, and a
 * tap on it hands the colleague on, whose profile the screen then opens.
 */
@RunWith(RobolectricTestRunner::class)
class OrganizationChartViewHolderTest {

    @Test
    fun aRowShowsTheColleagueAndATapHandsItOn() {
        // An activity taken through setup gives a themed context, so the row's layout can be
        // inflated outside a RecyclerView.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Level 1 matches the Level1ViewHolder created below. Of all these fields, only title and
        // subtitle are checked on screen.
        val manager = OrganizationChartItem(
            id = "m", userId = "u-manager", organizationId = "org", title = "Grace Hopper", subtitle = "Head of research",
            thumbnailUrl = null, level = 1, isSelf = false, isFirstItemAtSameLevel = true, isLastItemAtSameLevel = true,
            isParentItemLast = true,
        )
        // Collects every item the listener receives, so the final assertion also proves the click
        // fired exactly once.
        val tapped = mutableListOf<OrganizationChartItem>()
        val holder = OrganizationChartViewHolder.Level1ViewHolder.create(FrameLayout(activity))
        // The listener is assigned before bind, so it is in place when the row is clicked.
        holder.listener = object : OrganizationChartViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, organizationChartItem: OrganizationChartItem) {
                tapped += organizationChartItem
            }
        }

        holder.bind(manager)

        assertEquals("Grace Hopper", holder.itemView.requireViewById<TextView>(R.id.organization_chart_item_title).text.toString())
        assertEquals("Head of research", holder.itemView.requireViewById<TextView>(R.id.organization_chart_item_subtitle).text.toString())
        // The click goes to the row's root view, not a child, so the whole row acts as the tap
        // target and hands on the item last bound.
        holder.itemView.performClick()
        assertEquals(listOf(manager), tapped)
    }
}
