/*
 * Outcome of a resize: success with height and width, or an error.
 */
package app.community2

sealed class ResizeResult {
    data class Success(val height: Int, val width: Int) : ResizeResult()
    data class Error(private val error: String?) : ResizeResult()
}
