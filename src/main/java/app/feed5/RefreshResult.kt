/*
 * Result of a refresh: Empty, Cancelled, or a wrapped ErrorItem.
 */
package app.feed5

import app.error.ErrorItem

sealed class RefreshResult {
    object Empty : RefreshResult()

    data class Error(val error: ErrorItem) : RefreshResult()

    object Cancelled : RefreshResult()
}
