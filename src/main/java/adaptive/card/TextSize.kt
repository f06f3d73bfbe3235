package adaptive.card

/**
 * The size of a text block's text, as the text renderer picks its typography.
 */
enum class TextSize {
    Default,
    Small,
    Medium,
    Large,
    ExtraLarge
}
