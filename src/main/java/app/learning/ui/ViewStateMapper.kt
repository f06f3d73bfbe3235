/*
 * Turns a CybeRexListState snapshot into the ViewState the catalog screen renders, and wires every
 * click and top-bar callback back into the same store as a SearchAction. The top bar is chosen
 * first from the search and category flags. Then the level and the refresh load state choose
 * between Finished, Error, Loading and Data. Categories and learnings are mapped to ResourceItem
 * rows; a learning click resolves its URL first and reports a missing one instead of dispatching.
 */
package app.learning.ui

import app.core.fn.ActionCallback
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
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopBarAction
import learning.catalog.CatalogEvent
import logging.Logger
import ui.resourceitem.ResourceItem

internal fun createViewState(
    store: Store<CybeRexListState, CatalogEvent>,
    state: CybeRexListState,
    learningWebLinkUrlBuilder: NameResolver,
): ViewState {
    // Search wins over category: while displaySearch is true the search bar is shown even if a
    // category is open.
    val uiTopNavigation: TopAppBarState? = when {
        // Up dispatches EndSearch, submit dispatches RequestSearch, clear dispatches RequestClear
        // and each edit dispatches OnTextChanged. A null searchText shows an empty field.
        state.displaySearch -> TopAppBarState.Search(
            topNavigationIcon = NavigationIcon.Up { dispatchBack(store) },
            focusWhenCreated = true,
            onSearch = { dispatchHome(store) },
            onClear = { dispatchRefresh(store) },
            textToDisplay = state.searchText ?: "",
            onTextChanged = { text -> dispatchSearch(store, text) },
            searchPlaceholderText = ResourceOrString.ofResource(ResourceIds.searchPlaceholder),
        )

        state.currentCategory != null -> TopAppBarState.Regular(
            topAppBarTitle = state.currentCategory?.title?.value?.let {
                ResourceOrString.ofText(it)
            } ?: ResourceOrString.ofResource(ResourceIds.defaultCategoryTitle),
            topNavigationIcon = NavigationIcon.Up { dispatchClearSearch(store) },
            menuItems = listOf(TopBarAction.ToolbarIconAction.Search { dispatchOpenSettings(store) }),
        )

        else -> null
    }

    val viewState = when (state.level) {
        is NavigationTarget.CybeRexList -> {
            // A refresh error replaces the list even when categories are already loaded, and its
            // retry dispatches RequestReload.
            when (state.refreshLoadState) {
                is SimpleLoadingState.Error -> ViewState.Error(
                    uiTopNavigation = uiTopNavigation,
                    actionCallback = ActionCallback { dispatchOpenCategories(store) },
                )

                else -> if (!state.hasCategories) {
                    // Nothing is loaded yet, so the skeleton is shown. A refresh still loading
                    // with categories present goes to Data with isRefreshing instead.
                    ViewState.Loading(uiTopNavigation = uiTopNavigation)
                } else {
                    val screenState: ScreenState = when (val navigationState: NavigationState = state.navigationState) {
                        NavigationState.Idle -> ScreenState.Idle
                        is NavigationState.OpenLearningObject ->
                            ScreenState.OpenTraining(url = navigationState.learningObjectUrl)
                    }
                    // Follows the same priority as the top bar: search results, then the open
                    // category's children and learnings, otherwise root categories with an empty
                    // item list.
                    val categories = when {
                        state.displaySearch -> state.filteredLearningCategories
                        state.currentCategory != null -> state.currentCategory.children
                        else -> state.learningCategories
                    }
                    val objects = when {
                        state.displaySearch -> state.filteredRalleTec
                        state.currentCategory != null -> state.currentCategory.learnings
                        else -> emptyList()
                    }
                    // isRootCategories is true when no shown category has a parent; for an empty
                    // list all() returns true, so an empty search result also counts as root.
                    ViewState.Data(
                        uiTopNavigation = uiTopNavigation,
                        learningCategories = categories.mapCategories(store),
                        ralleTec = objects.mapRalleTec(store, learningWebLinkUrlBuilder),
                        isRefreshing = state.refreshLoadState is SimpleLoadingState.Loading,
                        screenState = screenState,
                        isSearching = state.displaySearch,
                        isRootCategories = categories.all { it.parentId == null },
                    )
                }
            }
        }

        is NavigationTarget.Finished -> ViewState.Finished(uiTopNavigation)
    }
    return viewState
}

/**
 * Each helper below sends a single SearchAction to the store and returns nothing.
 */
private fun dispatchBack(store: Store<CybeRexListState, CatalogEvent>) {
    store.dispatch(SearchAction.EndSearch)
}

private fun dispatchHome(store: Store<CybeRexListState, CatalogEvent>) {
    store.dispatch(SearchAction.RequestSearch)
}

private fun dispatchRefresh(store: Store<CybeRexListState, CatalogEvent>) {
    store.dispatch(SearchAction.RequestClear)
}

private fun dispatchSearch(store: Store<CybeRexListState, CatalogEvent>, text: String) {
    store.dispatch(SearchAction.OnTextChanged(text))
}

private fun dispatchClearSearch(store: Store<CybeRexListState, CatalogEvent>) {
    store.dispatch(SearchAction.OnBackPressed)
}

private fun dispatchOpenSettings(store: Store<CybeRexListState, CatalogEvent>) {
    store.dispatch(SearchAction.StartSearch)
}

private fun dispatchOpenCategories(store: Store<CybeRexListState, CatalogEvent>) {
    store.dispatch(SearchAction.RequestReload)
}

/**
 * Keeps list order. The row id is the category id, there is no excerpt, and a thumbnail appears
 * only when the category has an image.
 */
private fun List<ZalbeRenCategory>.mapCategories(store: Store<CybeRexListState, CatalogEvent>): List<ResourceItem> = map { category ->
    ResourceItem.Generic(
        resourceItemId = category.id.value,
        onClick = { dispatchCategoryClick(store, category) },
        title = category.title.value,
        excerpt = null,
        thumbnail = category.image?.let { ImageContent.WebImage(it.url) },
    )
}

private fun dispatchCategoryClick(store: Store<CybeRexListState, CatalogEvent>, category: ZalbeRenCategory) {
    store.dispatch(SearchAction.OnCategoryClicked(category))
}

/**
 * Uses the main category title as the excerpt when present; the web URL is resolved at click time,
 * not while mapping.
 */
private fun List<ZalbeRen>.mapRalleTec(
    store: Store<CybeRexListState, CatalogEvent>,
    learningWebLinkUrlBuilder: NameResolver,
): List<ResourceItem> = map { learningObject ->
    ResourceItem.Generic(
        resourceItemId = learningObject.id.value,
        onClick = { dispatchLearningObjectClick(learningWebLinkUrlBuilder, learningObject, store) },
        title = learningObject.title.value,
        excerpt = learningObject.mainCategoryTitle?.value,
        thumbnail = learningObject.image?.let { ImageContent.WebImage(it.url) },
    )
}

private fun dispatchLearningObjectClick(
    learningWebLinkUrlBuilder: NameResolver,
    learningObject: ZalbeRen,
    store: Store<CybeRexListState, CatalogEvent>,
) {
    val learningWebLinkUrl: String? = learningWebLinkUrlBuilder.resolveName(learningObject.id.value)
    when (learningWebLinkUrl != null) {
        true -> store.dispatch(SearchAction.OnLearningClicked(learningWebLinkUrl))
        else -> {
            // With no URL, nothing is dispatched. The mandatory-field error goes to the monitor's
            // listener, skipped when no monitor is set, and is logged.
            val error = mandatoryFieldError(
                objectId = learningObject.id.value,
                className = ZalbeRen::class.simpleName,
                parameterName = "learning objects list - learning object item - url",
            )
            ErrorMonitorHolder.monitor?.setListener(error)
            Logger.e(error.toString())
        }
    }
}
