/*
 * Turns a link click in a comment into a WebLinkAction that carries the resolved destination, the
 * raw URL and the comment id, and lets all other actions through.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.WebLinkAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.store3.Store
import app.store3.UiState

class LinkResolveMiddleware(
    private val linkResolver: LinkResolver,
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>,
    ) {
        if (action is CommentAction.OnLinkClicked) {
            val url = action.url
            val commentId = action.commentId

            // The click itself is not passed on. The new action is sent with store.dispatch rather
            // than next, so it starts a fresh dispatch instead of continuing from here.
            store.dispatch(
                WebLinkAction(
                    calviNorWebLink = linkResolver.resolve(url),
                    url = url,
                    commentId = commentId,
                ),
            )
        } else {
            next.invoke(action)
        }
    }
}
