/*
 * Feeds a RecyclerView with holders that show the placeholder layout as inflated. Both bind
 * callbacks cast the holder to PlaceholderViewHolder and pass it to bindItem. Both bindItem bodies
 * are empty, so binding never changes the view and never reads the adapter's data.
 */
package comment2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.ObservableDataAdapter

class PlaceholderAdapter : ObservableDataAdapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PlaceholderViewHolder
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder as PlaceholderViewHolder
        bindItem(holder, position, payloads)
    }

    fun bindItem(holder: PlaceholderViewHolder, position: Int) {
    }

    fun bindItem(holder: PlaceholderViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        return PlaceholderViewHolder.FACTORY.create(parent)
    }

}
