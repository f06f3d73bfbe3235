package adapter

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * Forwards DiffUtil-style list updates to a RecyclerView adapter, and on insert or remove also
 * rebinds the row after the affected range.
 */
class AdapterUpdateCallback(
    private val adapter: RecyclerView.Adapter<*>,
) : ListUpdateCallback {

    override fun onRemoved(position: Int, count: Int) {
        adapter.notifyItemRangeRemoved(position, count)
        // Also rebind the item that now follows the changed range
        if (position < adapter.itemCount)
            adapter.notifyItemChanged(position)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position, count)
        // Also rebind the item that now follows the changed range
        if (position + count < adapter.itemCount)
            adapter.notifyItemChanged(position + count)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

}
