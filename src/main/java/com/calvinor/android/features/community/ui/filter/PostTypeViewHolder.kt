/*
 * Holds one post-type row with an icon, label and checkbox, and reports row clicks with the bound
 * type. The adapter calls setListener once at creation and bind on every rebind; bind must run
 * before a click can be delivered, because onItemClicked reads the lateinit postType.
 */
package com.calvinor.android.features.community.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.PostType
import app.di3.AppResourceIds
import app.di3.ViewIds

class PostTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface PostTypeItemClickListener {
        fun onItemClick(view: View, type: PostType)
    }

    private val titleView: TextView = itemView.requireViewById(ViewIds.post_type_title)
    private val checkBox: CheckBox = itemView.requireViewById(ViewIds.post_type_checkbox)
    private val iconView: ImageView = itemView.requireViewById(ViewIds.post_type_icon)

    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var postType: PostType
    private var listener: PostTypeItemClickListener? = null

    /**
     * Passes both the row and the clicked view so onItemClicked can drop clicks that did not come
     * from the row itself.
     */
    private val clickListener = View.OnClickListener { view ->
        onItemClicked(itemView, view)
    }

    companion object {
        fun create(parent: ViewGroup): PostTypeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(AppResourceIds.item_post_type, parent, false)

            return PostTypeViewHolder(view)
        }
    }

    private fun onItemClicked(itemView: View, view: View) {
        // Ignores clicks while the holder has no position or on other views
        if (bindingAdapterPosition == RecyclerView.NO_POSITION || view != itemView) {
            return
        }
        listener?.onItemClick(view, postType)
    }

    init {
        // The whole row is the click target, not just the checkbox.
        itemView.setOnClickListener(clickListener)
    }

    fun bind(postType: PostType, selected: Boolean) {
        this.postType = postType
        iconView.setImageResource(postType.iconRes)
        // The checkbox is set from the selected flag on every bind, so a rebind after the
        // selection changes overrides whatever it showed.
        checkBox.isChecked = selected
        titleView.setText(postType.label)
    }

    fun setListener(listener: PostTypeItemClickListener?) {
        this.listener = listener
    }
}
