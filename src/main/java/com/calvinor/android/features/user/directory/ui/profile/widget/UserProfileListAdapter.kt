/*
 * Feeds a list of profile items into a sectioned RecyclerView adapter that has one titled section.
 * Each holder is created once and given shared click and long-click handlers. These handlers read
 * the public listener fields when the event happens, so listeners can be set or replaced after
 * holders exist. Assigning items triggers a full rebind only when the new list differs from the
 * old one.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.SectionedAdapter
import com.calvinor.android.widget.SectionViewHolder
import kotlin.properties.Delegates
import app.contact.state.UserProfileInformation
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds

class UserProfileListAdapter(private val context: Context) : SectionedAdapter<UserProfileViewHolder>() {
    private val sectionId = ViewIds.user_profile_information_section.toLong()
    private var sectionViewType = 0

    // Any change to the list refreshes the whole adapter
    var items: List<UserProfileInformation> by Delegates.observable(emptyList()) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // List equality compares elements, so assigning a list equal to the current one does
            // nothing, while changing any single element refreshes every row.
            notifyDataSetChanged()
        }
    }
    var itemClickListener: ProfileItemClickListener? = null
    var itemLongClickListener: ProfileItemLongClickListener? = null

    init {
        // Stable ids let RecyclerView match existing holders to items across the full refreshes
        // triggered by items.
        setHasStableIds(true)
    }

    private val itemClickHandler = object : UserProfileViewHolder.ItemClickListener {
        override fun onItemClick(view: View, userProfileInformation: UserProfileInformation) {
            itemClickListener?.onItemClick(view, userProfileInformation)
        }
    }

    private val itemLongClickHandler = object : UserProfileViewHolder.ItemLongClickListener {
        override fun onItemLongClick(view: View, userProfileInformation: UserProfileInformation): Boolean {
            // With no long-click listener set, this returns false, so the long press is reported
            // as not consumed.
            return itemLongClickListener?.onItemLongClick(view, userProfileInformation) ?: false
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of the item's id, so a row keeps the same stable id across refreshes
        // as long as its id value is unchanged.
        return getItem(position).id.hashCode().toLong()
    }

    override fun getSectionCount(): Int {
        return 1
    }

    override fun bindSectionViewHolder(holder: BaseViewHolder?, sectionId: Long) {
        // Any other section id throws IllegalArgumentException. The same check guards
        // getSectionViewType, and createSectionViewHolder accepts only view type 0, the value
        // returned for this section.
        if (sectionId == this.sectionId) {
            (holder as SectionViewHolder).setTitle(context.getString(ResourceIds.user_profile_information_title))
        } else {
            throw IllegalArgumentException("sectionId=$sectionId is not managed")
        }
    }

    override fun createSectionViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (viewType == sectionViewType) {
            return SectionViewHolder.create(parent, AppResourceIds.section_header)
        } else {
            throw IllegalArgumentException("sectionViewType=$viewType is not managed")
        }
    }

    override fun getSectionViewType(sectionId: Long): Int {
        if (sectionId == this.sectionId) {
            return sectionViewType
        } else {
            throw IllegalArgumentException("sectionId=$sectionId is not managed")
        }
    }

    /**
     * Every position maps to the same section, so all rows sit under the single title.
     */
    override fun getSectionId(position: Int) = sectionId

    override fun onBindViewHolder(holder: UserProfileViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(holder: UserProfileViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are ignored, so a partial update still rebinds the whole row.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserProfileViewHolder {
        return UserProfileViewHolder.create(parent).apply {
            setClickListener(itemClickHandler)
            setLongClickListener(itemLongClickHandler)
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current items list.
     */
    fun getItem(position: Int) = items[position]

    interface ProfileItemClickListener {
        fun onItemClick(view: View, userProfileInformation: UserProfileInformation)
    }

    interface ProfileItemLongClickListener {
        fun onItemLongClick(view: View, userProfileInformation: UserProfileInformation): Boolean
    }
}
