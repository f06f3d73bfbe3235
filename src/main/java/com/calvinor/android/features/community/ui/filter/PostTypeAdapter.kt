/*
 * Lists post types with a checkbox state and relays row clicks to an outside listener. Assigning
 * postTypes or selectedPostTypes redraws every row; onBindViewHolder marks a row checked when its
 * type is in selectedPostTypes, and each holder created gets the same forwarding listener.
 */
package com.calvinor.android.features.community.ui.filter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.PostType
import kotlin.properties.Delegates

class PostTypeAdapter : RecyclerView.Adapter<PostTypeViewHolder>() {

    interface PostTypeClickListener {
        fun onItemClick(view: View, type: PostType)
    }

    var listener: PostTypeClickListener? = null

    /**
     * Each assignment calls notifyDataSetChanged, even when the new list equals the old one.
     */
    var postTypes by Delegates.observable(emptyList<PostType>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var selectedPostTypes by Delegates.observable(emptyList<PostType>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    private val itemClickListener = object : PostTypeViewHolder.PostTypeItemClickListener {
        override fun onItemClick(view: View, type: PostType) {
            listener?.onItemClick(view, type)
        }
    }

    operator fun get(position: Int): PostType {
        return postTypes[position]
    }

    init {
        // Stable ids come from getItemId below, which uses the post type's hashCode.
        this.setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostTypeViewHolder {
        val postTypeViewHolder = PostTypeViewHolder.create(parent)
        postTypeViewHolder.setListener(itemClickListener)
        return postTypeViewHolder
    }

    override fun onBindViewHolder(viewHolder: PostTypeViewHolder, position: Int) {
        val postType = this[position]
        viewHolder.bind(postType, selectedPostTypes.contains(postType))
    }

    override fun getItemCount(): Int {
        return postTypes.size
    }

    /**
     * Equal post types share an id, and an id stays stable only as long as the type's hashCode
     * does.
     */
    override fun getItemId(position: Int): Long {
        return this[position].hashCode().toLong()
    }
}
