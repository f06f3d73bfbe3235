/*
 * A failure becomes a success holding the mapper's output, and a success passes through unchanged.
 */
package app.result4

internal fun Result.mapError(errorMapper: (ResultError) -> Any): Result.Success {
		return when (this) {
				is Result.Success -> this
				is Result.Failure -> Result.Success(errorMapper(value))
		}
}
