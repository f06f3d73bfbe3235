/*
 * Turns navigation-related intents into more specific actions by finding the clicked item in the
 * space held in the current store state. Clicked navigation nodes become web-link, page or block
 * actions. Tab and static navigation clicks become text, value or link actions, depending on
 * whether the id is a selectable tab or an enabled service. File library clicks carry the space
 * id. A handled action is replaced rather than forwarded, and every other action, or any action
 * while no space is loaded, passes through unchanged.
 */
package app.middleware

import app.store3.ApiFields
import app.content13.ContentNode
import app.content13.ContentSource
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.store3.Action
import app.events.ActionWithBlock
import app.events.ActionWithItem
import app.events.ActionWithLink
import app.events.ActionWithPage
import app.events.ActionWithText
import app.events.ActionWithValue
import app.events.FeedIntent
import app.events.NavigateToTabAction
import app.events.SpaceDetailsState
import app.events.WebLinkAction
import app.feed.ui2.ItemText
import app.helpers.ErrorUtils
import app.media3.StringConverter
import app.store3.Store

class LinkResolveMiddleware(
    private val articleWebLinkUrlBuilder: StringConverter,
    private val linkResolver: LinkResolver
) : Middleware<Action> {

    /**
     * The store state must be a SpaceDetailsState, or the cast throws before any routing happens.
     */
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val space = (store.currentState as SpaceDetailsState).space
        if (space != null) {
            when {
                (action is FeedIntent.OnNavigationItemClicked) -> {
                    val navigationItemId = (action as FeedIntent.OnNavigationItemClicked).navigationItemId
                    // Ids are matched by content; when no node matches, the method returns without
                    // calling next, so the original action goes no further.
                    val navigationItem = space.navigation.filterIsInstance<ContentNode>()
                        .firstOrNull { it.id.contentEquals(navigationItemId) } ?: return
                    when (navigationItem) {
                        is ContentNode.Link -> {
                            // The resolver's result and the node's raw URL are carried together in
                            // one web-link action.
                            next(
                                WebLinkAction(
                                    brightdeskWebLink = linkResolver.resolve(navigationItem.url),
                                    url = navigationItem.url
                                )
                            )
                        }

                        is ContentNode.Page -> {
                            // Article pages open as web links built from the page id and the
                            // current site id; if the builder returns null, nothing is dispatched
                            // at all.
                            if (navigationItem.type == ContentNode.PageType.ARTICLE) {
                                val link = articleWebLinkUrlBuilder.convert(
                                    navigationItem.pageId,
                                    (store.currentState as SpaceDetailsState).space?.site?.id?.id
                                )
                                link?.let {
                                    next(WebLinkAction(brightdeskWebLink = linkResolver.resolve(it), url = link))
                                }
                            } else {
                                next(
                                    ActionWithPage(
                                        page = navigationItem
                                    )
                                )
                            }
                        }

                        is ContentNode.Section -> {
                            next(
                                ActionWithBlock(
                                    block = navigationItem
                                )
                            )
                        }
                    }
                }

                (action is NavigateToTabAction) || (action is FeedIntent.OnStaticNavigationItemClicked) -> {
                    // Tab navigation derives its id from the tab through ItemText.key, while a
                    // static click already carries the id.
                    val navigationItemId = if (action is NavigateToTabAction) {
                        ItemText.key((action as NavigateToTabAction).spaceTab)
                    } else if (action is FeedIntent.OnStaticNavigationItemClicked) {
                        (action as FeedIntent.OnStaticNavigationItemClicked).navigationItemId
                    } else null
                    if (navigationItemId != null) {
                        val selectableActionIds = (store.currentState as SpaceDetailsState).selectableTabIds
                        // A null tab list counts as no match, so the id then falls through to the
                        // enabled-services lookup.
                        if (selectableActionIds?.contains(navigationItemId) == true) {
                            next(
                                ActionWithText(
                                    text = navigationItemId
                                )
                            )
                        } else {
                            // The id must equal the text of an enabled service; with no match, or
                            // with a service whose text is null, the action is dropped.
                            val serviceSource =
                                space.enabledServices.filterIsInstance<ContentSource>().firstOrNull { ItemText.getText(it).contentEquals(other = navigationItemId) } ?: return
                            val sourceId = ItemText.getText(serviceSource) ?: return
                            when (serviceSource) {
                                is ContentSource.HomePage -> {
                                    // Home pages dispatch the service text when the space has
                                    // pixel-perfect content, and the home page URL otherwise.
                                    if ((store.currentState as SpaceDetailsState).hasPixelPerfect) next(
                                        ActionWithText(
                                            text = sourceId
                                        )
                                    )
                                    else next(
                                        ActionWithValue(value = serviceSource.url)
                                    )
                                }

                                is ContentSource.Drive -> next(
                                    ActionWithLink(link = serviceSource.driveFolder)
                                )

                                else -> {
                                    // Any other matched service kind is reported as unexpected and
                                    // produces no action.
                                    ErrorUtils.reportUnexpected()
                                }
                            }
                        }
                    }
                }

                (action is FeedIntent.OnFileLibraryClicked) -> {
                    // The file library click is replaced by an item action keyed by the current
                    // space id.
                    next(
                        ActionWithItem(modelId = space.spaceId)
                    )
                }

                else -> next(action)
            }
        } else {
            // With no space loaded, nothing can be looked up, so the action is forwarded as is.
            next(action)
        }
    }

}
