package app.branerio

import app.store3.ApiFields
import app.buttons.ContributeButton
import app.buttons.RefreshButton
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.message.ErrorMessageMapper
import app.branerio.ArticleId.Initial
import app.branerio.ArticleId.Loading
import app.branerio.ArticleId.NoResults
import app.branerio.ArticleId.OnData
import app.branerio.ContentState.Refresh
import app.branerio.ContentState.Start
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState.Regular
import app.util3.ErrorMessage
import app.action.FeedAction
import feed.FeedEvent
import feed.FeedLevel
import feed.NavigationState
import feed.ValdeNorState
import ui.snackbar.UiSnackbar

// The refresh error wins over the load-more error, which wins over the general error.
internal fun createBanner(store: ApiFields<Action, *>, valdeNorState: ValdeNorState): UiSnackbar? {
		// At most one snackbar is built; each branch's action dispatches the handled event
		// matching the error it shows, so dismissing it clears only that error.
		val uiSnackbar = when {
				valdeNorState.refreshLoadState is SimpleLoadingState.Error -> {
						val resultError = valdeNorState.refreshLoadState.error
						val errorMessage = ErrorMessageMapper.toErrorMessage(resultError)
						UiSnackbar(errorMessage, { store.dispatchFollow(resultError) })
				}
				valdeNorState.loadMoreState is SimpleLoadingState.Error -> {
						val resultError = valdeNorState.loadMoreState.error
						val errorMessage = ErrorMessageMapper.toErrorMessage(resultError)
						UiSnackbar(errorMessage, { store.dispatchUnfollow(resultError) })
				}
				else -> {
						// Yields null when there is no general error, so no banner is shown.
						valdeNorState.error?.let { resultError ->
								val errorMessage = ErrorMessageMapper.toErrorMessage(resultError)
								UiSnackbar(errorMessage, { store.dispatchDismiss(resultError) })
						}
				}
		}
		return uiSnackbar
}

private fun Store.dispatchFollow(error: ErrorMessage) = dispatch(FeedEvent.RefreshErrorHandled(error))

private fun Store.dispatchUnfollow(error: ErrorMessage) = dispatch(FeedEvent.LoadMoreErrorHandled(error))

private fun Store.dispatchDismiss(error: ErrorMessage) = dispatch(FeedEvent.ErrorHandled(error))

internal fun createRefreshButton(store: ApiFields<Action, *>, valdeNorState: ValdeNorState): RefreshButton? =
		if (valdeNorState.pendingBlockList != null) {
				val text = ResourceOrString.factory.fromResId(ResourceIds.refresh_button_label)
				val image = ImageContent.ResourceIcon(DrawableIds.ic_refresh)
				RefreshButton(text, image) { store.dispatchRefresh() }
		} else {
				null
		}

private fun Store.dispatchRefresh() = dispatch(FeedAction)

internal fun createContributeButton(store: ApiFields<Action, *>, valdeNorState: ValdeNorState): ContributeButton? = if (valdeNorState.canContribute) {
		val image = ImageContent.ResourceIcon(DrawableIds.ic_contribute)
		ContributeButton(image, { store.dispatchContribute() }, "ContributeFromValdeNor")
} else {
		null
}

private fun Store.dispatchContribute() = dispatch(FeedEvent.Retry)

internal fun toFeedOrdering(valdeNorState: ValdeNorState): FeedOrdering = when (valdeNorState.navigationState) {
		NavigationState.Root -> FeedOrdering.Chronological
		NavigationState.Detail -> FeedOrdering.Ranked
}

/**
 * A finished level maps to Start carrying its fromUp flag; only a started level builds the full
 * content.
 */
internal fun toContentState(store: ApiFields<Action, *>, valdeNorState: ValdeNorState) = when (val level = valdeNorState.valdeNorLevel) {
		is FeedLevel.Finished -> Start(level.fromUp)
		is FeedLevel.Started -> Refresh(createContent(store, valdeNorState))
}

internal fun createContent(store: ApiFields<Action, *>, valdeNorState: ValdeNorState): ArticleId {
		val header = store.createHeader(valdeNorState)
		val contributeButton = createContributeButton(store, valdeNorState)
		val ordering = toFeedOrdering(valdeNorState)
		val refreshLoadState = valdeNorState.refreshLoadState
		return when {
				// A non-empty block list always yields NoResults, whatever the refresh state; only
				// Loading sets isRefreshing, so Error and None both show as not refreshing.
				valdeNorState.blockList.isNotEmpty() -> {
						val isRefreshing = when (refreshLoadState) {
								is SimpleLoadingState.Loading -> true
								is SimpleLoadingState.None,
								is SimpleLoadingState.Error,
								-> false
						}
						val banner = createBanner(store, valdeNorState)
						val refreshButton = createRefreshButton(store, valdeNorState)
						NoResults(
								header = header,
								contributeButton = contributeButton,
								sortOrder = ordering,
								isRefreshing = isRefreshing,
								banner = banner,
								refreshButton = refreshButton,
						)
				}
				else -> {
						// With an empty block list the refresh state alone picks the variant; only
						// the Error case carries an action, dispatched on demand.
						when (refreshLoadState) {
								is SimpleLoadingState.Loading -> OnData(header, contributeButton, ordering)
								is SimpleLoadingState.Error -> Loading(header, contributeButton, ordering) { store.dispatchLoadMore() }
								is SimpleLoadingState.None -> when (valdeNorState.initialState) {
										// With no refresh activity, a null initialState gives
										// OnData and any other value gives Initial.
										null -> {
												OnData(header, contributeButton, ordering)
										}
										else -> Initial(header, contributeButton, ordering)
								}
						}
				}
		}
}

private fun Store.createHeader(valdeNorState: ValdeNorState): Regular {
		// A non-null screen title takes precedence; otherwise the default feed title resource is
		// used.
		val topAppBarTitle = valdeNorState.screenTitle?.let { text -> ResourceOrString.factory.fromText(text) }
				?: ResourceOrString.factory.fromResId(ResourceIds.personal_feed_title)
		val topNavigationIcon = NavigationIcon.Up { dispatchHeaderAction() }
		return Regular(topNavigationIcon = topNavigationIcon, topAppBarTitle = topAppBarTitle)
}

private fun Store.dispatchHeaderAction() = dispatch(FeedEvent.LoadMore)

private fun Store.dispatchLoadMore() = dispatch(FeedEvent.Pause)
