package ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

/**
 * Render a single clickable row while enabled and forward taps to a callback.
 */
internal class ToggleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ClickableViewHolder.Factory.create(parent)

        // The lambda reads onChanged at tap time, so later reassignment takes effect; while it is
        // null, taps do nothing.
        holder.onClickListener = { this.onChanged?.invoke() }

        return holder
    }

    override fun getItemCount(): Int {
        // Zero or one row; the single row exists only while enabled.
        return if (this.enable) 1 else 0
    }

    /**
     * Invoked when the row is tapped.
     */
    var onChanged: (() -> Unit)? = null

    /**
     * Only a real change triggers a refresh, so repeated writes of the same value cost nothing.
     */
    var enable: Boolean by Delegates.observable(false, { _, oldValue, newValue -> if (oldValue != newValue) {notifyDataSetChanged()} })

    init {
        setHasStableIds(true)
    }
}
