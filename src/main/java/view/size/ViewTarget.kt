package view.size

import android.view.View

/** An implementation of [ViewSizeResolver] that resolves the size of a [View]. */
public class ViewTarget<out T : View>(
    /** The underlying view. */
    public override val view: T,

    /** If true, the view's padding is subtracted from the resolved size. */
    public override val includesPadding: Boolean = true,
) : ViewSizeResolver<T> {

    /**
     * Equal only for the same view and the same padding flag, since padding changes the resolved
     * size.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewTarget<*>) return false

        if (view != other.view) return false
        if (includesPadding != other.includesPadding) return false

        return true
    }

    /**
     * Combines the same two fields as equals, keeping hashes consistent for equal targets.
     */
    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + includesPadding.hashCode()
        return result
    }
}
