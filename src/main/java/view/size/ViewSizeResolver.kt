package view.size

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import androidx.annotation.MainThread
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [SizeResolver] that resolves the size from [view].
 *
 * This class only resolves the view's size once.
 */
public interface ViewSizeResolver<out T : View> : SizeResolver {

    /** The view used to resolve the size. */
    public val view: T

    /** If true, the view's padding is subtracted from the resolved size. */
    public val includesPadding: Boolean

    /**
     * Returns at once when the view is already measured; otherwise suspends until a pre-draw pass
     * yields a size.
     */
    override suspend fun size(): Size {
        // Attempt to resolve the size synchronously.
        getSize()?.let { return it }

        // Wait for the next pre draw to get the view's measured dimensions.
        return suspendCancellableCoroutine { continuation ->
            // Create the OnPreDrawListener.
            val observer = view.viewTreeObserver
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                // Whether the continuation has already been resumed.
                private var isResumed = false

                // Stays registered until both axes resolve; returning true never cancels the
                // pending draw.
                override fun onPreDraw(): Boolean {
                    val size = getSize()
                    if (size != null) {
                        removePreDrawListener(observer, this)
                        // Guards against a second resume, which would throw on the continuation.
                        if (!isResumed) {
                            isResumed = true
                            continuation.resume(size)
                        }
                    }
                    return true
                }
            }

            // Add the OnPreDrawListener.
            observer.addOnPreDrawListener(preDrawListener)

            // Remove the OnPreDrawListener when the coroutine is cancelled.
            continuation.invokeOnCancellation { removePreDrawListener(observer, preDrawListener) }
        }
    }

    /** Remove a pre draw listener from the view's ViewTreeObserver. */
    @MainThread
    private fun removePreDrawListener(
        observer: ViewTreeObserver,
        preDrawListener: ViewTreeObserver.OnPreDrawListener,
    ) {
        // A dead observer can't be changed, so removal goes through the view's current observer
        // instead.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(preDrawListener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }

    /** Return the size of this view's width/height if it is non-zero. */
    @MainThread
    private fun getSize(): Size? {
        // Null if either axis is still unknown; width is checked first.
        val width = getWidth() ?: return null
        val height = getHeight() ?: return null
        return Size(width, height)
    }

    /** Return the width of this view. */
    @MainThread
    private fun getWidth(): Dimension? = getLength(
        paramSize = view.layoutParams?.width ?: -1,
        viewSize = view.width,
        paddingSize = if (includesPadding) view.paddingLeft + view.paddingRight else 0,
    )

    /** Return the height of this view. */
    @MainThread
    private fun getHeight(): Dimension? = getLength(
        paramSize = view.layoutParams?.height ?: -1,
        viewSize = view.height,
        paddingSize = if (includesPadding) view.paddingTop + view.paddingBottom else 0,
    )

    /** Return the correct bounds for [view] based on the View's layout parameters. */
    @MainThread
    private fun getLength(
        paramSize: Int,
        viewSize: Int,
        paddingSize: Int,
    ): Dimension? {
        // Wrap content.
        if (paramSize == WRAP_CONTENT) return Dimension.Undefined

        // Specific pixel size.
        val paramsMinusPadding = paramSize - paddingSize
        // Fixed layout sizes win, e.g. width 300 with padding 16 + 16 gives 268.
        if (paramsMinusPadding > 0) return Dimension(paramsMinusPadding)

        // Use the view's current width/height.
        val viewMinusPadding = viewSize - paddingSize
        // MATCH_PARENT, missing layout params (mapped to -1) or padding at least the param size
        // fall back to the measured size.
        if (viewMinusPadding > 0) return Dimension(viewMinusPadding)

        // An unmeasured view of size 0 lands here, so the caller waits for a pre-draw.
        return null // The view's current width/height is invalid.
    }
}
