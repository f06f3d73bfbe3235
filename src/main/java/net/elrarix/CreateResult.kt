/*
 * Outcome of a create call: an error with code, message and info, a not-found case, or success,
 * each object printing a short name.
 */
package net.elrarix

sealed class CreateResult {
    data class CreateError(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : CreateResult()
    data object CreateNotFound: CreateResult() {
        override fun toString(): String {
            return "NotFound"
        }
    }
    data object CreateSuccess: CreateResult() {
        override fun toString(): String {
            return "Success"
        }
    }
}
