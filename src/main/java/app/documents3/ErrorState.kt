package app.documents3

import app.util3.ErrorMessage
import java.util.LinkedList

sealed class ErrorState{
    data class Error(
        val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
        var hasFirstErrorBeenHandled: Boolean = false,
    ) : ErrorState(){
        // Once the first error was handled, only the remaining ones count.
        val hasErrorToShow: Boolean get() = errorMessages.size.run {
            // For example, with two messages and the first handled, one still shows; with one
            // handled, none does.
            if (hasFirstErrorBeenHandled) this > 1 else this > 0
        }
        /**
         * `peek` does not remove the head, and it returns null when the list is empty.
         */
        val firstError: ErrorMessage? get() = errorMessages.peek()
    }
    object Empty: ErrorState()
}
