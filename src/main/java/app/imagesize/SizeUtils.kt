package app.imagesize

/**
 * Both ints become pixel dimensions, e.g. sizeOf(100, 50) is 100px by 50px.
 */
fun sizeOf(width: Int, height: Int) = Size(width.px, height.px)

/** Return true if both dimensions are [Dimension.Original]. */
val Size.isOriginal: Boolean
    get() = this == Size.ORIGINAL
