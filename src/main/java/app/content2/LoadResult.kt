/*
 * Outcome of a remote content-state update: success, or an ErrorMessage.
 */
package app.content2

import app.util3.ErrorMessage

sealed class LoadResult {
	data object Success: LoadResult()
	data class Error(
		val error: ErrorMessage
	): LoadResult()
}
