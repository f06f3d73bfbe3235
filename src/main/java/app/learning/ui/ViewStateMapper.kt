package app.learning.ui

import app.core.fn.ActionCallback
import app.course.toUiModel
import app.di3.ResourceIds
import app.error2.ErrorMonitorHolder
import app.error2.mandatoryFieldError
import app.feed.items.FeedItem
import app.learning6.CybeRexListState
import app.learning6.NavigationState
import app.learning6.NavigationTarget
import app.learning6.SearchAction
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory
import app.media3.NameResolver
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopBarAction
import categories.create
import journeys.LearningCatalogJourney
import logging.Logger

/**
 * Pure mapping from store state to a view state; every user interaction becomes an action
 * dispatched to the store.
 */
internal fun createViewState(
    store: Store,
    state: CybeRexListState,
    learningWebLinkUrlBuilder: NameResolver,
): ViewState {
    // Search mode takes precedence over being inside a category; at the root with no search there
    // is no top bar at all.
    val uiTopNavigation: TopAppBarState? = when {
        state.isDisplaySearch -> TopAppBarState.SearchTopAppBar(
            topNavigationIcon = NavigationIcon.Up { dispatchBack(store) },
            requestFocus = true,
            onSearch = { dispatchHome(store) },
            onClear = { dispatchRefresh(store) },
            textToDisplay = state.searchText ?: "",
            onTextChanged = { text -> dispatchSearch(store, text) },
            searchPlaceholderText = ResourceOrString.ofResource(ResourceIds.searchPlaceholder),
        )

        // A missing category or title falls back to the default category title resource.
        state.isInCategory -> TopAppBarState.Regular(
            topAppBarTitle = state.currentCategory?.title?.value?.let {
                ResourceOrString.ofText(it)
            } ?: ResourceOrString.ofResource(id = ResourceIds.defaultCategoryTitle),
            topNavigationIcon = NavigationIcon.Up { dispatchClearSearch(store) },
            menuItems = listOf(TopBarAction.MenuItem.Search { dispatchOpenSettings(store) }),
        )

        else -> null
    }

    // A refresh error wins over cached data: it shows the error screen even if a catalog is
    // already loaded.
    val viewState = when (state.level) {
        is NavigationTarget.CybeRexList -> {
            when (state.refreshLoadState) {
                is SimpleLoadingState.Error -> ViewState.Error(
                    uiTopNavigation = uiTopNavigation,
                    actionCallback = ActionCallback { dispatchOpenCategories(store) },
                )

                else -> if (state.catalog == null || !state.isCatalogLoaded) {
                    ViewState.Loading(uiTopNavigation = uiTopNavigation)
                } else {
                    // The when is exhaustive over NavigationState, so a new state fails to compile
                    // until it is mapped here.
                    val screenState: ScreenState = when (val navigationState: NavigationState = state.navigationState) {
                        NavigationState.Idle -> ScreenState.Idle
                        is NavigationState.OpenLearningObject ->
                            ScreenState.OpenTraining(url = navigationState.learningObjectUrl)
                    }
                    // Search results replace the category tree; inside a category only its
                    // children are listed.
                    val categories = when {
                        state.isDisplaySearch -> state.filteredLearningCategories
                        state.currentCategory != null -> state.currentCategory.children
                        else -> state.learningCategories
                    }
                    // At the root, no learning objects are listed, only categories.
                    val objects = when {
                        state.isDisplaySearch -> state.filteredRalleTec
                        state.currentCategory != null -> state.currentCategory.learnings
                        else -> emptyList()
                    }
                    // While a refresh is loading, the old data stays visible with isRefreshing
                    // set.
                    ViewState.Data(
                        uiTopNavigation = uiTopNavigation,
                        learningCategories = categories.mapCategories(store),
                        ralleTec = objects.mapRalleTec(store, learningWebLinkUrlBuilder),
                        isRefreshing = state.refreshLoadState is SimpleLoadingState.Loading,
                        screenState = screenState,
                        isSearching = state.isDisplaySearch,
                        isRootCategories = categories.all { it.parentId == null },
                    )
                }
            }
        }

        is NavigationTarget.Finished -> ViewState.Finished(uiTopNavigation)
    }
    return viewState
}

private fun dispatchBack(store: Store) {
    store.dispatch(SearchAction.EndSearch)
}

private fun dispatchHome(store: Store) {
    store.dispatch(SearchAction.RequestSearch)
}

private fun dispatchRefresh(store: Store) {
    store.dispatch(SearchAction.RequestClear)
}

private fun dispatchSearch(store: Store, text: String) {
    store.dispatch(SearchAction.OnTextChanged(text))
}

private fun dispatchClearSearch(store: Store) {
    store.dispatch(SearchAction.OnBackPressed)
}

private fun dispatchOpenSettings(store: Store) {
    store.dispatch(SearchAction.StartSearch)
}

private fun dispatchOpenCategories(store: Store) {
    store.dispatch(SearchAction.RequestReload)
}

private fun List<ZalbeRenCategory>.mapCategories(store: Store): List<FeedItem.CategoryItem> = map { category ->
    create(category) { dispatchCategoryClick(store, category) }
}

private fun dispatchCategoryClick(store: Store, category: ZalbeRenCategory) {
    store.dispatch(SearchAction.OnCategoryClicked(category))
}

private fun List<ZalbeRen>.mapRalleTec(
    store: Store,
    learningWebLinkUrlBuilder: NameResolver,
): List<FeedItem.LearningPreview> = map { learningObject ->
    toUiModel(learningObject) { dispatchLearningObjectClick(learningWebLinkUrlBuilder, learningObject, store) }
}

/**
 * Resolves the link only at click time, so a missing entry affects just the item that was tapped.
 */
private fun dispatchLearningObjectClick(
    learningWebLinkUrlBuilder: NameResolver,
    learningObject: ZalbeRen,
    store: Store,
) {
    // Without a resolved url, no action is dispatched: the tap is reported to the error monitor
    // and logged, and nothing else happens.
    val learningWebLinkUrl: String? = learningWebLinkUrlBuilder.resolveName(key = learningObject.learningId.value)
    when (learningWebLinkUrl != null) {
        true -> store.dispatch(SearchAction.OnLearningClicked(learningWebLinkUrl))
        else -> {
            val error = mandatoryFieldError(
                field = learningObject.learningId.value,
                journey = LearningCatalogJourney::class.simpleName,
                fieldName = "learning objects list - learning object item - url",
            )
            // The monitor may be absent; then the error is only logged.
            ErrorMonitorHolder.monitor?.setListener(error)
            Logger.e(error.toString())
        }
    }
}
