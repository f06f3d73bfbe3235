package ui.list

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppResourceIds
import com.calvinor.android.widget.LayoutAdapter
import kotlin.properties.Delegates

/**
 * Render a typing row while typing; in a grid the row spans all columns.
 */
internal class GridTypingAdapter private constructor(private val layoutManager: RecyclerView.LayoutManager, layoutId: Int) : LayoutAdapter(layoutId) {
    /**
     * Creates adapters for the typing row.
     */
    companion object GridFactory {
        /**
         * Create an adapter for the given layout manager.
         *
         * @param layoutManager layout manager of the list the row is shown in.
         *
         * @return the new adapter.
         */
        fun create(layoutManager: RecyclerView.LayoutManager): GridTypingAdapter {
            // The layout manager is kept so span size can be decided for each layout.
            return GridTypingAdapter(layoutManager, AppResourceIds.typingRowLayout)
        }
    }

    /**
     * In a grid, the row spans the full width; any other layout manager gives one slot.
     */
    override fun getSpanSize(position: Int): Int {
        return if (this.layoutManager is GridLayoutManager) {
            this.layoutManager.spanCount
        } else {
            1
        }
    }

    /**
     * With at most one row, a fixed id keeps that row's identity across notifyDataSetChanged.
     */
    override fun getItemId(position: Int): Long {
        return 202008251706L
    }

    override fun getItemCount(): Int {
        // Zero or one row; the single row exists only while typing.
        return if (this.isTyping) 1 else 0
    }

    /**
     * Whether the typing row is shown.
     */
    var isTyping: Boolean by Delegates.observable(false, { _, oldValue, newValue -> if (oldValue != newValue) {notifyDataSetChanged()} })

    init {
        setHasStableIds(true)
    }
}
