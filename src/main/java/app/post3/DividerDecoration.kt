/*
 * Draws a filled bar across the top edge of each visible RecyclerView child, using one shared
 * Paint that is set up once with the given color. onDraw walks the attached children and passes
 * each one's adapter position and the item count to drawDivider. The bar is inset by insetLeft and
 * insetRight, shifted down by insetTop, and is thickness pixels tall.
 */
package app.post3

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(
    private var color: Int,
    private var thickness: Int,
    private var insetLeft: Int = 0,
    private var insetTop: Int = 0,
    private var insetRight: Int = 0,
    private var insetBottom: Int = 0
) : RecyclerView.ItemDecoration() {

    private var paint: Paint = Paint()

    init {
        with(paint) {
            isAntiAlias = true
            isDither = true
            // The qualifier is needed because inside with(paint) a bare color would refer to
            // paint.color, not the constructor value.
            color = this@DividerDecoration.color
        }
    }

    // Draws the divider along the top edge of the item's view
    private fun drawDivider(
        canvas: Canvas,
        view: View,
        itemPosition: Int,
        itemCount: Int,
        layoutManager: RecyclerView.LayoutManager
    ) {
        with(layoutManager) {
            // Every position below itemCount passes this check. That includes -1, which
            // RecyclerView returns for a child with no adapter position.
            if (itemPosition < itemCount) {
                // Example: decorated top 100, insetTop 4 and thickness 2 give a bar from y 104 to
                // y 106.
                canvas.drawRect(
                    getDecoratedLeft(view) + insetLeft.toFloat(),
                    getDecoratedTop(view) + insetTop.toFloat(),
                    getDecoratedRight(view) - insetRight.toFloat(),
                    getDecoratedTop(view) + insetTop.toFloat() + thickness,
                    paint
                )
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // onDraw paints before the item views are drawn, so the dividers sit beneath them.
        super.onDraw(c, parent, state)
        // Without a layout manager no dividers are drawn.
        val layoutManager = parent.layoutManager ?: return
        val itemCount = layoutManager.itemCount
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val itemPosition = parent.getChildAdapterPosition(child)
            drawDivider(c, child, itemPosition, itemCount, layoutManager)
        }
    }
}
