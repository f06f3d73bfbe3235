package app.result4

internal sealed class ResultError {

		abstract val message: String

		data class GenericError(
				override val message: String,
		) : ResultError()

		data class ThrowableError(
				override val message: String,
				val cause: Throwable,
		) : ResultError() {

				// Throwables count as equal when their messages and cause chains match.
				private fun isSameThrowable(first: Throwable?, second: Throwable?): Boolean {
						// Returns true when both are null or both are the same instance; otherwise
						// messages are compared level by level down the cause chains.
						if (first == null && second == null || first === second) {
								return true
						}
						return first?.message == second?.message && isSameThrowable(first?.cause, second?.cause)
				}

				override fun equals(other: Any?): Boolean {
						if (this === other) {
								return true
						}
						// Exact class match is required, so subclasses and other ResultError kinds
						// never compare equal.
						if (other != null && ThrowableError::class.java != other.javaClass) {
								return false
						}
						val otherError = other as? ResultError ?: return false
						return message == otherError.message && isSameThrowable(cause, otherError.cause)
				}

				/**
				 * Hashes the cause message, matching how equality compares causes, so two equal
				 * instances hash the same.
				 */
				override fun hashCode(): Int = message.hashCode() * 31 + (cause.message?.hashCode() ?: 0)
		}

		data class NetworkError(
				override val message: String,
				val serverErrorCode: Int,
				val statusCode: Int = -1,
				val cause: Throwable? = null,
		) : ResultError() {

				// Throwables count as equal when their messages and cause chains match.
				private fun isSameThrowable(first: Throwable?, second: Throwable?): Boolean {
						if (first == null && second == null || first === second) {
								return true
						}
						return first?.message == second?.message && isSameThrowable(first?.cause, second?.cause)
				}

				override fun equals(other: Any?): Boolean {
						if (this === other) {
								return true
						}
						// serverErrorCode and statusCode take no part in equality; only the
						// message and the cause chain are compared.
						if (other != null && NetworkError::class.java != other.javaClass) {
								return false
						}
						val otherError = other as? ResultError ?: return false
						return message == otherError.message && isSameThrowable(cause, otherError.cause)
				}

				/**
				 * A null cause or cause message contributes 0, e.g. message hash h gives h * 31.
				 */
				override fun hashCode(): Int = message.hashCode() * 31 + (cause?.message?.hashCode() ?: 0)

				companion object
		}
}
