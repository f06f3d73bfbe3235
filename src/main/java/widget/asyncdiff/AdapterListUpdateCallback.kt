package widget.asyncdiff

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * Forwards each list change to the adapter with the same position and count.
 */
class AdapterListUpdateCallback(private val adapter: RecyclerView.Adapter<*>) : ListUpdateCallback {
    override fun a(position: Int, count: Int) {
        adapter.y(position, count)
    }

    override fun b(position: Int, count: Int) {
        adapter.z(position, count)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun d(fromPosition: Int, toPosition: Int) {
        adapter.v(fromPosition, toPosition)
    }
}
