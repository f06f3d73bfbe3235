package adaptive.card

/**
 * The weight of a text block's text; Default keeps the size's own typography.
 */
enum class TextWeight {
    Default,
    Lighter,
    Bolder
}
