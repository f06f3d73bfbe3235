/*
 * Adapter that shows the single ResourceOrString held in its data field through DataViewHolder
 * rows.
 */
package comment.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.text.ResourceOrString
import com.calvinor.android.widget.ObservableDataAdapter

class DataItemAdapter: ObservableDataAdapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as DataViewHolder, position)
    }

    /**
     * RecyclerView binds through this payloads overload, so this path is the one that fills the
     * row's text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindHolder(holder as DataViewHolder, position, payloads)
    }

    fun bindHolder(holder: DataViewHolder, position: Int) {

    }

    /**
     * Position and payloads are ignored, so every row shows the same value. requireNotNull throws
     * if data is unset, and the cast throws if data is not a ResourceOrString.
     */
    fun bindHolder(holder: DataViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.bind(requireNotNull(data) as ResourceOrString)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        return DataViewHolder.create(parent)
    }
}
