/*
 * Base adapter that shows one item while data is non-null and none when it is null; assigning an
 * unequal value refreshes the whole list.
 */
package com.calvinor.android.widget

import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

abstract class ObservableDataAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var data: Any? by Delegates.observable<Any?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = if (data != null) 1 else 0
}
