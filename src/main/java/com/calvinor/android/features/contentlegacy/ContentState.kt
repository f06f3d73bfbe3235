/*
 * A reducer tracks three independent loading flags (content, comments, widgets) and a queue of
 * error messages. Each state's map casts the action to BaseQuery and passes it to applyAction,
 * which returns the next state. Initial and Idle accept only the three loading actions and move to
 * Loading. Loading sets and clears flags, falls back to Idle once no flag remains, and moves to
 * Error on a network error. Error collects messages that callers take one at a time through
 * consumeFirstError and BlocksUserAdapter, then returns to Loading or Idle.
 */
package com.calvinor.android.features.contentlegacy

import app.util3.ErrorMessage
import app.feed2.FormActionBase
import app.feed2.FormStateBase
import java.util.LinkedList

sealed class ContentState : FormStateBase() {

    /**
     * Fallback for actions a state does not handle; each subclass's else branch ends here and
     * throws.
     */
    open fun applyAction(action: BaseQuery): ContentState {
        throw IllegalArgumentException(
            "This value of parameter action is not handled= " +
                "$action in state ${this::class.java.simpleName}"
        )
    }

    object Initial : ContentState() {
        override fun map(action: FormActionBase): FormStateBase {
            return applyAction(action as BaseQuery)
        }

        override fun applyAction(action: BaseQuery): ContentState {
            return when (action) {
                // A new Loading sets only the flag matching the action, e.g. CommentsLoading gives
                // Loading(false, true, false).
                BaseQuery.ContentLoading -> Loading(isLoadingContent = true)
                BaseQuery.CommentsLoading -> Loading(isLoadingComments = true)
                BaseQuery.WidgetsLoading -> Loading(isLoadingWidgets = true)
                else -> super.applyAction(action)
            }
        }
    }

    object Idle : ContentState() {
        override fun map(action: FormActionBase): FormStateBase {
            return applyAction(action as BaseQuery)
        }

        override fun applyAction(action: BaseQuery): ContentState {
            return when (action) {
                BaseQuery.ContentLoading -> Loading(isLoadingContent = true)
                BaseQuery.CommentsLoading -> Loading(isLoadingComments = true)
                BaseQuery.WidgetsLoading -> Loading(isLoadingWidgets = true)
                else -> super.applyAction(action)
            }
        }
    }

    data class Loading(
        val isLoadingContent: Boolean = false,
        val isLoadingComments: Boolean = false,
        val isLoadingWidgets: Boolean = false
    ) : ContentState() {

        override fun map(action: FormActionBase): FormStateBase {
            return applyAction(action as BaseQuery)
        }

        /**
         * Each clearing action turns off one flag, or returns Idle if the other two were already
         * off. For example, ErrorsCleared on Loading(content=true) gives Idle, but on
         * Loading(content=true, widgets=true) gives Loading(widgets=true).
         */
        override fun applyAction(action: BaseQuery): ContentState = when (action) {
            BaseQuery.ContentLoading -> copy(isLoadingContent = true)
            is BaseQuery.NetworkContentError -> Error(
                errorMessages = LinkedList<ErrorMessage>().apply {
                    add(ErrorMessage.create(action.errorMessage))
                },
                isLoadingComments = isLoadingComments,
                isLoadingWidgets = isLoadingWidgets
            )
            // ErrorsReset clears the comments flag; Idle is chosen when neither content nor
            // widgets is loading.
            BaseQuery.ErrorsReset -> {
                if (isLoadingContent || isLoadingWidgets) {
                    copy(isLoadingComments = false)
                } else {
                    Idle
                }
            }
            is BaseQuery.NetworkCommentsError -> Error(
                errorMessages = LinkedList<ErrorMessage>().apply {
                    // Like the content error branch, but here the comments flag is dropped and the
                    // content and widgets flags carry over.
                    add(ErrorMessage.create(action.errorMessage))
                },
                isLoadingContent = isLoadingContent,
                isLoadingWidgets = isLoadingWidgets
            )
            BaseQuery.CommentsLoading -> copy(isLoadingComments = true)
            BaseQuery.WidgetsLoading -> copy(isLoadingWidgets = true)
            // LoadingFinished clears the widgets flag; Idle is chosen when neither content nor
            // comments is loading.
            BaseQuery.LoadingFinished -> {
                if (isLoadingContent || isLoadingComments) {
                    copy(isLoadingWidgets = false)
                } else {
                    Idle
                }
            }
            // ErrorsCleared clears the content flag; Idle is chosen when neither comments nor
            // widgets is loading.
            BaseQuery.ErrorsCleared -> {
                if (isLoadingComments || isLoadingWidgets) {
                    copy(isLoadingContent = false)
                } else {
                    Idle
                }
            }
            else -> super.applyAction(action)
        }
    }

    /**
     * Pending errors are kept in arrival order, with the head being the current one.
     * _hasFirstErrorBeenHandled records whether consumeFirstError has already returned that head.
     * As a constructor property it survives copy unless overridden, and it takes part in equals
     * and hashCode.
     */
    data class Error(
        val errorMessages: LinkedList<ErrorMessage> = LinkedList(),
        private var _hasFirstErrorBeenHandled: Boolean = false,
        val isLoadingContent: Boolean = false,
        val isLoadingComments: Boolean = false,
        val isLoadingWidgets: Boolean = false
    ) : ContentState() {

        /**
         * Computed once from the flags at construction; each copy recomputes it.
         */
        val isAnyLoading = isLoadingContent || isLoadingComments || isLoadingWidgets

        /**
         * Returns the head at most once: the first call marks it handled, and later calls return
         * null until BlocksUserAdapter removes it. LinkedList.first throws NoSuchElementException
         * on an empty list.
         */
        fun consumeFirstError(): ErrorMessage? {
            return if (_hasFirstErrorBeenHandled) {
                null
            } else {
                _hasFirstErrorBeenHandled = true
                errorMessages.first
            }
        }

        /**
         * A handled head no longer counts, so [a, b] with the head handled gives true, while [a]
         * handled gives false.
         */
        fun hasUnhandledErrors(): Boolean {
            val errorMessageSize = errorMessages.size
            return if (_hasFirstErrorBeenHandled) {
                errorMessageSize > 1
            } else {
                errorMessageSize > 0
            }
        }

        override fun map(action: FormActionBase): FormStateBase {
            return applyAction(action as BaseQuery)
        }

        /**
         * Every BaseQuery case is handled, so nothing reaches the throwing fallback. Flag actions
         * only update flags, and the state stays Error until the queue drains.
         */
        override fun applyAction(action: BaseQuery): ContentState = when (action) {
            BaseQuery.ContentLoading -> copy(isLoadingContent = true)
            is BaseQuery.NetworkContentError -> {
                copy(
                    errorMessages = LinkedList(errorMessages).apply {
                        add(ErrorMessage.create(action.errorMessage))
                    },
                    isLoadingContent = false
                )
            }
            is BaseQuery.NetworkCommentsError -> {
                copy(
                    errorMessages = LinkedList(errorMessages).apply {
                        add(ErrorMessage.create(action.errorMessage))
                    },
                    isLoadingComments = false
                )
            }
            BaseQuery.CommentsLoading -> copy(isLoadingComments = true)
            BaseQuery.WidgetsLoading -> copy(isLoadingWidgets = true)
            BaseQuery.ErrorsReset -> copy(isLoadingComments = false)
            BaseQuery.ErrorsCleared -> copy(isLoadingContent = false)
            BaseQuery.LoadingFinished -> copy(isLoadingWidgets = false)
            BaseQuery.BlocksUserAdapter -> {
                // Drop the current error and move on to the next one, or leave the error state
                when {
                    // Drops the head and resets the handled flag so consumeFirstError yields the
                    // next message, e.g. [a, b] with a handled becomes [b] unhandled.
                    hasUnhandledErrors() -> copy(
                        errorMessages = LinkedList(errorMessages).apply {
                            removeFirst()
                        },
                        _hasFirstErrorBeenHandled = false
                    )
                    // Once the queue is drained, the same flags return as Loading if any is still
                    // on.
                    isAnyLoading -> Loading(isLoadingContent, isLoadingComments, isLoadingWidgets)
                    else -> Idle
                }
            }
        }
    }
}
