package view.size

import android.content.Context

/** An internal [SizeResolver] that uses the larger screen dimension for both width and height. */
internal class ScreenSizeResolver(
    private val context: Context,
) : SizeResolver {

    override suspend fun size(): Size {
        val metrics = context.resources.displayMetrics
        // Takes the longer side so one square size fits either orientation, e.g. 1080x2400 gives
        // 2400x2400.
        val length = Dimension(maxOf(metrics.widthPixels, metrics.heightPixels))
        return Size(length, length)
    }

    /**
     * Resolvers for the same context compare equal and resolve the same size.
     */
    override fun equals(other: Any?) = other is ScreenSizeResolver && context == other.context

    override fun hashCode() = context.hashCode()
}
