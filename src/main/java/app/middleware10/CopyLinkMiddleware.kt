/*
 * Turns a copy-post request into a clipboard write under the label "copiedPostLink"; every other
 * action passes through unchanged.
 */
package app.middleware10

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.PostAction
import app.feed.action.PostLinkCopied
import app.store3.Store
import app.clipboard.ClipboardUseCase

class CopyLinkMiddleware(private val useCase: ClipboardUseCase) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is PostAction.RequestCopyPost -> {
                val link = action.postUrl
                useCase.copy(link, "copiedPostLink")
                // The request itself is not forwarded. Only PostLinkCopied, carrying the same post
                // id, continues down the chain.
                next(PostLinkCopied(postId = action.postId))
            }

            else -> next(action)
        }
    }

}
