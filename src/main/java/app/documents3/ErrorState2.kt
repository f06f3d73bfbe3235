/*
 * Tracks whether a screen has errors to show. NoErrors means there are none, while Errors keeps a
 * queue of messages that is read from its head.
 */
package app.documents3

import app.util3.ErrorMessage
import java.util.LinkedList

sealed class ErrorState2 {

    object NoErrors : ErrorState2()

    class Errors(
        val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
        private var hasFirstErrorBeenHandled: Boolean = false
    ) : ErrorState2() {
        /**
         * Once the first message is marked handled it stops counting. With that flag set, one
         * queued message gives false and two give true; without the flag, a single message gives
         * true.
         */
        val hasErrors: Boolean
            get() {
                return if (hasFirstErrorBeenHandled) {
                    errorMessages.size > 1
                } else {
                    errorMessages.size > 0
                }
            }

        /**
         * Peeks at the head of the queue without removing it, and returns null when the queue is
         * empty.
         */
        fun getFirstError(): ErrorMessage? = errorMessages.peek()

        override fun toString(): String {
            return "Error(errorMessages=$errorMessages, hasFirstErrorBeenHandled=$hasFirstErrorBeenHandled)"
        }

        /**
         * Compares the queued messages element by element together with the handled flag, so two
         * separate instances with the same content are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Errors) return false

            if (errorMessages != other.errorMessages) return false
            if (hasFirstErrorBeenHandled != other.hasFirstErrorBeenHandled) return false

            return true
        }

        override fun hashCode(): Int {
            var result = errorMessages.hashCode()
            result = 31 * result + hasFirstErrorBeenHandled.hashCode()
            return result
        }
    }
}
