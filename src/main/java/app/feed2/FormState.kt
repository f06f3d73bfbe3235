/*
 * Form state machine in which each state's reduce turns a FormAction into the next FormState, and
 * map casts an incoming action to FormAction before reducing it. Idle goes to Loading on start.
 * Loading goes to Error with one message when an error is reported, or back to Idle on stop. Error
 * queues messages and keeps a loading flag, so a dismiss on an empty queue returns to Loading or
 * Idle. Any pairing a state does not handle falls through to the base reduce.
 */
package app.feed2

import app.util3.ErrorMessage
import java.util.LinkedList

sealed class FormState : FormStateBase() {
    object FormStateIdle : FormState() {
        override fun reduce(action: FormAction): FormState {
            return when (action) {
                is FormAction.FormActionStartLoading -> FormStateLoading
                else -> super.reduce(action)
            }
        }
    }

    object FormStateLoading : FormState() {
        override fun reduce(action: FormAction): FormState {
            return when (action) {
                is FormAction.Error -> {
                    val errorMessages = LinkedList<ErrorMessage>()
                    errorMessages.add(ErrorMessage.create(action.errorMessage))
                    Error(errorMessages)
                }
                is FormAction.FormActionStopLoading -> FormStateIdle
                else -> super.reduce(action)
            }
        }
    }

    data class Error(val errorMessages: LinkedList<ErrorMessage> = LinkedList<ErrorMessage>(), private var _hasFirstErrorBeenHandled: Boolean = false, private val isLoading: Boolean = false) : FormState() {

        // Once the first error has been handled it no longer counts as unhandled.
        fun hasUnhandledErrors(): Boolean = errorMessages.size > (if (_hasFirstErrorBeenHandled) 1 else 0)

        override fun reduce(action: FormAction): FormState {
            return when (action) {
                is FormAction.FormActionDismissError -> {
                    // Example: with messages [a, b] and the flag false, the count 2 exceeds 0, so
                    // a is dropped and Error([b]) is returned. A further dismiss leaves Error([]),
                    // and only the next dismiss leaves for Loading or Idle.
                    if (hasUnhandledErrors()) {
                        // Copies the queue so the current state's list is never mutated.
                        val remaining = LinkedList(errorMessages)
                        remaining.removeFirst()
                        copy(errorMessages = remaining, _hasFirstErrorBeenHandled = false)
                    } else {
                        if (isLoading) FormStateLoading else FormStateIdle
                    }
                }
                is FormAction.Error -> {
                    val updated = LinkedList(errorMessages)
                    updated.add(ErrorMessage.create(action.errorMessage))
                    copy(errorMessages = updated, isLoading = false)
                }
                is FormAction.FormActionStartLoading -> copy(isLoading = true)
                is FormAction.FormActionStopLoading -> copy(isLoading = false)
                else -> super.reduce(action)
            }
        }
    }

    /** The store's map: a FormState is driven by FormAction (any other action throws ClassCastException). */
    override fun map(action: FormActionBase): FormStateBase = reduce(action as FormAction)

    /**
     * Fallback reached through super for unhandled actions; it always throws
     * IllegalArgumentException naming the action and the current state.
     */
    open fun reduce(action: FormAction): FormState {
        when(action) {
            else -> throw IllegalArgumentException(
                "This value of parameter action is not handled= $action in state ${javaClass.simpleName}"
            )
        }
    }
}
