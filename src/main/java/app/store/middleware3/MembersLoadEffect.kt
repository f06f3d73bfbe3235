/*
 * Keeps one live subscription to the selected community's space in step with navigation. Around
 * each action it reads the community id, site id and root node id from the query before and after
 * handing the action down the chain. If all three are present afterwards and any of them differs,
 * it cancels the previous subscription and starts observing the space by community id. Each
 * emitted space becomes an ObservedCommunityNavigationAction dispatched back into the store. The
 * job field carries the running subscription across calls, so each new load cancels the one
 * before.
 */
package app.store.middleware3

import app.content13.Space
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.feed5.FeedRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation6.Action
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationTarget
import app.navigation6.ObservedCommunityNavigationAction
import app.store3.ApiFields

/**
 * Middleware that watches the navigation of the selected community and dispatches them back into the
 * store.
 */
internal class MembersLoadEffect(
    private val scope: CoroutineScope,
    private val useCase: FeedRepository,
) : Middleware<Action> {
    /**
     * Holds the current observation across invocations so that a later id change can cancel it.
     */
    private var job: Job? = null
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // The cast throws if the store holds any other state type.
        val oldState = store.currentState as NavigationNodeListState
        val oldQuery = oldState.query
        val oldCommunityId = (oldQuery as? NavigationTarget.CommunityNavigation)?.communityId
        val oldSiteId = (oldQuery as? NavigationTarget.CommunityNavigation)?.siteId
        // The root node id is read from any query type, not only from a community navigation.
        val oldRootLayoutId = oldQuery?.nodeIdentifier?.rootNodeId

        // Passing the action on between the two snapshots is what lets the comparison see the
        // action's effect on the state.
        next(action)

        val newState = store.currentState as NavigationNodeListState
        val newQuery = newState.query
        val newCommunityId = (newQuery as? NavigationTarget.CommunityNavigation)?.communityId
        val newSiteId = (newQuery as? NavigationTarget.CommunityNavigation)?.siteId
        val newRootLayoutId = newQuery?.nodeIdentifier?.rootNodeId

        val isCommunityChanged = oldCommunityId != newCommunityId
        val isSiteChanged = oldSiteId != newSiteId
        val isLayoutChanged = oldRootLayoutId != newRootLayoutId

        // Restart observing only when all ids are known and one of them changed.
        val hasIdsNeededForLoading = newCommunityId != null && newSiteId != null && newRootLayoutId != null
        val changedEnoughToStartLoad = isCommunityChanged || isSiteChanged || isLayoutChanged
        // For example, with the same community and site but a new root node id, the observation
        // restarts. If the new site id is null, nothing is launched and the old job keeps running.
        if (hasIdsNeededForLoading && changedEnoughToStartLoad) {
            job?.cancel()
            job = scope.launch {
                useCase
                    .observeSpaceByIdentifier(SpaceLocator.ById(SpaceId(newCommunityId)))
                    .collect(MembersCollector(store = store))
            }
        }
    }

    /**
     * Each emitted value is turned into a store action, so the flow drives the reducer directly.
     */
    private class MembersCollector(private val store: ApiFields<Action, *>) : FlowCollector<Space?> {
        override suspend fun emit(value: Space?) {
            // A null space dispatches a null navigation rather than skipping the action.
            val navigation = value
                ?.navigation
                ?.filterNotNull()
            store.dispatch(ObservedCommunityNavigationAction(communityNavigation = navigation))
        }
    }
}
