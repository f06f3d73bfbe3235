/*
 * Intercepts ContentDetailsCommand.OnCloseClicked to copy the current content's resolved link to
 * the clipboard, and passes LinkCopied down the chain in place of that command. Every other action
 * goes on unchanged.
 */
package app.effects

import app.store3.ApiFields
import app.clipboard.ClipboardUseCase
import app.store3.Action
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.LinkCopied
import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.LanguageProvider
import app.store3.Store
import app.store3.UiState

class CopyLinkMiddleware(
    private val languageProvider: LanguageProvider,
    private val clipboardUseCase: ClipboardUseCase
) : Middleware<Action> {
    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        if (
            action is ContentDetailsCommand.OnCloseClicked
        ) {
            // Assumes the store's state is a ContentDetailsState; any other state type makes this
            // cast throw.
            val maybeContent = (store.currentState as ContentDetailsState).content
            if (maybeContent != null) {
                val resolvedLink = maybeContent.contentUrl?.resolve(languageProvider)
                if (resolvedLink != null) {
                    clipboardUseCase.copy(resolvedLink, "copiedContentLink")
                    // Only LinkCopied continues down the chain, never the original close command.
                    return next(LinkCopied)
                }

            }
            // The action is consumed even when there is no link to copy
            return
        }
        next(action)
    }
}
