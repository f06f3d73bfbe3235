package ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppResourceIds
import app.di3.ViewIds

/**
 * Show a clickable row and forward taps to the assigned callback.
 */
internal class ClickableViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    /**
     * Creates holders for this row.
     */
    companion object Factory {
        /**
         * Inflate the row layout into [parent] and wrap it in a holder.
         *
         * @param parent group the row is inflated for.
         *
         * @return holder for the inflated row.
         */
        fun create(parent: ViewGroup): ClickableViewHolder {
            val context = parent.context
            // Passing parent with attachToRoot false lets layout params resolve while RecyclerView
            // adds the view itself.
            val itemView = LayoutInflater.from(context).inflate(AppResourceIds.clickableRowLayout, parent, false)

            // Throws if inflation yields null instead of returning an unusable holder.
            return ClickableViewHolder(itemView!!)
        }
    }

    /**
     * Callback invoked when the row is tapped.
     */
    lateinit var onClickListener: () -> Unit

    /**
     * Click listener attached to the row container.
     */
    private val clickListener = View.OnClickListener { view: View ->
        handleClick(this, view)
    }

    /**
     * The listener is attached once per holder, not per bind; the callback is read at tap time, so
     * it may be assigned after construction.
     */
    init {
        val rowContainer = item.requireViewById<View>(ViewIds.rowContainer)

        rowContainer.setOnClickListener(clickListener)
    }

    /**
     * Forward a tap on the row to the holder's callback.
     *
     * @param holder holder whose callback is invoked.
     *
     * @param view tapped view.
     */
    private fun handleClick(holder: ClickableViewHolder, view: View) {
        // Throws if a tap arrives before onClickListener was assigned.
        holder.onClickListener.invoke()
    }
}
