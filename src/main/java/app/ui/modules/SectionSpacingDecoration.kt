package app.ui.modules

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView


/**
 * Add a spacing decoration to the recyclerview items in a [ConcatAdapter].
 * The spacing will be added only to 'ItemViewHolder' (not to FeatureModulesViewHolder) items. In
 * particular, the top spacing is added above the first module item and the bottom spacing below
 * the last item. When the first adapter is a non-empty [FeatureModulesAdapter], the first module
 * item is at position 1.
 *
 * @property topSpacing The spacing to add above the first module item.
 * @property bottomSpacing The spacing to add below the last item.
 */
class SectionSpacingDecoration(private val topSpacing: Int, private val bottomSpacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Offsets are only set for module items, so the module list row keeps the default zero
        // offsets.
        val viewHolder = parent.getChildViewHolder(view)
        if (viewHolder is FeatureModulesViewHolder) return

        (parent.adapter as? ConcatAdapter)?.let { adapter ->
            val favoritesAdapter = adapter.adapters[0]
            // Hidden when the first adapter is not a FeatureModulesAdapter or it has no row, so
            // the module list then starts at position 0.
            val favoritesSectionVisible =
                (favoritesAdapter as? FeatureModulesAdapter)?.itemCount ?: 0 > 0
            // This is the position across the whole ConcatAdapter, so it counts the module list
            // row when that row is shown.
            val position = parent.getChildAdapterPosition(view)
            // With a single module item it is also the last one, but only the top spacing is
            // applied because this branch is checked first.
            if ((favoritesSectionVisible && position == 1) ||
                (!favoritesSectionVisible && position == 0)
            ) {
                // First item in the module list. Add top spacing.
                outRect.set(0, topSpacing, 0, 0)
            } else if (position == adapter.itemCount - 1) {
                // Last item in the module list. Add bottom spacing.
                outRect.set(0, 0, 0, bottomSpacing)
            }
        }
    }
}
