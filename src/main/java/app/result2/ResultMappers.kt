package app.result2

import app.error.ErrorItem
import app.result.onSuccess
import app.mc.model.ErrorMessage

/**
 * A success with its data transformed; an error passes through unchanged.
 */
inline fun Result.mapSuccess(transform: (Any?) -> Any?): Result = when (this) {
    is Result.Success -> Result.Success(transform(data))
    is Result.Error -> this
}

/**
 * A success's data is handed to [transform], whose result is returned; an error passes through
 * unchanged.
 */
inline fun Result.flatMap(transform: (Any?) -> Result): Result = when (this) {
    is Result.Success -> transform(data)
    is Result.Error -> this
}

/**
 * The error message as a failed result.
 */
fun ErrorMessage.toResult(): Result = Result.Error(this)

/**
 * A success passes through unchanged; an error's data is handed to [transform], whose result is
 * returned.
 */
inline fun Result.flatMapError(transform: (Any?) -> Result): Result = when (this) {
    is Result.Success -> this
    is Result.Error -> transform(data)
}

/**
 * Runs [action] with a success's data; the result is returned unchanged (app.result's onSuccess).
 */
inline fun Result.doOnSuccess(action: (Any?) -> Unit): Result = onSuccess(action)

/**
 * Runs [action] with an error's server error item (as the post sync reports it); the result is
 * returned unchanged.
 */
inline fun Result.doOnFailure(action: (ErrorItem) -> Unit): Result {
    if (this is Result.Error) action(data as ErrorItem)
    return this
}
