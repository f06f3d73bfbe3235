/*
 * Maps the store's user-reaction list state into the screen's ReactionsState: createState chooses
 * between a whole-screen error, a whole-screen loading state, or tabs with a users sub-state, and
 * buildTabs turns reaction counts into tab items whose callbacks dispatch actions to the store.
 */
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
    // Order matters: a load error with no counts or content key becomes a whole-screen error, while the
    // same error with counts shows tabs.
    return when {
        (reactionCounts == null || contentKey == null) && resource is SimpleLoadingState.Error ->
            ReactionsState.TabsError(
                (resource as SimpleLoadingState.Error).errorMessage.text ?: ""
            )
        // Counts and content key are both needed to show tabs; with only one and no error the screen
        // stays loading.
        reactionCounts != null && contentKey != null -> when {
            // When counts are known, a load in progress keeps the tabs but shows the users list as
            // loading, even if some reactions were already loaded.
            resource is SimpleLoadingState.Loading -> ReactionsState.TabsData(
                reactionCounts.buildTabs(selectedTab, store),
                ReactionsState.UsersState.UsersLoadingState
            )
            // An error replaces the list only when nothing was loaded; if users are present, the
            // error falls through to the else branch and the loaded users stay visible.
            resource is SimpleLoadingState.Error && userReactions.isEmpty() -> ReactionsState.TabsData(
                reactionCounts.buildTabs(selectedTab, store),
                ReactionsState.UsersState.UsersError(
                    (resource as SimpleLoadingState.Error).errorMessage.text ?: ""
                )
            )
            else -> {
                val tabs = reactionCounts.buildTabs(selectedTab, store)
                val feedItems = userReactions.map { userReaction -> userReaction.user.toFeedItem() }
                // A skeleton UserListItem is appended only when hasMore is true; otherwise
                // loadMoreSkeleton is null.
                ReactionsState.TabsData(tabs, ReactionsState.UsersState.UsersData(
                    users = feedItems,
                    onUserSelected = { uiUserSimple ->
                        store.dispatch(UserReactionListAction.OpenUser(uiUserSimple.id))
                    },
                    loadMoreSkeleton = if (hasMore) FeedItem.UserListItem() else null
                ))
            }
        }
        else -> ReactionsState.LoadingState
    }
}

/**
 * Always starts with the All tab, which is selected when no reaction is chosen, followed by one
 * tab per reaction type in the order of details.
 */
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

        // Types with a count of zero or less get no tab; for example, details with counts 3 and 0
        // produce All plus one emoji tab.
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
