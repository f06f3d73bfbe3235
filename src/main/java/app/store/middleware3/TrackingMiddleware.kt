/*
 * Forwards each action and then derives at most one analytics event from the action and the
 * current navigation query, which is sent to onScreen. A select action gives a sub-level event for
 * a community or mobile navigation query. A content action gives a link or page event, depending
 * on its request type and on the query. Other actions, a null query or another request type
 * produce no event.
 */
package app.store.middleware3

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.navigation7.ContentRequest.ContentRequestEmpty
import app.navigation7.ContentRequest.ContentRequestOpen
import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation6.Action
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationTarget
import app.navigation6.UiAction
import app.store3.ApiFields
import app.tracking.ContentRequestMapper

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // Forwarding first means the query read below already reflects whatever next did with this
        // action, so a selection is tracked against the resulting target.
        next(action)
        val state = store.currentState as NavigationNodeListState
        // Each matching branch assigns this at most once; unmatched branches leave it null, and
        // then nothing is sent.
        var te: AnalyticsEvent2? = null
        when (action) {
            is UiAction.SelectAction -> {
                when (val node = state.query) {
                    is NavigationTarget.CommunityNavigation -> {
                        // The entry id comes from the query's root node, not from the action.
                        te = AnalyticsEvent2.CommunityDetailsNavigationSubLevel(
                            communityId = node.communityId,
                            entryId = node.nodeIdentifier.rootNodeId,
                        )
                    }

                    is NavigationTarget.MobileNavigation -> {
                        te = AnalyticsEvent2.DocumentsSubLevel
                    }

                    // With no query, a selection is not tracked.
                    null -> {

                    }
                }
            }

            is UiAction.ContentAction -> {
                // node here is the action's request, while nodeLocal below is the navigation
                // query.
                val node = action.request
                when (val nodeLocal = state.query) {
                    is NavigationTarget.CommunityNavigation -> {

                        when (node) {
                            is ContentRequestEmpty -> {
                                // The link event records the request's url, and its entry type
                                // comes from the mapper.
                                te = AnalyticsEvent2.CommunityDetailsNavigationSubLevelEntryLink(
                                    communityId = nodeLocal.communityId,
                                    entryType = ContentRequestMapper.entryTypeOf(node),
                                    entryUrl = node.url,
                                )
                            }

                            is ContentRequestOpen -> {
                                // The page event records the request's pageId rather than its url.
                                te = AnalyticsEvent2.CommunityDetailsNavigationSubLevelEntryPage(
                                    communityId = nodeLocal.communityId,
                                    entryType = ContentRequestMapper.entryTypeOf(node),
                                    entryId = node.pageId
                                )
                            }

                            else -> {
                            }
                        }
                    }

                    is NavigationTarget.MobileNavigation -> {
                        when (node) {
                            is ContentRequestEmpty -> {
                                // The link event records the node's id, unlike the community branch
                                // which uses url.
                                te = AnalyticsEvent2.DocumentsSubLevelOpenLink(
                                    nodeId = node.id
                                )
                            }

                            is ContentRequestOpen -> {
                                // Unlike the community branch, the node type comes from typeOf
                                // instead of entryTypeOf.
                                te = AnalyticsEvent2.DocumentsSubLevelOpenPage(
                                    nodeId = node.id,
                                    nodeType = ContentRequestMapper.typeOf(node)
                                )
                            }

                            else -> {
                            }
                        }
                    }

                    // A content action with no query is not tracked.
                    null -> {
                    }
                }
            }

            else -> {

            }

        }
        // Only an event set by one of the branches above reaches the listener.
        te?.let {
            trackingManager.onScreen(it)
        }

    }
}
