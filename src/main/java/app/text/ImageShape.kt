package app.text

/**
 * Square takes an ImageSize; Aspect takes a plain width-to-height ratio.
 */
sealed class ImageShape {

    data class Square(
        val size: ImageSize
    ) : ImageShape()

    data class Aspect(
        val ratio: Float
    ) : ImageShape()
}
