/*
 * Turns one feed state and a store into screen models: an error snackbar, optional refresh and
 * contribute buttons, a header, an ordering and the overall screen state. Each element's callback
 * dispatches a fixed event or ApplyPendingBlockList to the store, so user input goes back as
 * actions and nothing here changes the state. createContent joins the pieces and picks Loaded,
 * Loading, Error or Empty, and toContentState wraps that result in navigation. Each call reads
 * only the state passed in, so the functions can run again for every new state.
 */
package app.branerio

import app.store3.ApiFields
import app.buttons.ContributeButton
import app.buttons.RefreshButton
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.message.toErrorMessage
import app.store3.SimpleLoadingState
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState.Regular
import app.ui.error.UiGeneric
import ui.button.UiButton
import app.util3.ErrorMessage
import app.action.FeedAction
import feed.FeedEvent
import feed.FeedLevel
import feed.NavigationState
import feed.ApplyPendingBlockList
import feed.ValdeNorState
import valdenor.ValdeNorNavigation
import valdenor.ValdeNorState as ScreenState
import ui.snackbar.UiSnackbar

// The refresh error wins over the load-more error, which wins over the general error.
internal fun createBanner(store: ApiFields<FeedAction, *>, valdeNorState: ValdeNorState): UiSnackbar? {
		// The branches are checked in order, so when refresh and load-more are both errors only
		// the refresh one is shown; with no error anywhere the result is null.
		val uiSnackbar = when {
				valdeNorState.refreshLoadState is SimpleLoadingState.Error -> {
						val resultError = valdeNorState.refreshLoadState.errorMessage
						val errorMessage = resultError.toErrorMessage()
						// The snackbar action hands back the raw error, not the converted message,
						// inside RefreshErrorHandled.
						UiSnackbar(errorMessage, { store.dispatchFollow(resultError) })
				}
				valdeNorState.loadMoreState is SimpleLoadingState.Error -> {
						val resultError = valdeNorState.loadMoreState.errorMessage
						val errorMessage = resultError.toErrorMessage()
						UiSnackbar(errorMessage, { store.dispatchUnfollow(resultError) })
				}
				else -> {
						// A null general error falls through let to a null snackbar.
						valdeNorState.error?.let { resultError ->
								val errorMessage = resultError.toErrorMessage()
								UiSnackbar(errorMessage, { store.dispatchDismiss(resultError) })
						}
				}
		}
		return uiSnackbar
}

private fun ApiFields<FeedAction, *>.dispatchFollow(error: ErrorMessage) = dispatch(FeedEvent.RefreshErrorHandled(error))

/**
 * The load-more snackbar's action dispatches LoadMoreErrorHandled carrying the same error.
 */
private fun ApiFields<FeedAction, *>.dispatchUnfollow(error: ErrorMessage) = dispatch(FeedEvent.LoadMoreErrorHandled(error))

private fun ApiFields<FeedAction, *>.dispatchDismiss(error: ErrorMessage) = dispatch(FeedEvent.ErrorHandled(error))

/**
 * The button exists only while a pending block list is set, and pressing it dispatches
 * ApplyPendingBlockList.
 */
internal fun createRefreshButton(store: ApiFields<FeedAction, *>, valdeNorState: ValdeNorState): RefreshButton? =
		if (valdeNorState.pendingBlockList != null) {
				val text = ResourceOrString.ofResource(ResourceIds.refresh_button_label)
				val image = ImageContent.ResourceIcon(DrawableIds.ic_refresh)
				RefreshButton(text, image) { store.dispatchRefresh() }
		} else {
				null
		}

private fun ApiFields<FeedAction, *>.dispatchRefresh() = dispatch(ApplyPendingBlockList)

/**
 * The button is built only when canContribute is true, and its third argument is a fixed string.
 */
internal fun createContributeButton(store: ApiFields<FeedAction, *>, valdeNorState: ValdeNorState): ContributeButton? = if (valdeNorState.canContribute) {
		val image = ImageContent.ResourceIcon(DrawableIds.contributeIcon)
		ContributeButton(image, { store.dispatchContribute() }, "ContributeFromValdeNor")
} else {
		null
}

/**
 * Pressing the contribute button dispatches FeedEvent.Retry.
 */
private fun ApiFields<FeedAction, *>.dispatchContribute() = dispatch(FeedEvent.Retry)

/**
 * The when has no else, so it must cover every NavigationState and a new value will not compile
 * until it gets a branch here.
 */
internal fun toFeedOrdering(valdeNorState: ValdeNorState): FeedOrdering = when (valdeNorState.navigationState) {
		NavigationState.Root -> FeedOrdering.Chronological
		NavigationState.Detail -> FeedOrdering.Ranked
}

/**
 * A finished level closes the screen; only a started level builds the full content.
 */
internal fun toContentState(store: ApiFields<FeedAction, *>, valdeNorState: ValdeNorState) = when (val level = valdeNorState.valdeNorLevel) {
		is FeedLevel.Finished -> ValdeNorNavigation.Close
		is FeedLevel.Started -> ValdeNorNavigation.Show(createContent(store, valdeNorState))
}

internal fun createContent(store: ApiFields<FeedAction, *>, valdeNorState: ValdeNorState): ScreenState {
		// The header, contribute button and ordering are built once and reused by every screen
		// state below.
		val header = store.createHeader(valdeNorState)
		val contributeButton = createContributeButton(store, valdeNorState)
		val ordering = toFeedOrdering(valdeNorState)
		val refreshLoadState = valdeNorState.refreshLoadState
		return when {
				// A non-empty block list always yields Loaded, whatever the refresh state; only
				// Loading sets isRefreshing, so Error and Idle both show as not refreshing.
				valdeNorState.blockList.isNotEmpty() -> {
						val isRefreshing = when (refreshLoadState) {
								is SimpleLoadingState.Loading -> true
								is SimpleLoadingState.Idle,
								is SimpleLoadingState.Error,
								-> false
						}
						val banner = createBanner(store, valdeNorState)
						val refreshButton = createRefreshButton(store, valdeNorState)
						// The slots differ from the local names: the contribute button goes into
						// banner, the error snackbar into snackbar and the refresh button into
						// contentBanner.
						ScreenState.Loaded(
								topAppBarState = header,
								banner = contributeButton,
								ordering = ordering,
								isRefreshing = isRefreshing,
								snackbar = banner,
								contentBanner = refreshButton,
						)
				}
				else -> {
						// With an empty block list the refresh state decides. For example, Idle
						// with isEmpty false gives Loading, and Error gives the full error view,
						// whose retry dispatches FeedEvent.Pause.
						when (refreshLoadState) {
								is SimpleLoadingState.Loading -> ScreenState.Loading(header, contributeButton, ordering)
								is SimpleLoadingState.Error -> ScreenState.Error(header, contributeButton, ordering, errorView { store.dispatchLoadMore() })
								is SimpleLoadingState.Idle -> when (valdeNorState.isEmpty) {
										// With no refresh activity, a feed not known to be empty
										// is still loading; an empty one shows the empty view.
										false -> {
												ScreenState.Loading(header, contributeButton, ordering)
										}
										true -> ScreenState.Empty(header, contributeButton, ordering, emptyView)
								}
						}
				}
		}
}

private fun ApiFields<FeedAction, *>.createHeader(valdeNorState: ValdeNorState): Regular {
		// The title uses the state's screenTitle text when it is set and falls back to the
		// personal_feed_title resource.
		val topAppBarTitle = valdeNorState.screenTitle?.let { text -> ResourceOrString.ofText(text) }
				?: ResourceOrString.ofResource(ResourceIds.personal_feed_title)
		// The Up icon dispatches FeedEvent.Close.
		val topNavigationIcon = NavigationIcon.Up { dispatchHeaderAction() }
		return Regular(topNavigationIcon = topNavigationIcon, topAppBarTitle = topAppBarTitle)
}

private fun ApiFields<FeedAction, *>.dispatchHeaderAction() = dispatch(FeedEvent.Close)

private fun ApiFields<FeedAction, *>.dispatchLoadMore() = dispatch(FeedEvent.Pause)

/** The full-screen error of the feed; its button runs [retry]. */
private fun errorView(retry: () -> Unit) = UiGeneric(
		title = ResourceOrString.ofResource(ResourceIds.errorTitle),
		subtitle = ResourceOrString.ofResource(ResourceIds.genericErrorMessage),
		button = UiButton(title = ResourceOrString.ofResource(ResourceIds.retryActionLabel), actionCallback = retry),
)

/** What an empty personal feed shows. */
private val emptyView = UiGeneric(title = ResourceOrString.ofResource(ResourceIds.list_feed_empty_title))
