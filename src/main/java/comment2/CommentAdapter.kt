/*
 * Shows a single CommentState, taken from the adapter's observable data, in a RecyclerView through
 * ComposeViewHolder. Both bind callbacks cast the holder and route to bindItem, which reads the
 * data and hands it to the holder's Compose content. Recycling disposes the holder's composition
 * before the base recycling runs. The position plays no part in which state is bound.
 */
package comment2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.ObservableDataAdapter

class CommentAdapter :
    ObservableDataAdapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ComposeViewHolder
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder as ComposeViewHolder
        bindItem(holder, position, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as ComposeViewHolder
        disposeHolder(holder)
    }

    fun bindItem(holder: ComposeViewHolder, position: Int) {
        // Throws IllegalArgumentException when no data is set, and ClassCastException when the
        // data is not a CommentState.
        val item = requireNotNull(getData()) as CommentState
        holder.bindTo(item)
    }

    // Payloads are ignored: the whole item is bound again.
    fun bindItem(holder: ComposeViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComposeViewHolder {
        return ComposeViewHolder.FACTORY.create(parent)
    }

    fun disposeHolder(holder: ComposeViewHolder) {
        holder.composeView.disposeComposition()
        super.onViewRecycled(holder)
    }
}
