package chat.typing

import query.QueryBuilder
import state.MutableState

/**
 * Updates the typing state based on the current [QueryBuilder].
 */
public class TypingStateUpdater(
    private val mutableState: MutableState,
) {
    /**
     * Mirrors the last value pushed to mutableState, so the rules below react to changes instead
     * of resending the same state.
     */
    private var typingActive = false

    private fun setTypingActive(value: Boolean) {
        typingActive = value
        mutableState.setTyping(value)
    }

    /**
     * Updates the state based on the new [QueryBuilder] instance.
     *
     * @param request The new [QueryBuilder] to compare with the last state.
     * @param hasAttachments When set, a cleared input turns typing off.
     */
    public fun update(request: QueryBuilder, hasAttachments: Boolean) {
        when {
            !typingActive && request.hasText() -> {
                setTypingActive(true)
            }
            typingActive && request.isCleared() && hasAttachments -> {
                setTypingActive(false)
            }
            // Reached only when neither earlier branch matched; any unfinished, unfailed request
            // with non-empty length turns typing off, even when typing is already off.
            !request.isCompleted() && !request.isFailed() && request.length() != 0 -> {
                setTypingActive(false)
            }
        }
    }
}
