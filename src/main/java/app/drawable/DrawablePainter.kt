/*
 * Adapts an Android Drawable into a Compose Painter that draws it at the size Compose asks for,
 * and keeps an animated drawable running while the painter is remembered. When the drawable
 * invalidates itself, DrawableCallback increments a counter state that onDraw reads and refreshes
 * the size state, so Compose redraws and sees the new intrinsic size. onRemembered attaches the
 * callback and starts the animation, and onForgotten undoes both, so frames are only scheduled
 * between those two calls.
 */
package app.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {
    /**
     * Not used as an alpha value: it is a counter, and each increment from invalidateDrawable
     * makes any draw that read it run again.
     */
    private val alphaState = mutableStateOf(0)
    private val sizeState = mutableStateOf(DrawableUtils.intrinsicSize(drawable))
    /**
     * Lazy, so the callback holding this painter is first built when onRemembered attaches it.
     */
    private val callback by lazy { createCallback(this) }

    override val intrinsicSize: Size
        get() = sizeState.value

    init {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // An intrinsic width or height is negative when the drawable has none, so bounds are only
        // preset when both are known.
        if (width >= 0 && height >= 0) {
            drawable.setBounds(0, 0, width, height)
        }
    }

    override fun DrawScope.onDraw() {
        // Reading alphaState inside the draw registers this draw as an observer of it, and its
        // value is discarded.
        drawIntoCanvas { canvas ->
            readAlphaState(this@DrawablePainter)
            try {
                canvas.save()
                // Before Android S an AnimatedImageDrawable is scaled through the canvas instead
                // of being resized by bounds; with an intrinsic size of 100x50 and a draw size of
                // 200x100, the canvas is scaled by 2 on each axis.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                    drawable is AnimatedImageDrawable
                ) {
                    canvas.scale(
                        size.width / intrinsicSize.width,
                        size.height / intrinsicSize.height
                    )
                } else {
                    // Float sizes are rounded to whole pixels, so 99.6 becomes 100.
                    drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
                }
                drawable.draw(canvas.nativeCanvas)
            } finally {
                // Restoring in finally keeps the save and any scale from leaking into later
                // drawing, even if draw throws.
                canvas.restore()
            }
        }
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps 0..1 onto 0..255; for example 0.5 gives 127.5, which rounds to 128. Returning true
        // tells Compose that the painter applied the alpha itself.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        // A null filter clears any filter set earlier.
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection) =
        drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            }
        )

    override fun onRemembered() {
        drawable.callback = callback
        drawable.setVisible(true, true)
        // Only start the drawable animation when we are remembered.
        if (drawable is Animatable) drawable.start()
    }

    override fun onForgotten() {
        // Stop animation when the painter is forgotten.
        if (drawable is Animatable) drawable.stop()
        drawable.setVisible(false, false)
        // Detaching the callback stops later invalidations from reaching this painter.
        drawable.callback = null
    }

    override fun onAbandoned() {
        // An abandoned painter never had onRemembered called, and it gets the same teardown as a
        // forgotten one.
        onForgotten()
    }

    class DrawableCallback(private val painter: DrawablePainter) : Drawable.Callback {
        override fun invalidateDrawable(drawable: Drawable) {
            // Update alphaState to invalidate any DrawScope that is reading it.
            // This will cause the scope to rerun when requested
            writeAlphaState(
                painter,
                readAlphaState(
                    painter
                ) + 1
            )

            // invalidate the intrinsic size of the painter when the underlying drawable
            // asks for a layout of itself via `Drawable.Callback`
            writeSizeState(painter, DrawableUtils.intrinsicSize(painter.drawable))
        }

        override fun scheduleDrawable(drawable: Drawable, what: Runnable, time: Long) {
            // Posts the drawable's frame runnable to the main handler at the requested time;
            // unscheduleDrawable removes it again.
            DrawableUtils.mainHandler().postAtTime(what, time)
        }

        override fun unscheduleDrawable(drawable: Drawable, what: Runnable) {
            DrawableUtils.mainHandler().removeCallbacks(what)
        }
    }

    companion object {
        private fun readAlphaState(painter: DrawablePainter) = painter.alphaState.value

        private fun writeAlphaState(
            painter: DrawablePainter,
            alpha: Int
        ) {
            painter.alphaState.value = alpha
        }

        private fun writeSizeState(painter: DrawablePainter, size: Size) {
            painter.sizeState.value = size
        }

        private fun createCallback(painter: DrawablePainter) = DrawableCallback(painter)
    }
}
