/*
 * Pairs a width and height Dimension; ORIGINAL sets both to Dimension.Original.
 */
package app.imagesize

data class Size(val width: Dimension, val height: Dimension) {
    companion object {
        @JvmField
        val ORIGINAL = Size(width = Dimension.Original, height = Dimension.Original)
    }
}
