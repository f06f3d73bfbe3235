/*
 * Adapter whose rows are all placeholder views. Both binding entry points cast the holder to
 * PlaceholderViewHolder and pass it to the matching bindHolder overload.
 */
package comment.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.ObservableDataAdapter

class BaseHolderAdapter : ObservableDataAdapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as PlaceholderViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindHolder(holder as PlaceholderViewHolder, position, payloads)
    }

    fun bindHolder(holder: PlaceholderViewHolder, position: Int) {

    }

    fun bindHolder(
        holder: PlaceholderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

    }

    /**
     * viewType is ignored, so every holder this adapter creates is a PlaceholderViewHolder, which
     * is what keeps the casts in both onBindViewHolder overloads from failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        return PlaceholderViewHolder.Factory.create(parent)
    }
}
