/*
 * Holds one list item whose root view must be a ProgressLabel, and sets the label text from a
 * ResourceOrString resolved against the item's context.
 */
package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di3.AppResourceIds
import app.text.ResourceOrString
import app.text.resolve

class ProgressLabelViewHolder(view: View) : BaseViewHolder(view), Bindable<ResourceOrString> {

    /**
     * The cast throws at construction if the inflated layout's root is not a ProgressLabel.
     */
    private val label: ProgressLabel = itemView as ProgressLabel

    companion object {

        fun create(parent: ViewGroup): ProgressLabelViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.progressLabelItem, parent, false)
            return ProgressLabelViewHolder(view)
        }
    }

    override fun bind(data: ResourceOrString) {
        label.text = data.resolve(itemView.context)
    }
}
