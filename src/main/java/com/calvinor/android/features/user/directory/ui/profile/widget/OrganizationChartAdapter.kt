/*
 * Shows OrganizationChartItem values as one titled section, with a separate holder type for each
 * item level from 0 to 2. getItemViewType maps each level to a view type number and
 * onCreateViewHolder builds the matching holder, so the two must stay in step. Every holder
 * reports clicks to one shared itemClickListener, which reads the public listener at click time,
 * so the listener can be replaced after holders exist.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.contact.state.OrganizationChartItem
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import com.calvinor.android.widget.SectionViewHolder
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.SectionedAdapter
import kotlin.properties.Delegates

class OrganizationChartAdapter(private val context: Context) : SectionedAdapter<OrganizationChartViewHolder>() {

    /**
     * Clicks are dropped while this is null.
     */
    var listener: OnItemClickListener? = null

    /**
     * Equality is checked with !=, so assigning an equal list causes no refresh.
     */
    var items by Delegates.observable(emptyList<OrganizationChartItem>()) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            notifyDataSetChanged()
        }
    }

    private val itemClickListener = object : OrganizationChartViewHolder.OnItemClickListener {
        override fun onItemClick(view: View, organizationChartItem: OrganizationChartItem) {
            listener?.onItemClick(view, organizationChartItem)
        }
    }

    init {
        // Item ids come from each item's id hash code, see getItemId.
        setHasStableIds(true)
    }

    private val sectionId = ViewIds.s9.toLong()

    private val sectionViewType: Int = 0

    /**
     * View type numbers equal the item level they render.
     */
    private val level1ViewType = 1

    private val level2ViewType = 2

    private val level0ViewType = 0

    override fun getItemId(position: Int) = getItem(position).id.hashCode().toLong()

    override fun getItemViewType(position: Int): Int {
        val organizationChartItem = getItem(position)
        // Example: level 1 gives view type 1 and builds a Level1ViewHolder; any level outside 0 to
        // 2, such as 3, throws.
        return when (organizationChartItem.level) {
            0 -> level0ViewType
            1 -> level1ViewType
            2 -> level2ViewType
            else -> throw IllegalArgumentException("organizationChartItem.level=${organizationChartItem.level} is not managed")
        }
    }

    override fun onBindViewHolder(holder: OrganizationChartViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Payloads are ignored, so a partial update always performs a full bind.
     */
    override fun onBindViewHolder(holder: OrganizationChartViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    fun getItem(position: Int): OrganizationChartItem = items[position]

    override fun getItemCount(): Int = items.size

    /**
     * Must match the three item view types produced by getItemViewType.
     */
    override fun getViewTypeCount(): Int = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationChartViewHolder {
        val viewHolder = when (viewType) {
            level0ViewType -> OrganizationChartViewHolder.Level0ViewHolder.create(parent)
            level1ViewType -> OrganizationChartViewHolder.Level1ViewHolder.create(parent)
            level2ViewType -> OrganizationChartViewHolder.Level2ViewHolder.create(parent)
            else -> throw IllegalArgumentException("ViewType $viewType is not handled here")
        }
        // All holders share one forwarding listener instead of each holding a reference to the
        // public one.
        viewHolder.listener = itemClickListener
        return viewHolder
    }

    override fun getSectionCount(): Int = 1

    override fun bindSectionViewHolder(holder: BaseViewHolder, sectionId: Long) {
        if (sectionId != this.sectionId) {
            throw IllegalArgumentException("sectionId=$sectionId is not managed")
        }
        (holder as SectionViewHolder).setTitle(context.getString(ResourceIds.El))
    }

    /**
     * A single section holds every position.
     */
    override fun getSectionId(position: Int): Long = sectionId

    override fun createSectionViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType != sectionViewType) {
            throw IllegalArgumentException("sectionViewType=$viewType is not managed")
        }
        return SectionViewHolder.create(viewGroup, AppResourceIds.K1)
    }

    override fun getSectionViewType(sectionId: Long): Int {
        if (sectionId != this.sectionId) {
            throw IllegalArgumentException("sectionId=$sectionId is not managed")
        }
        return sectionViewType
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, organizationChartItem: OrganizationChartItem)
    }
}
