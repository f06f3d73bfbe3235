/*
 * Pairs a background image url with one of four fill modes.
 */
package adaptive.card

data class ACBackgroundImage(
    val url: String,
    val fillMode: FillMode
) {
    enum class FillMode {
        Cover,
        RepeatHorizontally,
        RepeatVertically,
        Repeat
    }
}
