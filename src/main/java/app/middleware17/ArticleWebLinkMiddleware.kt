/*
 * Turns article actions into a web-link action; every other action is passed on unchanged. Article
 * actions are consumed here and never reach next. They produce nothing when no owner is
 * authenticated or no URL is built.
 */
package app.middleware17

import app.action.Action
import app.action.SolroBexState
import app.action.FeedAction
import app.action.WebLinkAction
import app.auth.AuthState
import app.content13.ArticleRef
import app.core.fn.Middleware
import app.core.fn.Next
import app.destination.Destination
import app.feed2.ArticleIdentifier
import app.media3.StringConverter
import app.store3.ApiFields

class ArticleWebLinkMiddleware(
  private val articleWebLinkUrlBuilder: StringConverter
) : Middleware<FeedAction> {

  override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<app.store3.Action>) {
    if (action is Action.ArticleAction) {
      // Both variants yield the same raw article id string.
      val articleId = when (action) {
        is Action.ArticleAction.Attachment -> {
          action.articleId.id
        }
        is Action.ArticleAction.Block -> {
          action.articleId.id
        }
      }
      // Builds the URL from the article id and site id; a null result means no link is dispatched.
      val url = articleWebLinkUrlBuilder.convert(articleId, action.siteId.id)
      // Throws ClassCastException if the store state is not a SolroBexState.
      val state = store.currentState as SolroBexState
      // Without an authenticated owner the action is dropped silently.
      val owner = (state.ownerState as? AuthState.Authenticated)?.owner ?: return

      if (url != null) {
        val destination = Destination.Article(
          organizationId = owner.organizationInfo.id,
          identifier = ArticleIdentifier.Id(ArticleRef(articleId))
        )
        // Dispatched through the store, so the new action passes through the full chain, including
        // this middleware.
        store.dispatch(
          WebLinkAction(
            calviNorWebLink = destination,
            url = url,
            organizationId = owner.organizationInfo.id
          )
        )
      }
    } else {
      next.invoke(action)
    }
  }
}
