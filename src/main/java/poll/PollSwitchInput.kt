/*
 * Pairs a mutable input value with a nullable maximum and a keyboard type.
 */
package poll

import androidx.compose.ui.text.input.KeyboardType

data class PollSwitchInput(
    var value: Any,
    val maxValue: Any?,
    val keyboardType: KeyboardType
)
