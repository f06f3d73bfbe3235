/*
 * Outcome of applying a community filter: loading, failed with an error message, or completed.
 */
package app.community

import app.util3.ErrorMessage

sealed class CommunityFilterResult {
    object Loading : CommunityFilterResult()
    data class Error(val error: ErrorMessage) : CommunityFilterResult()
    object Completed : CommunityFilterResult()
}
