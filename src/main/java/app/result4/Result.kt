/*
 * A Result is either a success holding any non-null value or a failure holding a ResultError, and
 * its accessors read one side; valueOrThrow throws IllegalStateException on a failure.
 */
package app.result4

internal sealed class Result {
		internal val valueOrNull: Any?
				get() = when (this) {
						is Success -> value
						is Failure -> null
				}
		internal val valueOrThrow: Any
				get() = when (this) {
						is Success -> value
						is Failure -> throw IllegalStateException("The Success::value cannot be accessed as the Result is a Failure.")
				}
		internal val errorOrNull: ResultError?
				get() = when (this) {
						is Success -> null
						is Failure -> value
				}

		internal data class Success(val value: Any) : Result()
		internal data class Failure(val value: ResultError) : Result()
}
