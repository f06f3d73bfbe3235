/*
 * Adapts an ImageView as a ViewTarget whose drawable reads and writes go straight to the view. Two
 * targets are equal when they wrap equal views, and hashCode follows the view.
 */
package app.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(
    override val view: ImageView,
) : ViewTarget() {

    override fun getDrawable(): Drawable? {
        return view.drawable
    }

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }
    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is ImageViewTarget && view == other.view
    }

    override fun hashCode() = view.hashCode()
}
