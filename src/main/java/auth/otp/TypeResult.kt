package auth.otp

import app.error.ErrorItem
import synselector.SynType

/**
 * Outcome of fetching the selector; Success carries its SynType.
 */
sealed class TypeResult {
    data class Error(val error: ErrorItem) : TypeResult()

    data class Success(val type: SynType) : TypeResult()
}
