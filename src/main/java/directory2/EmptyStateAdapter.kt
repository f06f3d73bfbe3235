/*
 * Supplies a single static empty-state row. getItemCount always returns 1, the row is inflated
 * from the empty-state layout, and binding does nothing, so the view appears exactly as inflated.
 */
package directory2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.widget.BaseRecyclerAdapter
import app.di3.AppResourceIds

class EmptyStateAdapter : BaseRecyclerAdapter<EmptyViewHolder>() {

    override fun onBindViewHolder(holder: EmptyViewHolder, position: Int) {
        // The empty state shows static content only.
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            AppResourceIds.emptyStateItem,
            parent,
            false
        )

        return EmptyViewHolder(view)
    }

    override fun getItemCount(): Int = 1
}
