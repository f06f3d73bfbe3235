/*
 * Shows the adapter's single data value as one progress label, inflating each holder through
 * ProgressLabelViewHolder.create and binding it to data cast to ResourceOrString.
 */
package com.calvinor.android.widget

import android.view.ViewGroup
import app.text.ResourceOrString

class ProgressLabelAdapter : ObservableDataAdapter<ProgressLabelViewHolder>() {

    override fun onBindViewHolder(holder: ProgressLabelViewHolder, position: Int) {
        // Only position 0 exists, since the item count is 1 only while data is non-null; a value
        // of any other type fails the cast.
        val data = requireNotNull(data) as ResourceOrString
        holder.bind(data)
    }

    override fun onBindViewHolder(
        holder: ProgressLabelViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressLabelViewHolder {
        return ProgressLabelViewHolder.create(parent)
    }
}
