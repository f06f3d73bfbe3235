/*
 * Outcome of an update call: an error with code, message and info, a conflict case, or success,
 * each object printing a short name.
 */
package net.elrarix

sealed class UpdateResult {
    data class UpdateError(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : UpdateResult()
    data object UpdateConflict : UpdateResult() {
        override fun toString(): String {
            return "Conflict"
        }
    }
    data object UpdateSuccess : UpdateResult() {
        override fun toString(): String {
            return "Success"
        }
    }
}
