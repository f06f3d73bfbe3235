/*
 * Shows one community tag as a RecyclerView row with a label and a checkbox. The adapter builds
 * each holder through create and must call bindLanguageProvider before bind. Any listener it
 * registers then gets each row click together with the tag that was last bound.
 */
package com.calvinor.android.features.community.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.chat.model.CommunityTag

class CommunityTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val textView: TextView = itemView.requireViewById(ViewIds.communityTagName)
    private val checkBox: CheckBox = itemView.requireViewById(ViewIds.communityTagCheckbox)

    /**
     * Callback for clicks on a community tag.
     */
    fun interface OnTagClickListener {
        /**
         * Called on click from the UI.
         */
        fun onTagClick(view: View, tag: CommunityTag)
    }

    /**
     * Stays null until setOnTagClickListener is called, and passing null turns it off again. While
     * it is null, clicks are ignored.
     */
    private var clickListener: OnTagClickListener? = null

    /**
     * Reads the tag property when the click happens, so a recycled holder always reports the tag
     * from its latest bind.
     */
    private val itemClickListener = View.OnClickListener { view ->
        // Ignore clicks while the holder has no adapter position.
        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
            clickListener?.onTagClick(view, tag)
        }
    }

    init {
        itemView.setOnClickListener(itemClickListener)
    }

    /**
     * Must be set before the first bind, because bind reads it right away to build the label.
     */
    lateinit var languageProvider: LanguageProvider

    lateinit var tag: CommunityTag

    /**
     * Only the checkbox is updated here from isChecked. A click on the row calls the listener but
     * does not toggle the checkbox in this class, so the new state comes from the next bind.
     */
    fun bind(tag: CommunityTag, isChecked: Boolean) {
        this.tag = tag

        checkBox.isChecked = isChecked
        textView.text = tag.getLabel(languageProvider)
    }

    fun bindLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        clickListener = listener
    }

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
         */
        fun create(parent: ViewGroup): CommunityTagViewHolder {
            return CommunityTagViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    AppResourceIds.itemCommunityTag,
                    parent,
                    false,
                )
            )
        }
    }
}
