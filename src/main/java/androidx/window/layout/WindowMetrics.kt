/*
 * Wraps a Bounds value as window metrics: a Rect can be passed in and is read back through bounds,
 * computed by toRect on each read, while equality and hashing use the wrapped Bounds alone.
 */
package androidx.window.layout

import android.graphics.Rect
import v8.Bounds

class WindowMetrics(private val _bounds: Bounds) {

    constructor(bounds: Rect) : this(Bounds(bounds))

    val bounds: Rect get() = _bounds.toRect()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as WindowMetrics
        return _bounds == other._bounds
    }

    override fun hashCode(): Int = _bounds.hashCode()

    override fun toString(): String = "WindowMetrics { bounds: $bounds }"
}
