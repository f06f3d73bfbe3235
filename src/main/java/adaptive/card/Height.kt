package adaptive.card

/**
 * The height of an element: automatic, or a number of pixels (a "120px" value of the card).
 */
sealed class Height {
    object Auto : Height()

    data class Pixels(val value: Int) : Height()
}
