/*
 * Intercepts a successful post contribution instead of passing it on: if the post list tab is
 * already shown it dispatches a feed refresh, otherwise it dispatches navigation to that tab.
 */
package app.middleware

import app.store3.ApiFields
import app.community.FeedTab
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.FeedIntent
import app.events.NavigateToTabAction
import app.events.SpaceDetailsState
import app.store3.Store

class PostListRedirectMiddleware : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        if (action is FeedIntent.OnContributePostSucceed) {
            if ((store.currentState as SpaceDetailsState).selectedTab == FeedTab.PostList) {
                store.dispatch(FeedIntent.RequestFeedRefresh)
            } else {
                store.dispatch(NavigateToTabAction(FeedTab.PostList))
            }
        } else {
            // Only that one action is swallowed; every other action reaches next unchanged.
            next(action)
        }
    }
}
