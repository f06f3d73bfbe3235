/*
 * Untyped result: Success holds any value, even null, and Failure holds an ErrorMessage.
 */
package app.result3

import app.util3.ErrorMessage

sealed class Result {
    data class Success(
      val value: Any?,
    ): Result()

    data class Failure(
      val error: ErrorMessage,
    ): Result()
}
