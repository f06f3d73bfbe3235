/*
 * Lists community tags, marks those found in selectedTags as selected, and relays tag clicks to an
 * outside listener. Assigning tags or selectedTags redraws every row; each holder receives the
 * language provider and the shared forwarding listener once, when it is created.
 */
package com.calvinor.android.features.community.ui.filter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.CommunityTag
import app.helpers.LanguageProvider
import kotlin.properties.Delegates

class TagAdapter(private val languageProvider: LanguageProvider) : RecyclerView.Adapter<CommunityTagViewHolder>() {

    interface TagClickListener {
        fun onTagClick(view: View, tag: CommunityTag)
    }

    var listener: TagClickListener? = null

    var tags by Delegates.observable(emptyList<CommunityTag>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var selectedTags by Delegates.observable(emptyList<CommunityTag>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    private val itemClickListener = object : CommunityTagViewHolder.OnTagClickListener {
        override fun onTagClick(view: View, tag: CommunityTag) {
            listener?.onTagClick(view, tag)
        }
    }

    operator fun get(position: Int): CommunityTag {
        return tags[position]
    }

    init {
        // Without stable ids RecyclerView falls back to NO_ID, and every notifyDataSetChanged
        // rebinds all visible rows.
        this.setHasStableIds(false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityTagViewHolder {
        val communityTagViewHolder = CommunityTagViewHolder.create(parent)
        // Given at creation rather than per bind, so a recycled holder keeps the provider it first
        // received.
        communityTagViewHolder.bindLanguageProvider(languageProvider)
        communityTagViewHolder.setOnTagClickListener(itemClickListener)
        return communityTagViewHolder
    }

    override fun onBindViewHolder(viewHolder: CommunityTagViewHolder, position: Int) {
        val item = this[position]
        // Selection is matched by CommunityTag equality, so a selected tag must equal its entry in
        // tags; in CommunityFilterTagFragment both lists come from the same community tags.
        viewHolder.bind(item, selectedTags.contains(item))
    }

    override fun getItemCount(): Int {
        return tags.size
    }
}
