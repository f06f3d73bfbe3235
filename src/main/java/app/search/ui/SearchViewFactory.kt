/*
 * Turns one SearchState snapshot and its Store into the UI objects for the search screen.
 * buildSearchState is the entry point: it branches on the state's level, the owner's
 * authentication, the loading state and networkSearch, then hands off to the build*State methods.
 * Those methods all share buildToolbarState, and the results and loading screens also share
 * buildFilterSection. The object keeps no state of its own, and every user interaction is a lambda
 * that dispatches an Action to the store. The store's next SearchState is then meant to be passed
 * back through buildSearchState to rebuild the screen.
 */
package app.search.ui

import app.auth.AuthState
import app.datetime.DateTimeFormatter
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.helpers.LanguageProvider
import app.message.toErrorMessage
import app.search.Action
import app.search.FacetAction
import app.search.FilterAction
import app.search.FilterEvent
import app.search.SearchAction
import app.search.SearchEffect
import app.search.SearchState
import app.search.SortOrderState
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ComponentType
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopBarAction
import app.ui.error.UiGeneric
import app.ui.filter.UiFilterButton
import app.ui.mapper.toViewModels
import app.ui.selectable.UiSelectableItem
import app.util3.ErrorMessage
import badge.BadgeContent
import search.SearchBucket
import search.SearchFacet
import search.SearchSortOrder
import ui.button.UiButton
import ui.snackbar.UiSnackbar

/**
 * Factory class responsible for building different [SearchUiState] representations
 * based on the current [SearchState]. It combines domain data, state logic, and UI formatting.
 */
object SearchViewFactory {

    /**
     * Builds the state for when search results are available.
     */
    fun buildResultsState(
        languageProvider: LanguageProvider,
        store: Store<SearchState, Action>,
        searchState: SearchState,
        dateTimeFormatter: DateTimeFormatter
    ): SearchEvent2.Search {
        // The toolbar comes from the same helper on every screen, so the search field shows
        // searchState.searchText whichever screen variant is active.
        val topNavigation = buildToolbarState(store, searchState)
        val query = searchState.query.text
        val searchResultCount = searchState.searchResultCount
        val networkSearch = searchState.networkSearch
        // A null networkSearch maps to an empty list rather than failing. buildSearchState only
        // calls this method when networkSearch has at least one entry, but the method is public.
        val profileList = networkSearch?.toViewModels(store, dateTimeFormatter) ?: emptyList()
        val searchLoadingState = searchState.searchLoadingState
        val moreLoadingState = searchState.moreLoadingState
        // Load-more needs both hasMore and at least one result. For example, hasMore true with a
        // null or empty networkSearch gives false.
        val showLoadMore = searchState.hasMore && !networkSearch.isNullOrEmpty()
        // At most one snackbar is built, and a failed main search outranks a failed load-more; see
        // buildHeaderItem.
        val errorMessage = buildHeaderItem(store, searchLoadingState, moreLoadingState)
        // This is null when state.filters is null or empty, so the results screen then shows no
        // filter button.
        val uiFilterButton = buildFilterCountBadge(store, searchState)
        // The bottom sheet is built from the same inputs as in buildFilterResultsState, so the
        // sheet matches between the first-page loading screen and the results screen.
        val filterScreenState = buildFilterSection(
            languageProvider,
            store,
            searchLoadingState,
            searchState.filterLevel,
            searchState.filters,
            searchState.sortOrderState
        )
        // No source button is built: the results screen shows the filter button alone.
        val uiState = SearchUiState.Data(
            uiTopNavigation = topNavigation,
            currentSearch = query,
            searchResultCount = searchResultCount,
            searchList = profileList,
            searchLoadingState = searchLoadingState,
            canLoadMore = showLoadMore,
            moreLoadingState = moreLoadingState,
            errorMessage = errorMessage,
            sourceButton = null,
            filterButton = uiFilterButton,
            bottomSheetFilterScreenState = filterScreenState
        )
        return SearchEvent2.Search(uiState)
    }

    /**
     * Builds the state for when no search results are returned after an active query.
     */
    fun buildNoResultsState(
        store: Store<SearchState, Action>,
        searchState: SearchState
    ): SearchEvent2.Search {
        // The empty-result screen carries just the toolbar, with no filter button or bottom sheet.
        return SearchEvent2.Search(
            SearchUiState.Empty(
                uiTopNavigation = buildToolbarState(store, searchState)
            )
        )
    }

    /**
     * Builds an error snackbar when either the search or the load-more request failed.
     */
    private fun buildHeaderItem(
        store: Store<SearchState, Action>,
        searchLoadingState: SimpleLoadingState,
        moreLoadingState: SimpleLoadingState
    ): UiSnackbar? {
        // The main search state is checked first, and the load-more state only when the main
        // search is not in Error. For example, if both are Error, the snackbar shows the main
        // error, dismissing it dispatches OnErrorHandled with the main error's id, and Retry
        // dispatches RequestRetry.
        return when (searchLoadingState) {
            is SimpleLoadingState.Error -> {
                // Dismissing reports the error id as handled, while Retry asks the store to run
                // the whole search again.
                UiSnackbar(
                    errorMessage = searchLoadingState.errorMessage.toErrorMessage(),
                    dismissCallback = { dispatchHeaderAction(store, searchLoadingState) },
                    action = UiSnackbar.UiSnackbarAction(
                        name = ResourceOrString.ofResource(ResourceIds.RETRY),
                        callback = { dispatchClearAll(store) }
                    )
                )
            }
            else -> when (moreLoadingState) {
                is SimpleLoadingState.Error -> {
                    // This is the load-more variant: dismissing reports the load-more error id,
                    // and Retry dispatches RequestRetryLoadMore instead of RequestRetry.
                    UiSnackbar(
                        errorMessage = moreLoadingState.errorMessage.toErrorMessage(),
                        dismissCallback = { dispatchSecondaryHeaderAction(store, moreLoadingState) },
                        action = UiSnackbar.UiSnackbarAction(
                            name = ResourceOrString.ofResource(ResourceIds.RETRY),
                            callback = { dispatchSecondaryClearAll(store) }
                        )
                    )
                }
                else -> null
            }
        }
    }

    /**
     * The cast holds because this is called from the dismiss lambda built inside the Error branch
     * of buildHeaderItem. Passing any other SimpleLoadingState here would throw
     * ClassCastException.
     */
    private fun dispatchHeaderAction(store: Store<SearchState, Action>, searchLoadingState: SimpleLoadingState) {
        store.dispatch(SearchAction.OnErrorHandled((searchLoadingState as SimpleLoadingState.Error).errorMessage.id))
    }

    /**
     * This dispatches the same RequestRetry action as the full-screen error button in
     * dispatchRetry.
     */
    private fun dispatchClearAll(store: Store<SearchState, Action>) {
        store.dispatch(SearchAction.RequestRetry)
    }

    private fun dispatchSecondaryHeaderAction(store: Store<SearchState, Action>, moreLoadingState: SimpleLoadingState) {
        // As in dispatchHeaderAction, the argument must be a SimpleLoadingState.Error, which
        // buildHeaderItem guarantees by building this lambda inside its load-more Error branch.
        store.dispatch(SearchAction.OnErrorHandled((moreLoadingState as SimpleLoadingState.Error).errorMessage.id))
    }

    private fun dispatchSecondaryClearAll(store: Store<SearchState, Action>) {
        // Unlike dispatchClearAll, this retries only the page that failed to load.
        store.dispatch(SearchAction.RequestRetryLoadMore)
    }

    /**
     * Builds a full-screen error view with a retry button.
     */
    fun buildErrorState(
        store: Store<SearchState, Action>,
        searchState: SearchState,
        errorMessage: ErrorMessage
    ): SearchEvent2.Search {
        // The concrete ErrorMessage is passed alongside the fixed title and subtitle, and the
        // toolbar stays so the query can still be edited or cleared.
        return SearchEvent2.Search(
            SearchUiState.Error(
                uiTopNavigation = buildToolbarState(store, searchState),
                errorState = buildErrorActions(store),
                error = errorMessage
            )
        )
    }

    /**
     * The title, subtitle and button text are fixed resources rather than taken from the error
     * itself; the button dispatches RequestRetry.
     */
    private fun buildErrorActions(store: Store<SearchState, Action>): UiGeneric {
        return UiGeneric(
            title = ResourceOrString.ofResource(ResourceIds.ERROR_TITLE),
            subtitle = ResourceOrString.ofResource(ResourceIds.ERROR_SUBTITLE),
            button = UiButton(
                title = ResourceOrString.ofResource(ResourceIds.RETRY_BUTTON),
                startIcon = ImageContent.ResourceIcon(DrawableIds.ERROR_ICON),
                actionCallback = { dispatchRetry(store) }
            )
        )
    }

    private fun dispatchRetry(store: Store<SearchState, Action>) {
        store.dispatch(SearchAction.RequestRetry)
    }

    /**
     * Handles the complex state logic for building the filter and sort UI,
     * returning either a default state, a loading indicator, or an interactive list.
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    fun buildFilterSection(
        languageProvider: LanguageProvider,
        store: Store<SearchState, Action>,
        searchLoadingState: SimpleLoadingState,
        filterLevel: FilterAction,
        list: List<SearchFacet>?,
        sortOrderState: SortOrderState?
    ): FilterScreenState {
        // This chooses by filterLevel: ClearAllFilters gives the Initial sheet, ResetFilters gives
        // the main filter list or a loading page, and SingleFilter gives the detail page for one
        // facet or for the sort orders.
        return when {
            filterLevel is FilterAction.ClearAllFilters -> FilterScreenState.Initial
            filterLevel is FilterAction.ResetFilters -> {
                // A loading page is shown while the search is in flight, or when there are neither
                // facets nor a sort order. For example, an idle search with null facets but a sort
                // order still builds the main list containing just the sort row.
                if (searchLoadingState is SimpleLoadingState.Loading || (list == null && sortOrderState == null)) {
                    // The Close icon on the loading page dispatches Reset, the same action as
                    // Close on the populated main page.
                    val topAppBar = TopAppBarState.Regular(
                        topAppBarTitle = ResourceOrString.ofResource(ResourceIds.FILTERS),
                        topNavigationIcon = NavigationIcon.Close(
                            iconAction = { dispatchNoneFilter(store) }
                        )
                    )
                    FilterScreenState.Loading(topAppBar = topAppBar)
                } else {
                    // This is null when there are no facets; the comparison with true further down
                    // treats null like false, so the Clear action is then hidden.
                    val isAnyFilterSelected = list?.any { facet -> facet.buckets.any { it.isSelected } }
                    // Each facet becomes one row whose subtitle joins its selected buckets. For
                    // example, selected buckets "Red" with count 4 and "Blue" with count 2 give
                    // "Red (4), Blue (2)", while a facet with nothing selected gets a null
                    // subtitle through takeIf.
                    val filtersList = list?.map { category ->
                        // Selected buckets without a label are left out of the summary
                        val selectedLabels = category.buckets
                            .filter { it.isSelected }
                            .takeIf { it.isNotEmpty() }
                            ?.mapNotNull { bucket ->
                                bucket.label?.resolve(languageProvider)?.let { "$it (${bucket.count})" }
                            }
                            ?.joinToString(", ")
                        // The clear icon appears whenever selectedLabels is non-null, even if
                        // every selected bucket lacked a label and the text is empty. Tapping the
                        // row dispatches FilterItemEvent.Filter and tapping the icon dispatches
                        // OnItemClearSelected, both carrying the facet's operatorName.
                        UiSelectableItem(
                            title = ResourceOrString.ofText(
                                category.localizedOperatorName?.resolve(languageProvider).orEmpty()
                            ),
                            subTitle = selectedLabels?.let { ResourceOrString.ofText(it) },
                            actionDrawable = if (selectedLabels != null) {
                                ComponentType.Image(
                                    image = DrawableIds.CLEAR_ICON,
                                    actionCallback = { dispatchCategorySelect(store, category) }
                                )
                            } else null,
                            actionCallback = { dispatchCategoryRemove(store, category) }
                        )
                    }
                    // This builds one row showing the name of the selected sort order, or nothing
                    // when sortOrderState or its selected order is null. Tapping the row
                    // dispatches FilterItemEvent.SortOrder with that order's operatorName.
                    val sortOrderList = sortOrderState?.selectedSortOrder?.let { selectedSort ->
                        listOf(
                            UiSelectableItem(
                                title = ResourceOrString.ofResource(ResourceIds.SORT_BY),
                                subTitle = selectedSort.name?.resolve(languageProvider)?.let { ResourceOrString.ofText(it) },
                                actionDrawable = null,
                                actionCallback = { dispatchSubcategorySelect(store, selectedSort) }
                            )
                        )
                    }
                    // The Clear action, which dispatches Cancel, is added when at least one bucket
                    // in any facet is selected; otherwise the menu list stays empty.
                    val actionsList: MutableList<TopBarAction> = mutableListOf()
                    if (isAnyFilterSelected == true) {
                        actionsList.add(
                            TopBarAction.TextAction.Clear(
                                textToDisplay = ResourceOrString.ofResource(ResourceIds.CLEAR),
                                textAction = { dispatchCancel(store) }
                            ),
                        )
                    }
                    // The Close icon on the main page dispatches Reset.
                    val topNavAction = NavigationIcon.Close(
                        iconAction = { dispatchAllSelect(store) }
                    )
                    val topAppBar = TopAppBarState.Regular(
                        menuItems = actionsList,
                        topNavigationIcon = topNavAction,
                        topAppBarTitle = ResourceOrString.ofResource(ResourceIds.FILTERS)
                    )
                    // The sort row comes before the facet rows, and this is the only
                    // FilterScreenState.Data here that sets a tag.
                    FilterScreenState.Data(
                        tag = "Main",
                        topAppBar = topAppBar,
                        filterList = sortOrderList.orEmpty() + filtersList.orEmpty()
                    )
                }
            }
            // The detail page depends on the facet kind: radio buttons for Single, checkboxes for
            // Multiple, and the sort order list for ClearFacets.
            filterLevel is FilterAction.SingleFilter -> {
                when (val selectedNode = filterLevel.filter) {
                    is FacetAction.Single -> {
                        // For a single-choice facet, the radio's check callback and the row tap
                        // both dispatch SingleFilter with the bucket's value. The new checked
                        // value is not passed on.
                        val category = selectedNode.facet
                        val newList = category.buckets.map { value ->
                            UiSelectableItem(
                                title = ResourceOrString.ofText(
                                    "${value.label?.resolve(languageProvider).orEmpty()} (${value.count})"
                                ),
                                actionDrawable = ComponentType.RadioButton(
                                    isSelected = value.isSelected,
                                    onCheckChange = { dispatchItemCheck(store, value, it) }
                                ),
                                actionCallback = { dispatchItemSelect(store, value) }
                            )
                        }.toMutableList()
                        // The "All" row is inserted at position 0, above every bucket. Its radio
                        // shows checked only when no bucket is selected, and both its check and
                        // its tap dispatch ClearSelected for the category.
                        newList.add(
                            index = 0,
                            UiSelectableItem(
                                title = ResourceOrString.ofResource(ResourceIds.ALL),
                                actionDrawable = ComponentType.RadioButton(
                                    isSelected = category.buckets.none { it.isSelected },
                                    onCheckChange = { dispatchCategoryCheck(store, category, it) }
                                ),
                                actionCallback = { dispatchCategoryTap(store, category) }
                            )
                        )
                        // The title falls back to an empty string when the facet has no localized
                        // name, and the Up icon dispatches Reset.
                        FilterScreenState.Data(
                            topAppBar = TopAppBarState.Regular(
                                topAppBarTitle = ResourceOrString.ofText(
                                    category.localizedOperatorName?.resolve(languageProvider).orEmpty()
                                ),
                                topNavigationIcon = NavigationIcon.Up(
                                    iconAction = { dispatchClearSelection(store) }
                                )
                            ),
                            filterList = newList.toList()
                        )
                    }
                    is FacetAction.Multiple -> {
                        // For a multi-choice facet, the checkbox callback and the row tap both
                        // dispatch MultipleFilter with the bucket's value, and no "All" row is
                        // added.
                        val category = selectedNode.facet
                        val newList = category.buckets.map { value ->
                            UiSelectableItem(
                                title = ResourceOrString.ofText(
                                    "${value.label?.resolve(languageProvider).orEmpty()} (${value.count})"
                                ),
                                actionDrawable = ComponentType.CheckBox(
                                    isSelected = value.isSelected,
                                    onCheckChange = { dispatchItemToggle(store, value, it) }
                                ),
                                actionCallback = { dispatchItemTap(store, value) }
                            )
                        }.toMutableList()
                        // This page has the same top bar as the single-choice page: the facet name
                        // or an empty string as title, and Up dispatching Reset.
                        FilterScreenState.Data(
                            topAppBar = TopAppBarState.Regular(
                                topAppBarTitle = ResourceOrString.ofText(
                                    category.localizedOperatorName?.resolve(languageProvider).orEmpty()
                                ),
                                topNavigationIcon = NavigationIcon.Up(
                                    iconAction = { dispatchClearSelection(store) }
                                )
                            ),
                            filterList = newList.toList()
                        )
                    }
                    is FacetAction.ClearFacets -> {
                        // This reads the sort state from store.currentState at build time instead
                        // of from the sortOrderState parameter, so it reflects whatever the store
                        // holds when the sheet is built.
                        val sortOrderState = store.currentState.sortOrderState
                        // A radio is checked when its operatorName equals the selected order's;
                        // for example, orders A and B with B selected check only B. A null state
                        // or null sortOrders gives an empty list.
                        val newList = sortOrderState?.sortOrders
                            ?.map { value ->
                                UiSelectableItem(
                                    title = ResourceOrString.ofText(
                                        value.name?.resolve(languageProvider).orEmpty()
                                    ),
                                    actionDrawable = ComponentType.RadioButton(
                                        isSelected = value.operatorName == sortOrderState.selectedSortOrder.operatorName,
                                        onCheckChange = { dispatchSubcategoryCheck(store, value, it) }
                                    ),
                                    actionCallback = { dispatchSubcategoryTap(store, value) }
                                )
                            }.orEmpty()
                        // The sort page's Up icon dispatches Reset, like the facet detail pages.
                        FilterScreenState.Data(
                            topAppBar = TopAppBarState.Regular(
                                topAppBarTitle = ResourceOrString.ofResource(ResourceIds.SORT_BY),
                                topNavigationIcon = NavigationIcon.Up(
                                    iconAction = { dispatchResetAll(store) }
                                )
                            ),
                            filterList = newList
                        )
                    }
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * This is used by the clear icon on a main-list facet row and clears that facet's selections
     * by operatorName.
     */
    private fun dispatchCategorySelect(store: Store<SearchState, Action>, facet: SearchFacet) {
        store.dispatch(FilterEvent.OnItemClearSelected(facet.operatorName))
    }

    /**
     * This is used for a tap on a main-list facet row.
     */
    private fun dispatchCategoryRemove(store: Store<SearchState, Action>, facet: SearchFacet) {
        store.dispatch(FilterEvent.FilterItemEvent.Filter(facet.operatorName))
    }

    /**
     * This is used for a tap on the main-list sort row and carries the selected order's
     * operatorName.
     */
    private fun dispatchSubcategorySelect(store: Store<SearchState, Action>, sortOrder: SearchSortOrder) {
        store.dispatch(FilterEvent.FilterItemEvent.SortOrder(sortOrder.operatorName))
    }

    /**
     * This dispatches Reset from the Close icon on the populated main page. dispatchNoneFilter,
     * dispatchClearSelection and dispatchResetAll dispatch the same action from the loading Close
     * and the detail pages' Up.
     */
    private fun dispatchAllSelect(store: Store<SearchState, Action>) {
        store.dispatch(FilterEvent.Reset)
    }

    /**
     * This is used by the Clear top-bar action, which is present only while some bucket is
     * selected.
     */
    private fun dispatchCancel(store: Store<SearchState, Action>) {
        store.dispatch(FilterEvent.Cancel)
    }

    /**
     * This is used by the Close icon on the filter loading page.
     */
    private fun dispatchNoneFilter(store: Store<SearchState, Action>) {
        store.dispatch(FilterEvent.Reset)
    }

    /**
     * newValue is ignored, so checking and unchecking a radio both dispatch the same SingleFilter
     * event for the bucket.
     */
    private fun dispatchItemCheck(store: Store<SearchState, Action>, selectedItem: SearchBucket, newValue: Boolean) {
        store.dispatch(FilterEvent.SortableFilterEvent.SingleFilter(selectedItem.value))
    }

    /**
     * This is used for a row tap and dispatches the same event as dispatchItemCheck.
     */
    private fun dispatchItemSelect(store: Store<SearchState, Action>, selectedItem: SearchBucket) {
        store.dispatch(FilterEvent.SortableFilterEvent.SingleFilter(selectedItem.value))
    }

    /**
     * This is used by the "All" radio's check callback and ignores newValue.
     */
    private fun dispatchCategoryCheck(store: Store<SearchState, Action>, category: SearchFacet, newValue: Boolean) {
        store.dispatch(FilterEvent.OnItemClearSelected(category.operatorName))
    }

    /**
     * This is used by a tap on the "All" row and dispatches the same event as
     * dispatchCategoryCheck.
     */
    private fun dispatchCategoryTap(store: Store<SearchState, Action>, category: SearchFacet) {
        store.dispatch(FilterEvent.OnItemClearSelected(category.operatorName))
    }

    /**
     * This is used by the Up icon on both facet detail pages.
     */
    private fun dispatchClearSelection(store: Store<SearchState, Action>) {
        store.dispatch(FilterEvent.Reset)
    }

    /**
     * newValue is ignored, so the store gets the same MultipleFilter event whether the box is
     * being checked or unchecked.
     */
    private fun dispatchItemToggle(store: Store<SearchState, Action>, selectedItem: SearchBucket, newValue: Boolean) {
        store.dispatch(FilterEvent.SortableFilterEvent.MultipleFilter(selectedItem.value))
    }

    /**
     * This is used for a row tap and dispatches the same event as dispatchItemToggle.
     */
    private fun dispatchItemTap(store: Store<SearchState, Action>, selectedItem: SearchBucket) {
        store.dispatch(FilterEvent.SortableFilterEvent.MultipleFilter(selectedItem.value))
    }

    /**
     * This is used by a sort radio's check callback, which ignores newValue and sends the order's
     * operatorName.
     */
    private fun dispatchSubcategoryCheck(store: Store<SearchState, Action>, value: SearchSortOrder, newValue: Boolean) {
        store.dispatch(FilterEvent.SortableFilterEvent.SortOrder(value.operatorName))
    }

    /**
     * This is used for a tap on a sort row and dispatches the same event as
     * dispatchSubcategoryCheck.
     */
    private fun dispatchSubcategoryTap(store: Store<SearchState, Action>, value: SearchSortOrder) {
        store.dispatch(FilterEvent.SortableFilterEvent.SortOrder(value.operatorName))
    }

    /**
     * This is used by the Up icon on the sort order page.
     */
    private fun dispatchResetAll(store: Store<SearchState, Action>) {
        store.dispatch(FilterEvent.Reset)
    }

    /**
     * Constructs the filter button with a badge showing the count of selected filters.
     */
    fun buildFilterCountBadge(store: Store<SearchState, Action>, state: SearchState): UiFilterButton? {
        val filters = state.filters
        // Whether the button appears depends on state.filters, but the badge count below comes
        // from state.query.facets, so the two may describe different facet lists.
        val shouldDisplay = state.filters?.isNotEmpty() == true
        return if (filters != null && shouldDisplay) {
            // This counts selected buckets across all of the query's facets. For example, two
            // facets with 1 and 2 selected buckets give 3.
            val count = state.query.facets
                .flatMap { it.buckets.filter { bucket -> bucket.isSelected } }
                .size
            // A count of 1 to 9 shows the number itself, 10 or more shows "9+", and 0 shows no
            // badge. For example, 12 gives "9+".
            val badge = if (count > 0) {
                BadgeContent.Text(
                    text = ResourceOrString.ofText(if (count < 10) count.toString() else "9+")
                )
            } else {
                null
            }
            // Tapping the button dispatches OnFilterTapped.
            UiFilterButton(
                title = ResourceOrString.ofResource(ResourceIds.FILTERS),
                startIcon = ImageContent.ResourceIcon(DrawableIds.FILTER_ICON),
                endIcon = ImageContent.ResourceIcon(DrawableIds.CHEVRON_DOWN_ICON),
                badge = badge,
                actionCallback = { dispatchShowFilters(store) }
            )
        } else {
            null
        }
    }

    private fun dispatchShowFilters(store: Store<SearchState, Action>) {
        store.dispatch(SearchAction.OnFilterTapped)
    }

    /**
     * Builds the idle state.
     */
    fun buildHistoryState(
        store: Store<SearchState, Action>,
        searchState: SearchState
    ): SearchEvent2.Search {
        // The idle screen carries just the toolbar; buildSearchState uses it when an idle search
        // has a null networkSearch.
        val uiState = SearchUiState.Idle(
            uiTopNavigation = buildToolbarState(store, searchState)
        )
        return SearchEvent2.Search(uiState)
    }

    /**
     * Builds the loading state together with the filter section.
     */
    fun buildFilterResultsState(
        store: Store<SearchState, Action>,
        languageProvider: LanguageProvider,
        searchState: SearchState
    ): SearchEvent2.Search {
        // This loading screen still carries the filter sheet, built with the same inputs as on the
        // results screen.
        return SearchEvent2.Search(
            SearchUiState.Loading(
                uiTopNavigation = buildToolbarState(store, searchState),
                bottomSheetFilterScreenState = buildFilterSection(
                    languageProvider,
                    store,
                    searchState.searchLoadingState,
                    searchState.filterLevel,
                    searchState.filters,
                    searchState.sortOrderState
                )
            )
        )
    }

    /**
     * Main dispatcher for the SearchView state. It delegates to specific builder methods
     * based on the effect level, the loading state and whether a network search result is present.
     */
    fun buildSearchState(
        store: Store<SearchState, Action>,
        searchState: SearchState,
        dateTimeFormatter: DateTimeFormatter,
        languageProvider: LanguageProvider
    ): SearchEvent2 {
        // An OpenEffect produces an entry action instead of a screen state, a Finished level
        // produces SearchEvent2.Finished, and NoneEffect produces one of the screen states.
        return when (searchState.level) {
            is SearchEffect.NoneEffect -> {
                val networkSearch = searchState.networkSearch
                // Any auth state other than Authenticated, or a null owner, yields the idle screen
                // whatever the loading state is.
                val owner = searchState.ownerState.let { it as? AuthState.Authenticated }?.owner
                val loadingState = searchState.searchLoadingState
                if (owner == null) {
                    return SearchEvent2.Search(
                        SearchUiState.Idle(
                            uiTopNavigation = buildToolbarState(store, searchState)
                        )
                    )
                }
                // Results already present stay on screen while loading or after an error, and
                // buildResultsState adds a snackbar for the error. Without results, a load shows
                // the loading screen and an error shows the full-screen error.
                return when (loadingState) {
                    is SimpleLoadingState.Idle -> {
                        return when {
                            // A null networkSearch means no result set yet and gives the idle
                            // screen, while an empty list gives the no-results screen.
                            networkSearch == null -> buildHistoryState(store, searchState)
                            networkSearch.isEmpty() -> buildNoResultsState(store, searchState)
                            else -> buildResultsState(languageProvider, store, searchState, dateTimeFormatter)
                        }
                    }
                    is SimpleLoadingState.Loading -> {
                        // For example, loading more pages while rows are present keeps the results
                        // screen, and canLoadMore and moreLoadingState come from the state.
                        if (!networkSearch.isNullOrEmpty()) {
                            buildResultsState(languageProvider, store, searchState, dateTimeFormatter)
                        } else {
                            buildFilterResultsState(store, languageProvider, searchState)
                        }
                    }
                    is SimpleLoadingState.Error -> {
                        // Here the error reaches the user as a snackbar on the results screen
                        // rather than replacing the rows.
                        if (!networkSearch.isNullOrEmpty()) {
                            buildResultsState(languageProvider, store, searchState, dateTimeFormatter)
                        } else {
                            buildErrorState(store, searchState, loadingState.errorMessage)
                        }
                    }
                }
            }
            is SearchEffect.OpenEffect -> when (val openEffect = searchState.level as SearchEffect.OpenEffect) {
                is SearchEffect.OpenEffect.SearchEntry -> {
                    // The selected entry is passed through to the caller unchanged.
                    SearchEvent2.EntryAction.SearchEntry(openEffect.entry)
                }
                is SearchEffect.OpenEffect.WebEntry -> {
                    // This is null when the owner is not authenticated or has no organizationInfo,
                    // and is passed on as given.
                    val organizationId = ((searchState.ownerState as? AuthState.Authenticated)
                        ?.owner
                        ?.organizationInfo)
                        ?.id
                    SearchEvent2.EntryAction.WebEntry(
                        entry = openEffect.entry,
                        appWebLink = openEffect.platformWebLink,
                        url = openEffect.url,
                        organizationId = organizationId
                    )
                }
            }
            is SearchEffect.Finished -> SearchEvent2.Finished(
                fromUp = searchState.level.fromUp
            )
        }
    }

    /**
     * Builds the customized search top bar state.
     */
    private fun buildToolbarState(store: Store<SearchState, Action>, searchState: SearchState): TopAppBarState.Search {
        // A null searchText shows as an empty field. Text changes dispatch OnTextChanged, Up
        // dispatches OnBackPressed, onClear dispatches RequestClear through dispatchCameraSearch,
        // and onSearch dispatches RequestSearch through dispatchVoiceSearch.
        return TopAppBarState.Search(
            textToDisplay = searchState.searchText ?: "",
            searchPlaceholderText = ResourceOrString.ofResource(ResourceIds.SEARCH_PLACEHOLDER),
            focusWhenCreated = true,
            onTextChanged = { dispatchTextQuery(store, it) },
            topNavigationIcon = NavigationIcon.Up(
                iconAction = { dispatchBack(store) },
            ),
            onClear = { dispatchCameraSearch(store) },
            onSearch = { dispatchVoiceSearch(store) },
        )
    }

    /**
     * This is used by the toolbar's Up icon on every screen state.
     */
    private fun dispatchBack(store: Store<SearchState, Action>) {
        store.dispatch(SearchAction.OnBackPressed)
    }

    /**
     * This is wired to the toolbar's onSearch.
     */
    private fun dispatchVoiceSearch(store: Store<SearchState, Action>) {
        store.dispatch(SearchAction.RequestSearch)
    }

    /**
     * This is wired to the toolbar's onClear.
     */
    private fun dispatchCameraSearch(store: Store<SearchState, Action>) {
        store.dispatch(SearchAction.RequestClear)
    }

    /**
     * This is called for each text change with the whole current field text.
     */
    private fun dispatchTextQuery(store: Store<SearchState, Action>, queryText: String) {
        store.dispatch(SearchAction.OnTextChanged(queryText))
    }
}
