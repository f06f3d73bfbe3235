/*
 * Copies the clicked debug text to the clipboard, labelled copiedDebugInfo, when a copy click
 * arrives.
 */
package app.store.middleware

import app.debug.CopyDebugInfoAction
import app.debug.DebugInfoAction
import app.debug.ScreenAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.clipboard.ClipboardUseCase

/**
 * Copies debug information data when the copy action is received
 */
internal class CopyDebugInfoMiddleware(
    private val useCase: ClipboardUseCase,
) : Middleware<DebugInfoAction> {

    override fun invoke(
        action: DebugInfoAction,
        store: ApiFields<DebugInfoAction, *>,
        next: Next<Action>,
    ) {
        when (action) {
            is ScreenAction.OnCopyClicked -> {
                useCase.copy(action.value, "copiedDebugInfo")
                // The click action itself is not passed on: the chain receives CopyDebugInfoAction
                // instead, after the copy call returns, while all other actions pass through
                // unchanged.
                next(CopyDebugInfoAction.INSTANCE)
            }

            else -> next(action)
        }
    }
}
