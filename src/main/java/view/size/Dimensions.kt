package view.size

import androidx.annotation.Px

/** Create a [Dimension.Px] value with [px] number of pixels. */
public fun Dimension(@Px px: Int): Dimension.Px = Dimension.Px(px)
