package app.ui.modules

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Add a spacing decoration between the items of a [FeatureModulesViewHolder].
 *
 * @property spacing The spacing to apply between the item located in the module list.
 */
class HorizontalSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With a single item, position 0 matches first, so that item gets the wide left gap and
        // only half the spacing on the right.
        when (position) {
            0 -> {
                // First item.
                outRect.left = spacing * 2
                // With a spacing of 8, the outer edges get 16 and the gap between two items is 4 +
                // 4 = 8, which equals the spacing.
                outRect.right = spacing / 2
            }
            // The !! throws if the RecyclerView has no adapter while offsets are computed.
            parent.adapter!!.itemCount - 1 -> {
                // Last item.
                outRect.left = spacing / 2
                outRect.right = spacing * 2
            }
            else -> {
                // Between items.
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
    }
}
