package adaptive.card

/**
 * The associated inputs of an Execute or Submit action, as the card gives them: Auto or None.
 */
enum class AssociatedInputs {
    Auto,
    None
}
