/*
 * Keeps the current input type in a mutable state holder; the provider value reads its raw
 * integer, and setInputType replaces it with one wrapped from a raw integer.
 */
package app.input

import app.core.fn.Next
import app.state.mutableStateOf

/** A state holder that represents the [InputType]. */
class InputTypeState(
    inputType: InputType,
    private val owner: Next,
) : InputTypeProvider {

    private val inputType = mutableStateOf(inputType)

    override val value get() = inputType.value.value

    fun setInputType(inputType: Int) {
        this.inputType.value = InputType(inputType)
    }
}
