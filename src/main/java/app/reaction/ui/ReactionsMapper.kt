package app.reaction.ui

import app.feed.items.FeedItem
import mapping.toFeedItem
import app.reaction.Reaction
import app.reaction.ReactionCounts
import app.store3.SimpleLoadingState
import app.userreaction.state.UserReactionListAction
import app.userreaction.state.UserReactionListState
import app.userreaction.state.UserReactionListViewModel

/**
 * [UserReactionListState] to [ReactionsState] mapper.
 */
internal fun UserReactionListState.createState(store: UserReactionListViewModel): ReactionsState {
    // Order matters: a load error with no counts or target becomes a whole-screen error, while the
    // same error with counts shows tabs.
    return when {
        (reactionCounts == null || target == null) && loadingState is SimpleLoadingState.Error ->
            ReactionsState.TabsError(
                (loadingState as SimpleLoadingState.Error).failure.message ?: ""
            )
        // Counts and target are both needed to show tabs; with only one and no error the screen
        // stays loading.
        reactionCounts != null && target != null -> when {
            loadingState is SimpleLoadingState.Loading -> ReactionsState.TabsData(
                reactionCounts.buildTabs(currentTab, store),
                ReactionsState.UsersState.UsersLoadingState
            )
            // An error with users already loaded falls through to the data branch, so the loaded
            // users stay visible.
            loadingState is SimpleLoadingState.Error && users.isEmpty() -> ReactionsState.TabsData(
                reactionCounts.buildTabs(currentTab, store),
                ReactionsState.UsersState.UsersError(
                    (loadingState as SimpleLoadingState.Error).failure.message ?: ""
                )
            )
            else -> {
                val tabs = reactionCounts.buildTabs(currentTab, store)
                val feedItems = users.map { userReaction -> userReaction.user.toFeedItem() }
                ReactionsState.TabsData(tabs, ReactionsState.UsersState.UsersData(
                    users = feedItems,
                    onUserSelected = { uiUserSimple ->
                        store.dispatch(UserReactionListAction.SelectUser(uiUserSimple.id))
                    },
                    loadMoreSkeleton = if (hasMore) FeedItem.Skeleton() else null
                ))
            }
        }
        else -> ReactionsState.LoadingState
    }
}

private fun ReactionCounts.buildTabs(
    currentTab: Reaction?,
    store: UserReactionListViewModel
): List<ReactionsState.TabItem> {
    val tabs = buildList<ReactionsState.TabItem> {
        add(ReactionsState.TabItem.AllTabItem(
            total,
            currentTab == null,
            onSelected = { store.dispatch(UserReactionListAction.SelectTab(null)) }
        ))

        // Reactions with a zero or negative count get no tab; the All tab is always first and
        // always shown.
        details.filter { it.count > 0 }.forEach { item ->
            add(ReactionsState.TabItem.EmojiTabItem(
                item.type,
                item.count,
                currentTab == item.type,
                onSelected = { store.dispatch(UserReactionListAction.SelectTab(item.type)) }
            ))
        }
    }
    return tabs
}
