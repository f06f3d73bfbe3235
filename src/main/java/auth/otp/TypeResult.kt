package auth.otp

import app.error.ErrorItem
import domain.SynRegion

/**
 * Outcome of fetching the selector; Success carries its SynRegion.
 */
sealed class TypeResult {
    data class Error(val error: ErrorItem) : TypeResult()

    data class Success(val type: SynRegion) : TypeResult()
}
