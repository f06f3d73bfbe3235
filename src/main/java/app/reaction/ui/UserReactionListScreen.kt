/*
 * Builds a Compose screen listing who reacted, with a top bar above a body chosen from
 * ReactionsState: a spinner, a centered error message, or a row of tabs over a paged list of
 * users. The entry point collects the view model's tabsViewModel LiveData as state and passes it
 * down with a LoadMore dispatcher and the close callback. Tab selection and user clicks run
 * through callbacks carried inside the state, while paging starts when scrolling nears the list
 * end. The list's footer skeleton also tells the screen whether more pages remain.
 */
package app.reaction.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.asFlow
import app.compose.lazy.OnBottomReached
import app.feed.items.skeleton
import app.di3.DrawableIds
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopNavigation
import app.ui.message.Message
import app.ui.message.UiMessage
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.conditional
import app.userreaction.state.UserReactionListAction
import progress.IndeterminateProgressIndicator
import ui.resourceitem.ResourceItem
import ui.resourceitem.drawResourceItem
import ui.theme.DesignSystemTheme

@Composable
internal fun UserReactionListScreen(
    userReactionListViewModel: ReactionsViewModel,
    closeScreen : () -> Unit,
) {
    // The LiveData is turned into a Flow and collected, so LoadingState shows until the first
    // value arrives.
    val state by userReactionListViewModel.tabsViewModel.asFlow()
        .collectAsState(initial = ReactionsState.LoadingState)
    // Keyed on the view model, so children get the same lambda instance across recompositions
    // until a different view model is passed.
    val onLoadMore = remember(userReactionListViewModel) { {
        userReactionListViewModel.dispatch(UserReactionListAction.LoadMore)
    } }

    // A null value from the LiveData also falls back to LoadingState.
    UserReactionListLayout(
        state = state ?: ReactionsState.LoadingState,
        onLoadMore = onLoadMore,
        closeScreen = closeScreen
    )
}

    /**
     * Stacks the top bar above the state-driven content in one full-size column.
     */
    @Composable
    private fun UserReactionListLayout(
        state: ReactionsState,
        onLoadMore: () -> Unit,
        closeScreen: () -> Unit,
    ) {

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {

            // The up icon calls closeScreen, and the title is the literal text "Reactions".
            TopNavigation(
                uiTopNavigation = TopAppBarState.Regular(
                    topNavigationIcon = NavigationIcon.Up(iconAction = closeScreen),
                    topAppBarTitle = ResourceOrString.ofText("Reactions")
                )
            )

            UserReactionListScreenContent(
                state = state,
                onLoadMore = onLoadMore,
            )
        }
    }


@Composable
private fun UserReactionListScreenContent(
    state: ReactionsState,
    onLoadMore: () -> Unit,
) {
    // A data state shows tabs and the list, an error state shows its message text with the error
    // illustration, and a loading state fills the area with a spinner.
    when (state) {
        is ReactionsState.TabsData -> UserReactionListScreenContentData(
            tabsData = state,
            onLoadMore = onLoadMore
        )

        is ReactionsState.TabsError -> UserReactionListScreenErrorView(
            message = UiMessage(
                text = ResourceOrString.ofText(state.message),
                icon = DrawableIds.error_illustration,
            )
        )

        ReactionsState.LoadingState -> IndeterminateProgressIndicator(
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun UserReactionListScreenContentData(
    tabsData: ReactionsState.TabsData,
    onLoadMore: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each tab gets weight(1F), so the tabs split the row width equally; with three tabs each
        // takes a third.
        Row(
            modifier = Modifier
                .background(color = DesignSystemTheme.Colors.background.normal)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            tabsData.tabs.forEach { tab ->
                Column(
                    modifier = Modifier
                        .weight(1F)
                        // only tabs that are not selected react to clicks
                        .conditional(!tab.isSelected) { clickableWithRipple { tab.onSelected() } }
                        .background(
                            color = if (tab.isSelected) {
                                // The selected tab gets a light customer background and stronger
                                // text colors. The other tabs stay transparent with dark text.
                                DesignSystemTheme.Colors.customer.light
                            } else {
                                Color.Transparent
                            }
                        )
                        .padding(vertical = DesignSystemTheme.dimensions.spacing.regular),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The all tab shows the word "All", while an emoji tab shows the emoji's text.
                    // The tab's count appears as a caption below.
                    val text = when (tab) {
                        is ReactionsState.TabItem.AllTabItem -> "All"
                        is ReactionsState.TabItem.EmojiTabItem -> tab.emoji.text
                    }
                    Text(
                        text = text,
                        color = if (tab.isSelected) DesignSystemTheme.Colors.customer.strong else DesignSystemTheme.Colors.dark.normal,
                        maxLines = 1,
                    )

                    Text(
                        text = tab.count.toString(),
                        color = if (tab.isSelected) DesignSystemTheme.Colors.customer.medium else DesignSystemTheme.Colors.dark.faded,
                        style = DesignSystemTheme.typography.caption,
                    )
                }
            }
        }

        // Only the area under the tabs switches on the users sub-state, so the tabs stay visible
        // while the selected tab's users load or fail.
        when (val usersState = tabsData.listState) {
            is ReactionsState.UsersState.UsersData -> UserReactionListScreenContentDataList(
                usersData = usersState,
                onLoadMore = onLoadMore,
            )
            is ReactionsState.UsersState.UsersError -> UserReactionListScreenErrorView(
                message = UiMessage(
                    text = ResourceOrString.ofText(usersState.message),
                    icon = DrawableIds.error_illustration,
                )
            )

            ReactionsState.UsersState.UsersLoadingState -> IndeterminateProgressIndicator(
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

@Composable
private fun UserReactionListScreenContentDataList(
    usersData: ReactionsState.UsersState.UsersData,
    onLoadMore: () -> Unit,
) {
    // The scroll position is remembered here and shared by the bottom detector and the LazyColumn.
    val state = rememberLazyListState()

    // The footer skeleton doubles as the more-pages flag: while loadMoreSkeleton is non-null
    // further pages exist, so reaching the bottom dispatches LoadMore.
    val hasMorePages by rememberUpdatedState(usersData.loadMoreSkeleton != null)
    // rememberUpdatedState lets the flow, which is created once, read the latest skeleton presence
    // without being rebuilt. onLoadMore is called through OnBottomReached with a buffer of 2,
    // gated by that flow.
    state.OnBottomReached(
        buffer = 2,
        canLoadMoreFlow = remember { snapshotFlow { hasMorePages } },
        loadMore = onLoadMore,
    )

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = state,
    ) {
        populateList(usersData)
    }
}

/**
 * Adds one row per user and then an optional loading footer to the lazy list.
 */
private fun LazyListScope.populateList(
    usersData: ReactionsState.UsersState.UsersData,
) {
    with(usersData) {
        items(users) { user ->
            val itemId = user.id
            val title = user.fullName
            // orEmpty passes an empty string to WebImage when the user has no profile picture URL.
            val thumbnail = ImageContent.WebImage(user.profilePictureUrl.orEmpty())

            // With no onUserSelected callback the row gets a null onClick. Otherwise the click
            // lambda is remembered per usersData and user and is rebuilt when either changes.
            val onClick = if (usersData.onUserSelected != null) remember(usersData, user) {
                { usersData.onUserSelected(user) }
            } else null

            drawResourceItem(
                uiResourceItem = ResourceItem.User(
                    resourceItemId = itemId,
                    onClick = onClick,
                    title = title,
                    excerpt = null,
                    thumbnail = thumbnail
                ),
            )
        }
        // The footer skeleton is added only while loadMoreSkeleton is non-null, the same condition
        // that enables load-more above.
        loadMoreSkeleton?.let { footer -> item { skeleton(footer) } }
    }
}

@Composable
private fun UserReactionListScreenErrorView(
    message: UiMessage,
) {
    // Fills the available area and centers the message, for both screen-level and list-level
    // errors.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Message(
            uiMessage = message,
        )
    }
}
