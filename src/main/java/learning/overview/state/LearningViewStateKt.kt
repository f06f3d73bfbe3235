/*
 * Builds the list screen's ViewState from the store's current state. It first picks a top bar
 * (search field, titled bar or none), then chooses Finished, Error, Loading or Data from the level
 * and the refresh load state. Top-bar and retry callbacks are references to private Store
 * extensions, each dispatching one SearchAction, so UI events flow back into the same store that
 * produced the state. List items become UI models whose click resolves a URL through NameResolver
 * and either dispatches OnClicked with it or reports a mandatory-field error.
 */
package learning.overview.state

import course.toUiModel
import app.feed.items.FeedItem
import app.media3.NameResolver
import logging.Logger
import app.zalberen.ZalbeRen
import app.error2.ErrorMonitorHolder
import app.error2.mandatoryFieldError
import learning.objects.LearningObjectSection
import app.di3.ResourceIds
import app.learning.search.LearningAction
import app.learning.search.LearningListEvent
import app.learning.search.RalleTecListState
import app.learning.search.NavigationState
import app.learning.search.SearchAction
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopBarAction

internal fun toViewState(
  store: Store<RalleTecListState, LearningAction>,
  state: RalleTecListState,
  learningWebLinkUrlBuilder: NameResolver,
): ViewState {
  // Search mode takes precedence over the title flag; when neither is set the screen gets no top
  // bar at all.
  val uiTopNavigation =
    when {

      // In search mode Up dispatches EndSearch, submitting dispatches RequestSearch, clearing
      // dispatches RequestClear and each edit dispatches OnTextChanged; a null searchText shows an
      // empty field.
      state.displaySearch ->
        TopAppBarState.Search(
          topNavigationIcon = NavigationIcon.Up(iconAction = store::dispatchPrimaryAction),
          focusWhenCreated = true,
          onSearch = store::dispatchRetry,
          onClear = store::dispatchDismiss,
          textToDisplay = state.searchText.orEmpty(),
          onTextChanged = store::dispatchTextEntry,
          searchPlaceholderText = ResourceOrString.ofResource(ResourceIds.searchPlaceholder),
        )

      state.navShouldShowTitle -> {
        // A null section still yields a regular bar, just without a title.
        val topAppBarTitle = when (state.ralleTecSection) {
          LearningObjectSection.MANDATORY -> ResourceOrString.ofResource(ResourceIds.mandatoryLearningTitle)
          LearningObjectSection.CURRENT -> ResourceOrString.ofResource(ResourceIds.currentLearningTitle)
          null -> null
        }
        // Here Up dispatches OnBackPressed and the single search icon dispatches StartSearch.
        TopAppBarState.Regular(
          topNavigationIcon = NavigationIcon.Up(iconAction = store::dispatchSecondaryAction),
          topAppBarTitle = topAppBarTitle,
          menuItems = listOf(
            TopBarAction.ToolbarIconAction.Search(iconAction = store::dispatchLoadMore),
          ),
        )
      }

      else -> null
    }

  // Finished ignores the load state; for a list level the refresh load state alone decides between
  // error, loading and data.
  return when (val level = state.level) {
    is LearningListEvent.Finished -> ViewState.Finished(
      uiTopNavigation = uiTopNavigation,
    )

    is LearningListEvent.RalleTecList ->
      when (val loadingState = state.refreshLoadState) {
        is SimpleLoadingState.Error ->
          ViewState.Error(
            uiTopNavigation = uiTopNavigation,
            actionCallback = store::dispatchRefresh,
          )

        SimpleLoadingState.Loading ->
          ViewState.Loading(
            uiTopNavigation = uiTopNavigation,
          )

        SimpleLoadingState.Idle ->
          when {
            // Idle is not enough on its own: while ownerState is still null the screen keeps
            // showing the loading skeletons.
            state.ownerState != null ->
              ViewState.Data(
                uiTopNavigation = uiTopNavigation,
                ralleTec = when (state.displaySearch) {
                  // While searching, the filtered list is shown, otherwise the full list; both go
                  // through the same mapping, so item clicks behave the same way.
                  true ->
                    mapRalleTec(
                      store = store,
                      items = state.filteredRalleTec,
                      learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
                    )
                  false ->
                    mapRalleTec(
                      store = store,
                      items = state.ralleTec,
                      learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
                    )
                },
                isRefreshing = false,
                screenState = when (val navigationState = state.navigationState) {
                  // A pending OpenLearningObject is passed on with its URL so the screen can open
                  // it.
                  NavigationState.Idle -> TrainingLinkState.Idle
                  is NavigationState.OpenLearningObject -> TrainingLinkState.OpenTraining(navigationState.learningObjectUrl)
                },
                canLoadMore = state.hasMore,
                loadMoreUiSkeletons = if (state.loadMoreState == SimpleLoadingState.Loading) {
                  // Two placeholder previews are added only while a load-more request is loading;
                  // any other loadMoreState, for example Idle, gives an empty list.
                  listOf(
                    FeedItem.LearningPreview,
                    FeedItem.LearningPreview,
                  )
                } else {
                  emptyList()
                },
              )

            else ->
              ViewState.Loading(
                uiTopNavigation = uiTopNavigation,
              )
          }
      }
  }
}

/**
 * Each helper wraps one SearchAction so it can be handed to the top bar or error button as a
 * no-argument or text function reference.
 */
private fun Store<RalleTecListState, LearningAction>.dispatchPrimaryAction() = dispatch(action = SearchAction.EndSearch)

private fun Store<RalleTecListState, LearningAction>.dispatchRetry() = dispatch(action = SearchAction.RequestSearch)

private fun Store<RalleTecListState, LearningAction>.dispatchDismiss() = dispatch(action = SearchAction.RequestClear)

private fun Store<RalleTecListState, LearningAction>.dispatchTextEntry(text: String) = dispatch(action = SearchAction.OnTextChanged(text))

private fun Store<RalleTecListState, LearningAction>.dispatchSecondaryAction() = dispatch(action = SearchAction.OnBackPressed)

private fun Store<RalleTecListState, LearningAction>.dispatchLoadMore() = dispatch(action = SearchAction.StartSearch)

private fun Store<RalleTecListState, LearningAction>.dispatchRefresh() = dispatch(action = SearchAction.RequestReload)

internal fun mapRalleTec(
  store: Store<RalleTecListState, LearningAction>,
  items: List<ZalbeRen>,
  learningWebLinkUrlBuilder: NameResolver,
): List<Any> {
  // Each item gets a click lambda that captures the store and resolver; no URL is resolved until
  // the item is clicked.
  return items.map { learningObject ->
    learningObject.toUiModel { learningObject.openLearningObjectUrl(learningWebLinkUrlBuilder, store) }
  }
}

private fun ZalbeRen.openLearningObjectUrl(
  learningWebLinkUrlBuilder: NameResolver,
  store: Store<RalleTecListState, LearningAction>,
) {
  // A null result from the resolver is the only case that leads to the error path below.
  val url = learningWebLinkUrlBuilder.resolveName(this.id.value)
  if (url != null) {
    store.dispatch(action = SearchAction.OnClicked(url))
  } else {
    // No URL could be built: report the error to the monitor, then log it
    val errorMonitor = ErrorMonitorHolder.monitor
    // The error records the item's id and ViewState's class name, so the report points at the item
    // whose URL could not be built.
    mandatoryFieldError(
      objectId = this.id.value,
      className = ViewState::class.simpleName,
      parameterName = "learning objects list - learning object item - url",
    ).also { error ->
      errorMonitor?.setListener(error)
      Logger.log(error.toString())
    }
  }
}
