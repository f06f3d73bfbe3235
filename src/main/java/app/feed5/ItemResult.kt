/*
 * Result of a single-item operation: Empty, or a wrapped ErrorItem.
 */
package app.feed5

import app.error.ErrorItem

sealed class ItemResult {
    data class Error(val error: ErrorItem) : ItemResult()

    object Empty : ItemResult()
}
