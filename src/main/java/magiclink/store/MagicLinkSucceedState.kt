/*
 * Immutable state that holds the entered email, empty by default, and prints it in a bracketed
 * multi-line toString.
 */
package magiclink.store

import app.store3.UiState

data class MagicLinkSucceedState(
    val email: String = "",
) : UiState {
    override fun toString(): String {
        return """
    | MagicLinkSucceedState [
    |  email: $email
    |]
    """.trimMargin()
    }
}
