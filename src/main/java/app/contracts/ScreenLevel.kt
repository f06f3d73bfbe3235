/*
 * Screen lifecycle: idle, or finished with the fromUp flag and an optional result or error.
 */
package app.contracts

import app.feed2.CompletionResult
import app.util3.ErrorMessage

sealed class ScreenLevel {
    object Idle : ScreenLevel()
    data class Finished(
        val fromUp: Boolean,
        val result: CompletionResult? = null,
        val errorMessage: ErrorMessage? = null
    ) : ScreenLevel()
}
