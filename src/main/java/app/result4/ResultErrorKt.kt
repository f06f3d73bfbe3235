/*
 * Reads an error's underlying Throwable, which is null for GenericError.
 */
package app.result4

internal val ResultError.cause: Throwable?
		get() = when (this) {
				is ResultError.GenericError -> null
				is ResultError.NetworkError -> cause
				is ResultError.ThrowableError -> cause
		}
