/*
 * Pure transitions between ShareEffect error states: addError starts or extends a queue of errors,
 * and removeError drops its head so errors surface one at a time, ending in ClearErrors once the
 * queue is empty.
 */
package app.sharing.compose

import app.util3.ErrorMessage
import java.util.LinkedList

fun addError(viewEffect: ShareEffect, error: String, errors: List<ErrorMessage>): ShareEffect {
    val errorMessage = ErrorMessage.FACTORY.create(error)

    // Only an empty errors list lets a new error through; for example, with one pending error the
    // effect comes back unchanged.
    return if (errors.isEmpty()) {
        // The when has to name every ShareEffect subtype, so adding a new subtype stops this from
        // compiling.
        when (viewEffect) {
            is ShareEffect.ClearErrors -> {
                val singleErrorQueue = LinkedList<ErrorMessage>().apply { add(errorMessage) }
                ShareEffect.Error(singleErrorQueue)
            }
            is ShareEffect.SignInToSocialNetwork -> viewEffect
            is ShareEffect.Error -> {
                // The queue is copied before the add, so the Error passed in keeps its own list
                // unchanged.
                val errorQueue = LinkedList(viewEffect.errors).apply { add(errorMessage) }
                ShareEffect.Error(errorQueue)
            }
        }
    } else {
        // errors already pending: the effect stays unchanged
        viewEffect
    }
}

fun removeError(viewEffect: ShareEffect): ShareEffect {
    // Any effect other than a multi-error queue ends in ClearErrors, including a pending sign-in
    // request.
    return when (viewEffect) {
        is ShareEffect.SignInToSocialNetwork -> ShareEffect.ClearErrors
        is ShareEffect.ClearErrors -> ShareEffect.ClearErrors
        is ShareEffect.Error -> {
            // With two errors, poll drops the first and one remains; with one, the queue would be
            // empty, so ClearErrors is returned.
            if (viewEffect.errors.size > 1) {
                val reducedErrorQueue = LinkedList(viewEffect.errors).apply { poll() }

                ShareEffect.Error(reducedErrorQueue)
            } else {
                ShareEffect.ClearErrors
            }
        }
    }
}
