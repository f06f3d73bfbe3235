/*
 * Turns a tap on a search result into an entry action that carries what is needed to open it. The
 * tapped item is looked up by id value in the current networkSearch results. Downstream it
 * forwards a SearchEntry for most item types, a WebEntry with a resolved link for a generic
 * document, or the original action when no item matches or the action is not OnEntryTapped.
 */
package search.middleware

import app.account2.HostProvider
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.locale.resolveUrl
import app.search.Action
import app.search.SearchAction.OnEntryTapped
import app.search.SearchResultEntry.SearchEntry
import app.search.SearchResultEntry.WebEntry
import app.search.SearchState
import app.store3.ApiFields
import search.ResourceItem

/**
 * Nothing here goes through store.dispatch. Each result is passed only to next, and the state is
 * not read again after forwarding.
 */
class LinkResolveMiddleware(
    private val linkResolver: LinkResolver,
    private val hostProvider: HostProvider
) : Middleware<Action> {

    /**
     * For OnEntryTapped, the original action is replaced by SearchItemEntry or WebEntry and is
     * not forwarded. It is passed on unchanged only when no matching item exists.
     */
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) = when (action) {
        is OnEntryTapped -> with(store.currentState as SearchState) {
            // State is read before forwarding, so the lookup uses the results as they stood when
            // the tap arrived. Ids are compared by their value.
            this.networkSearch?.find { item -> item.resourceItemId.value == action.identifier.value }
                ?.let { item ->
                    when (item) {
                        is ResourceItem.Article,
                        is ResourceItem.Community,
                        is ResourceItem.Content,
                        is ResourceItem.Event,
                        is ResourceItem.LearningPath,
                        is ResourceItem.Playlist,
                        is ResourceItem.Post,
                        is ResourceItem.TrainingCourse,
                        is ResourceItem.User,
                        is ResourceItem.Video -> next.invoke(
                            SearchEntry(
                                item
                            )
                        )
                        is ResourceItem.GenericDocument -> {
                            // The document URL is resolved against hostProvider first. That
                            // resolved form is passed to linkResolver and is also kept in the
                            // WebEntry.
                            val url = item.url.resolveUrl(hostProvider)
                            val link = linkResolver.resolve(url)
                            next.invoke(
                                WebEntry(
                                    item,
                                    link,
                                    url
                                )
                            )
                        }
                    }
                }
                ?: next.invoke(action)
        }
        else -> next.invoke(action)
    }
}
