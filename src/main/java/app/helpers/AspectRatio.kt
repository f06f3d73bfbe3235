package app.helpers

/**
 * A width to height ratio, such as a video's 16:9.
 */
data class AspectRatio(val width: Int, val height: Int)
