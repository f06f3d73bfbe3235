package buttonblock

import app.text.ResourceOrString
import ui.button.UiButton

/**
 * A block that offers one choice: its title, a line that tells what it does and the button that
 * takes it (the invite flow's choice between inviting and giving access draws two of them).
 */
data class ButtonBlockState(
    val title: ResourceOrString,
    val description: ResourceOrString,
    val button: UiButton,
)
