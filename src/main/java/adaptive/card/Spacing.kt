package adaptive.card

/**
 * A length of the card in pixels, such as a column's border radius ("8px" is Spacing(8)).
 */
data class Spacing(val value: Int)
