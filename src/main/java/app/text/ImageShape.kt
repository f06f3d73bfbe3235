package app.text

/**
 * Square takes an ElementSize; Aspect takes a plain width-to-height ratio.
 */
sealed class ImageShape {

    data class Square(
        val size: ElementSize
    ) : ImageShape()

    data class Aspect(
        val ratio: Float
    ) : ImageShape()
}
