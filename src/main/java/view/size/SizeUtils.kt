package view.size

import androidx.annotation.Px

/** Create a [Size] with a width and height in pixels. */
public fun Size(@Px width: Int, @Px height: Int): Size {
    // Each axis goes through Dimension(...), so both are positive pixel sizes.
    return Size(Dimension(width), Dimension(height))
}

/**
 * Size.equals compares the two axes, so any Size built from two Undefined values also counts, not
 * only the shared instance.
 */
internal fun Size.isUndefined() = this == Size.UNDEFINED
