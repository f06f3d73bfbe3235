/*
 * Shows zero or one row from a fixed layout, controlled by the enable flag. Changing enable to a
 * different value triggers a full notifyDataSetChanged, so the list adds or removes the row.
 */
package ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppResourceIds
import com.calvinor.android.widget.ContextHeaderLink
import kotlin.properties.Delegates

/**
 * Render a single static row while enabled.
 */
internal class EnableAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nothing is bound; the row shows only what its inflated layout holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContextHeaderLink.create(parent, AppResourceIds.enableRowLayout)
    }

    override fun getItemCount(): Int {
        // The count is only ever 1 or 0; the default false starts the list empty.
        return if (this.enable) 1 else 0
    }

    /**
     * Whether the row is shown.
     */
    var enable: Boolean by Delegates.observable(false, { _, oldValue, newValue -> if (oldValue != newValue) {notifyDataSetChanged()} })

    init {
        setHasStableIds(true)
    }
}
