/*
 * Builds the profile's sectioned list by hand. A ContactFieldAdapter and an
 * OrganizationChartAdapter are added to one SectionAdapter and their items are set. Then every
 * position of the combined adapter is created and bound as a RecyclerView would do it, without
 * one. The second test binds a single ContactFieldViewHolder three times, so visibility must be
 * reset on each bind from that field's url.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contact.state.OrganizationChartItem
import com.calvinor.android.R
import com.calvinor.android.widget.SectionAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import user.ContactField
import user.ContactFieldType

/**
 * Job 45, a profile's lists: the contact fields and the organisation chart each come under their
 * section's header, as the screen composes them, and a contact's action button hands its link on.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSectionsTest {

    @Test
    fun eachSectionShowsItsHeaderBeforeItsRowsAndAContactButtonHandsOnItsLink() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val email = ContactField(
            id = "c1", organizationId = "org", userId = "u1", type = ContactFieldType.EMAIL, providerType = null,
            contactId = "ada@example.com", url = ContactField.Url("mailto:ada@example.com", null), order = 0,
        )
        val manager = OrganizationChartItem(
            id = "m", userId = "u-manager", organizationId = "org", title = "Grace Hopper", subtitle = null,
            thumbnailUrl = null, level = 0, isSelf = false, isFirstItemAtSameLevel = true, isLastItemAtSameLevel = true,
            isParentItemLast = true,
        )
        val clicked = mutableListOf<ContactField.Url>()
        // The listener receives the url and a second argument the test ignores. Each click appends
        // the url, so the list also counts clicks.
        val contacts = ContactFieldAdapter(activity).apply { setLinkClickListener { url, _ -> clicked += url } }
        val chart = OrganizationChartAdapter(activity)
        // Contacts are added first, so the contact section and its header take the lower positions
        // and the chart section follows.
        val sections = SectionAdapter().apply {
            addAdapter(contacts)
            addAdapter(chart)
        }

        // With one item per adapter and one header per section, the combined count is 1 + 1 + 1 +
        // 1 = 4, as asserted below.
        contacts.items = listOf(email)
        chart.items = listOf(manager)

        // For each position this asks the view type, creates a holder for that type and binds it
        // at the same position. Header positions therefore get header holders and item positions
        // get their own adapters' holders.
        val rows = (0 until sections.itemCount).map { position ->
            sections.onCreateViewHolder(parent, sections.getItemViewType(position))
                .also { sections.onBindViewHolder(it, position) }
        }
        // Positions 0 and 2 are the section headers, whose root view is the TextView itself.
        // Positions 1 and 3 are the rows.
        assertEquals(4, rows.size)
        assertEquals("Contact", (rows[0].itemView as TextView).text.toString())
        assertEquals("ada@example.com", rows[1].text(R.id.contact_field_value))
        assertEquals("Organization chart", (rows[2].itemView as TextView).text.toString())
        assertEquals("Grace Hopper", rows[3].text(R.id.organization_chart_item_title))

        // The primary button of the bound email row must pass on the field's Url unchanged.
        rows[1].itemView.requireViewById<ImageButton>(R.id.contact_field_primary_button).performClick()
        assertEquals(listOf(ContactField.Url("mailto:ada@example.com", null)), clicked)
    }

    @Test
    fun aRecycledContactRowShowsOnlyTheButtonOfItsOwnField() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = ContactFieldViewHolder.create(FrameLayout(activity))
        val primary = holder.itemView.requireViewById<ImageButton>(R.id.contact_field_primary_button)
        val phone = ContactField(
            id = "c1", organizationId = "org", userId = "u1", type = ContactFieldType.PHONE, providerType = null,
            contactId = "+1 555 0100", url = ContactField.Url("tel:+15550100", null), order = 0,
        )
        // copy keeps organizationId, userId and order. url = null gives a field with no link to
        // act on.
        val email = phone.copy(id = "c2", type = ContactFieldType.EMAIL, contactId = "ada@example.com", url = null)

        // The phone field has a url. The email without one is then bound to the same holder, as
        // when a RecyclerView reuses it, and the button must end GONE instead of keeping the
        // previous field's state.
        holder.bindItem(phone)
        holder.bindItem(email)
        assertEquals(View.GONE, primary.visibility)

        // Giving the email a url shows the button again, so visibility follows each bind in both
        // directions.
        holder.bindItem(email.copy(url = ContactField.Url("mailto:ada@example.com", null)))
        assertEquals(View.VISIBLE, primary.visibility)
    }

    /**
     * Reads a TextView child's text by id from a holder's root. requireViewById throws if the id
     * is missing, which fails the test at that point.
     */
    private fun RecyclerView.ViewHolder.text(id: Int) = itemView.requireViewById<TextView>(id).text.toString()
}
