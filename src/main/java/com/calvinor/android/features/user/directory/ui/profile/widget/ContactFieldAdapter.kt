/*
 * Shows a list of ContactField values as one titled section of ContactFieldViewHolder rows, built
 * on SectionedAdapter. Assigning items rebinds everything only when the new list is not equal to
 * the old one. Holders are wired to fixed handler lambdas that forward to the click and long-click
 * listeners, so those listeners can be set or cleared at any time and already-created holders see
 * the change at their next click.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.SectionedAdapter
import com.calvinor.android.widget.SectionViewHolder
import kotlin.properties.Delegates
import user.ContactField

class ContactFieldAdapter(private val context: Context) : SectionedAdapter<ContactFieldViewHolder>() {

    /**
     * The one section id; every position maps to it, and any other id makes the section methods
     * throw.
     */
    private val sectionId = ViewIds.q9.toLong()

    private val sectionViewType: Int = 0

    private var linkClickListener: ((ContactField.Url, View) -> Unit)? = null
    private var linkLongClickListener: ((ContactField, View) -> Boolean)? = null

    init {
        // Item ids come from each field's id hash code, see getItemId.
        setHasStableIds(true)
    }

    /**
     * Equality is checked with !=, so assigning an equal list with the same contents triggers no
     * refresh.
     */
    var items by Delegates.observable(emptyList<ContactField>()) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            notifyDataSetChanged()
        }
    }

    /**
     * Forwards to the current linkClickListener when clicked, not the listener set when the holder
     * was created.
     */
    private val linkClickHandler: (ContactField.Url, View) -> Unit = { url, view ->
        dispatchLinkClick(url, view)
    }

    private val linkLongClickHandler: (ContactField, View) -> Boolean = { contactField, view ->
        dispatchLinkLongClick(contactField, view)
    }

    fun setLinkClickListener(listener: ((ContactField.Url, View) -> Unit)?) {
        linkClickListener = listener
    }

    fun setLinkLongClickListener(listener: ((ContactField, View) -> Boolean)?) {
        linkLongClickListener = listener
    }

    override fun getSectionId(position: Int) = sectionId

    override fun getSectionViewType(sectionId: Long): Int {
        if (sectionId != this.sectionId) {
            throw IllegalArgumentException("sectionId=$sectionId is not managed")
        }
        return sectionViewType
    }

    /**
     * A single section holds all items.
     */
    override fun getSectionCount() = 1

    override fun createSectionViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType != sectionViewType) {
            throw IllegalArgumentException("sectionViewType=$viewType is not managed")
        }
        return SectionViewHolder.create(viewGroup, AppResourceIds.K1)
    }

    override fun bindSectionViewHolder(holder: BaseViewHolder, sectionId: Long) {
        if (sectionId != this.sectionId) {
            throw IllegalArgumentException("sectionId=$sectionId is not managed")
        }
        (holder as SectionViewHolder).setTitle(context.getString(ResourceIds.Cl))
    }

    fun getItem(position: Int): ContactField = items[position]

    /**
     * Two fields whose ids have the same hash code get the same item id.
     */
    override fun getItemId(position: Int) = getItem(position).id.hashCode().toLong()

    override fun onBindViewHolder(holder: ContactFieldViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    /**
     * Payloads are ignored, so a partial update always performs a full bind.
     */
    override fun onBindViewHolder(holder: ContactFieldViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun getItemCount() = items.size

    /**
     * viewType is ignored because every item uses the same holder kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactFieldViewHolder {
        val holder = ContactFieldViewHolder.create(parent)
        holder.onClickListener = linkClickHandler
        holder.onLongClickListener = linkLongClickHandler
        return holder
    }

    private fun dispatchLinkClick(url: ContactField.Url, view: View) {
        linkClickListener?.invoke(url, view)
    }

    private fun dispatchLinkLongClick(contactField: ContactField, view: View): Boolean {
        // Returns false when no listener is set, so the long press is not consumed.
        return linkLongClickListener?.invoke(contactField, view) ?: false
    }
}
