/*
 * A state machine for a content translation screen: map casts each action to
 * ContentTranslationAction and passes it to the current state's handleAction, which returns the
 * next state. Unhandled actions fall through to the base handleAction, which throws.
 */
package com.calvinor.android.features.contentlegacy

import app.util3.ErrorMessage
import app.feed2.FormActionBase
import app.feed2.FormStateBase
import app.content.model.ContentUserTranslation
import java.util.LinkedList

sealed class ScreenState : FormStateBase() {

    // Each state handles only its own transitions; any other action is rejected.
    override fun map(action: FormActionBase): FormStateBase = handleAction(action as ContentTranslationAction)

    /**
     * Every subclass's else branch ends here, so the exception message names both the rejected
     * action and the state class.
     */
    open fun handleAction(action: ContentTranslationAction): ScreenState =
        throw IllegalArgumentException("This value of parameter action is not handled= $action in state ${this::class.java.simpleName}")

    data class Data(val contentUserTranslation: ContentUserTranslation?, val isShown: Boolean?) : ScreenState() {
        // Success replaces the translation and shows it. Unavailable and Loading only toggle
        // isShown and keep the current translation.
        override fun handleAction(action: ContentTranslationAction): ScreenState = when (action) {
            is ContentTranslationAction.Success -> Data(action.contentRevision, true)
            is ContentTranslationAction.Idle -> LoadingState
            is ContentTranslationAction.Unavailable -> copy(isShown = true)
            is ContentTranslationAction.Loading -> copy(isShown = false)
            else -> super.handleAction(action)
        }
    }

    data class Error(val errorMessages: LinkedList<ErrorMessage> = LinkedList(), private var _hasFirstErrorBeenHandled: Boolean = false, private val isLoading: Boolean = false) : ScreenState() {
        override fun handleAction(action: ContentTranslationAction): ScreenState = when (action) {
            is ContentTranslationAction.Failure -> LinkedList(errorMessages).apply { add(ErrorMessage.FACTORY.create(action.error)) }.let { errorMessages ->
                copy(errorMessages = errorMessages, isLoading = false)
            }
            is ContentTranslationAction.Idle -> copy(isLoading = true)
            is ContentTranslationAction.Success -> copy(isLoading = false)
            is ContentTranslationAction.Dismiss -> if (isLoading) LoadingState else IdleState
            else -> super.handleAction(action)
        }
    }

    object LoadingState : ScreenState() {
        override fun handleAction(action: ContentTranslationAction): ScreenState = when (action) {
            is ContentTranslationAction.Failure -> LinkedList<ErrorMessage>().apply { add(ErrorMessage.FACTORY.create(action.error)) }.let {
                Error(it)
            }
            is ContentTranslationAction.Success -> Data(action.contentRevision, true)
            else -> super.handleAction(action)
        }
    }

    object IdleState : ScreenState() {
        override fun handleAction(action: ContentTranslationAction): ScreenState = when (action) {
            is ContentTranslationAction.Idle -> LoadingState
            else -> super.handleAction(action)
        }
    }
}
