package app.buttons

import app.text.ImageContent

/**
 * The personal feed's floating contribute button: its icon, what a tap does, and the tag that
 * tests find it by.
 */
data class ContributeButton(
    val image: ImageContent,
    val onClick: () -> Unit,
    val testTag: String,
)
