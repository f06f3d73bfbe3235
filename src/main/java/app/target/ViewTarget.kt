package app.target

import android.graphics.drawable.Drawable
import android.view.View

/**
 * A target that shows a drawable in a view, as ImageViewTarget implements it: the view, and the drawable it
 * shows, read and set.
 */
abstract class ViewTarget {
    abstract val view: View

    abstract fun getDrawable(): Drawable?

    abstract fun setDrawable(drawable: Drawable?)
}
