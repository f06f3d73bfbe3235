package adaptive.card

/**
 * The width of a column or image: a fixed value, or its natural size; with none the renderers
 * share the row's leftover space.
 */
sealed class Width {
    data class FixedWidth(val value: Float) : Width()

    object WrapContentWidth : Width()
}
