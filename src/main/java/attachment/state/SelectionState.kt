/*
 * Sealed base exposing a read-only selection flag, false unless a subclass passes true.
 */
package attachment.state

public sealed class SelectionState(
    private val selected: Boolean = false,
) {
    val isSelected: Boolean
        get() = selected
}
