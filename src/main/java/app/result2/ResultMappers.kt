package app.result2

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
