/*
 * Turns the enrollment list state into the UI model the screen renders: a Loading, Data, Empty or
 * Error variant, each with a search header and a navigation state. Data also carries list rows, a
 * filter menu, an error snackbar and an empty or error card. toViewState picks the variant and
 * hands off to one builder per variant. The builders read the passed state and also
 * store.currentState for navigation, journeys and the filter-active flag. Every user interaction
 * is a lambda that dispatches an action to the store, so the models must be rebuilt from each new
 * state.
 */
package app.screen

import app.auth.AuthState
import app.datetime.DateFormatter
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.JourneyAction
import app.enrollment.list.RelevanceOrder
import app.enrollment.list.MenuFilterAction
import app.enrollment.list.ScreenState
import app.enrollment.list.SearchEvent2
import app.enrollment.list.StatusFilter
import app.event.mapper.ItemMapper
import app.helpers.DateTimeFormatProvider
import app.journey.EnrollmentItem
import app.journey.EnrollmentItemQueryFilter
import app.journey.EnrollmentItemSort
import app.journey.JourneyItem
import app.journey.JourneyPreview
import app.locale.nullIfBlank
import app.store3.Action
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ComponentType
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopBarAction
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.ui.selectable.UiSelectableItem
import badge.BadgeContent
import app.resources.ButtonStyle
import enrollment.EnrollmentStatus
import ui.button.UiButton
import ui.snackbar.UiSnackbar
import kotlinx.datetime.Instant

/**
 * Variants are chosen in a fixed order. Without an authenticated owner the screen is Loading,
 * whatever the list holds. Next, any rows, a pending filter that differs from the applied one, a
 * query or an active filter all force the Data variant. So a search or filter that yields zero
 * results still shows the search layout with its empty card, not the plain Empty screen. The
 * initial load state decides only when there are no rows, no filter change and no query.
 */
fun toViewState(
    store: Store<EnrollmentListState, Action>,
    state: EnrollmentListState,
    dateTimeFormatProvider: DateTimeFormatProvider,
): UiEnrollmentState = with(state) {
    val itemList = items
    when {
        (owner as? AuthState.Authenticated)?.owner == null -> createInitialState(store, initialLoadingState)
        // When pendingFilter differs from appliedFilter, Data is kept, since only Data carries the
        // menuFilterState built from pendingFilter.
        itemList.isNullOrEmpty().not() || pendingFilter != appliedFilter || hasQuery() || hasActiveFilter() ->
            buildSearchState(store, this, itemList, dateTimeFormatProvider)

        else ->
            when (initialLoadingState) {
                // This branch is reached only with a null or empty list. Idle with a null list is
                // still rendered as Loading, while Idle with an empty list becomes the Empty
                // variant.
                SimpleLoadingState.Idle ->
                    if (itemList == null) {
                        createInitialState(store, initialLoadingState)
                    } else {
                        buildEmptyState(store, initialLoadingState)
                    }

                is SimpleLoadingState.Loading ->
                    createInitialState(store, initialLoadingState)

                is SimpleLoadingState.Error ->
                    buildErrorViewState(store, initialLoadingState)
            }
    }
}

/**
 * Returns the same plain empty card that the Data variant uses for an empty list; it has no retry
 * button.
 */
fun defaultEmptyState(): UiGeneric = createDefaultState()

/**
 * Rows come from state.items, while canLoadMore and the two error helpers use the items argument,
 * which toViewState passes as the same list. canLoadMore needs both a non-null cursor and at least
 * one row, so a cursor paired with an empty result offers no paging. The header shows
 * pendingFilter, whereas the other variants show appliedFilter. Journeys and their load states for
 * the menu come from store.currentState.
 */
private fun buildSearchState(
    store: Store<EnrollmentListState, Action>,
    state: EnrollmentListState,
    items: List<EnrollmentItem>?,
    dateTimeFormatProvider: DateTimeFormatProvider,
) = UiEnrollmentState.Data(
    navigationState = store.currentState.navigationLevel.toFilterState(),
    searchHeader = createHeaderModel(store, state.pendingFilter),
    items = state.items.orEmpty().map {
        // Each row gets its own tap callback bound to the store, and its date is formatted with
        // the supplied provider.
        toModel(store, it, dateTimeFormatProvider)
    },
    initialLoadingState = state.initialLoadingState,
    canLoadMore = state.cursor != null && !items.isNullOrEmpty(),
    moreLoadingState = state.moreLoadingState,
    errorMessage = createErrorBar(
        store = store,
        items = items,
        loadingState = state.initialLoadingState,
        moreLoadingState = state.moreLoadingState,
    ),
    emptyOrErrorView = createOrderHeader(
        store = store,
        items = items,
        loadingState = state.initialLoadingState,
    ),
    menuFilterState = buildFilterSection(
        store = store,
        screenState = state.menuFilterLevel,
        pendingFilter = state.pendingFilter,
        journeys = store.currentState.journeyListForFilter,
        loadingState = store.currentState.journeyInitialLoadingState,
        moreLoadingState = store.currentState.journeyMoreLoadingState,
    ),
)

/**
 * The menu is built from pendingFilter, so it shows choices that have not been applied yet. Idle
 * maps to MenuFilterState.Idle. Main lists Sort, Status and Journeys, each with its current choice
 * as subtitle. Each TabState is one sub-page of radio buttons or checkboxes. Rows only dispatch
 * actions, and the resulting store state comes back through this function to update the marks.
 */
private fun buildFilterSection(
    store: Store<EnrollmentListState, Action>,
    screenState: ScreenState,
    pendingFilter: EnrollmentItemQueryFilter,
    journeys: List<JourneyPreview>,
    loadingState: SimpleLoadingState,
    moreLoadingState: SimpleLoadingState,
): MenuFilterState {
    // A null journeyIds list counts as no journey selected.
    val selectedJourneys = pendingFilter.journeyIds.orEmpty()
    val factory = ResourceOrString.factory

    // Only the first-page journey load counts as loading. A running or failed page-more load still
    // lists the journeys already held and passes moreLoadingState on as the list's loading state.
    val isJourneyLoading = loadingState is SimpleLoadingState.Loading
    // A null sort leaves the Sort subtitle null and neither sort radio button selected.
    val screenOrderBy = pendingFilter.sort
    // Main closes with RequestCloseMenuFilter(false), while tabs go back with GoBack. The Journeys
    // subtitle joins the titles of selected ids found in journeys, in journeys order. For example,
    // with journeys a Onboarding, b Safety, c Billing and selection [c, a], it reads "Onboarding,
    // Billing". Selected ids absent from the loaded list are left out, and no selection gives
    // empty text.
    return when (screenState) {
        is ScreenState.Idle -> MenuFilterState.Idle
        is ScreenState.Main -> MenuFilterState.Open(
            LoginResult.Failure(
                topAppBar = TopAppBarState.Regular(
                    menuItems = listOf(
                        TopBarAction.TextAction.Clear(
                            textToDisplay = factory.ofResource(ResourceIds.filterClear),
                            textAction = { store.dispatch(MenuFilterAction.ResetMenuFilter) },
                        ),
                    ),
                    topNavigationIcon = NavigationIcon.Close(
                        iconAction = { store.dispatch(SearchEvent2.RequestCloseMenuFilter(false)) },
                    ),
                    topAppBarTitle = factory.ofResource(ResourceIds.filterTitle),
                ),
                items = listOfNotNull(
                    UiSelectableItem(
                        title = factory.ofResource(ResourceIds.filterSortBy),
                        subTitle = screenOrderBy?.let {
                            // ASC is labelled most relevant and DESC least relevant. The SortBy
                            // tab keeps the same pairing when it marks its radios and dispatches
                            // MOST_RELEVANT or LEAST_RELEVANT.
                            when (it) {
                                EnrollmentItemSort.ASC -> factory.ofResource(ResourceIds.sortMostRelevant)
                                EnrollmentItemSort.DESC -> factory.ofResource(ResourceIds.sortLeastRelevant)
                            }
                        },
                        actionCallback = { store.dispatch(MenuFilterAction.SetMenuFilterLevel(ScreenState.TabState.SortBy)) },
                    ),
                    UiSelectableItem(
                        title = factory.ofResource(ResourceIds.filterStatus),
                        subTitle = when (pendingFilter.isDone) {
                            // The nullable isDone maps three ways: true to Done, false to To do
                            // and null to All. The Status tab marks its radios by the same
                            // mapping.
                            true -> factory.ofResource(ResourceIds.statusDone)
                            false -> factory.ofResource(ResourceIds.statusTodo)
                            null -> factory.ofResource(ResourceIds.statusAll)
                        },
                        actionCallback = { store.dispatch(MenuFilterAction.SetMenuFilterLevel(ScreenState.TabState.Status)) },
                    ),
                    UiSelectableItem(
                        title = factory.ofResource(ResourceIds.filterJourneys),
                        subTitle = factory.ofText(journeys
                            .filter { it.id in selectedJourneys }
                            .joinToString(", ") { it.title.value }
                        ),
                        actionCallback = { store.dispatch(MenuFilterAction.SetMenuFilterLevel(ScreenState.TabState.Journeys)) },
                    ),
                ),
                loadingState = moreLoadingState,
            )
        )

        is ScreenState.TabState -> {
            // This is null only for the Journeys tab during a first-page journey load. The SortBy
            // and Status lists are always built.
            val items = when (screenState) {
                is ScreenState.TabState.SortBy -> {
                    // At most one of the two radios is selected, and none when sort is null.
                    listOf(
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.sortMostRelevant),
                            actionDrawable = ComponentType.RadioButton(
                                isSelected = screenOrderBy == EnrollmentItemSort.ASC,
                            ),
                            actionCallback = { store.dispatch(MenuFilterAction.JourneyFilterChanged(JourneyAction.SortByAction(RelevanceOrder.MOST_RELEVANT))) },
                        ),
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.sortLeastRelevant),
                            actionDrawable = ComponentType.RadioButton(
                                isSelected = screenOrderBy == EnrollmentItemSort.DESC,
                            ),
                            actionCallback = { store.dispatch(MenuFilterAction.JourneyFilterChanged(JourneyAction.SortByAction(RelevanceOrder.LEAST_RELEVANT))) },
                        ),
                    )
                }

                is ScreenState.TabState.Status -> {
                    // Exactly one of the three radios is selected for any value of isDone, null
                    // included.
                    listOf(
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.statusAll),
                            actionDrawable = ComponentType.RadioButton(
                                isSelected = pendingFilter.isDone == null,
                            ),
                            actionCallback = { store.dispatch(MenuFilterAction.JourneyFilterChanged(JourneyAction.StatusAction(StatusFilter.ALL))) },
                        ),
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.statusTodo),
                            actionDrawable = ComponentType.RadioButton(
                                isSelected = pendingFilter.isDone == false,
                            ),
                            actionCallback = { store.dispatch(MenuFilterAction.JourneyFilterChanged(JourneyAction.StatusAction(StatusFilter.TODO))) },
                        ),
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.statusDone),
                            actionDrawable = ComponentType.RadioButton(
                                isSelected = pendingFilter.isDone == true,
                            ),
                            actionCallback = { store.dispatch(MenuFilterAction.JourneyFilterChanged(JourneyAction.StatusAction(StatusFilter.DONE))) },
                        ),
                    )
                }

                is ScreenState.TabState.Journeys ->
                    if (isJourneyLoading) null
                    else journeys.map { topic ->
                        val checked = topic.id in selectedJourneys
                        // The checked state comes from pendingFilter.journeyIds. The callback
                        // sends only the journey id, so the new selection is worked out by
                        // whatever handles JourneysAction.
                        UiSelectableItem(
                            title = factory.ofText(topic.title.value),
                            actionDrawable = ComponentType.CheckBox(isSelected = checked),
                            actionCallback = {
                                store.dispatch(MenuFilterAction.JourneyFilterChanged(JourneyAction.JourneysAction(topic.id)))
                            },
                        )
                    }
            }

            // Both branches share the title, the Clear action and the Up icon. The title when
            // lists every tab to stay exhaustive, even though only Journeys reaches the first
            // branch.
            MenuFilterState.Open(
                // While journeys are loading, the journeys tab shows only its top bar
                when (screenState) {
                    is ScreenState.TabState.Journeys if isJourneyLoading -> {
                        // This result carries no items and no loadingState. In the else branch,
                        // items.orEmpty only satisfies the type, because items is null only in
                        // this branch's case.
                        LoginResult.Success(
                            topAppBar = TopAppBarState.Regular(
                                topAppBarTitle = when (screenState) {
                                    is ScreenState.TabState.SortBy -> factory.ofResource(ResourceIds.filterSortBy)
                                    is ScreenState.TabState.Status -> factory.ofResource(ResourceIds.filterStatus)
                                    is ScreenState.TabState.Journeys -> factory.ofResource(ResourceIds.filterJourneys)
                                },
                                menuItems = listOf(
                                    TopBarAction.TextAction.Clear(
                                        textToDisplay = factory.ofResource(ResourceIds.filterClear),
                                        textAction = { store.dispatch(MenuFilterAction.ResetMenuFilter) },
                                    ),
                                ),
                                topNavigationIcon = NavigationIcon.Up(
                                    iconAction = { store.dispatch(MenuFilterAction.GoBack) },
                                ),
                            ),
                        )
                    }
                    else ->
                        LoginResult.Failure(
                            items = items.orEmpty(),
                            topAppBar = TopAppBarState.Regular(
                                topAppBarTitle = when (screenState) {
                                    is ScreenState.TabState.SortBy -> factory.ofResource(ResourceIds.filterSortBy)
                                    is ScreenState.TabState.Status -> factory.ofResource(ResourceIds.filterStatus)
                                    is ScreenState.TabState.Journeys -> factory.ofResource(ResourceIds.filterJourneys)
                                },
                                menuItems = listOf(
                                    TopBarAction.TextAction.Clear(
                                        textToDisplay = factory.ofResource(ResourceIds.filterClear),
                                        textAction = { store.dispatch(MenuFilterAction.ResetMenuFilter) },
                                    ),
                                ),
                                topNavigationIcon = NavigationIcon.Up(
                                    iconAction = { store.dispatch(MenuFilterAction.GoBack) },
                                ),
                            ),
                            loadingState = moreLoadingState,
                        )
                }
            )
        }
    }
}

/**
 * Navigation and the header, built from appliedFilter, are read from store.currentState rather
 * than from the state given to toViewState; only the load state comes from the caller.
 */
fun createInitialState(store: Store<EnrollmentListState, Action>, initialLoadingState: SimpleLoadingState): UiEnrollmentState.Loading {
    val state = store.currentState
    return UiEnrollmentState.Loading(
        navigationState = state.navigationLevel.toFilterState(),
        searchHeader = createHeaderModel(store, state.appliedFilter),
        initialLoadingState = initialLoadingState,
    )
}

/**
 * Copies the list package's navigation state field for field into this package's type of the same
 * name. A new source subtype needs a branch here, because the expression when must be exhaustive.
 */
private fun app.enrollment.list.NavigationState.toFilterState(): NavigationState =
    when (this) {
        app.enrollment.list.NavigationState.Idle -> NavigationState.Idle
        is app.enrollment.list.NavigationState.OpenEnrollmentItem -> NavigationState.OpenEnrollmentItem(
            enrollmentId = enrollmentId,
            enrollmentItemId = enrollmentItemId,
            enrollmentItemUrl = enrollmentItemUrl,
        )
    }

/**
 * Status follows acknowledgement when it is enabled for the item, otherwise whether a consultation
 * date exists. Enabled and acknowledged gives Acknowledged, and enabled but not acknowledged gives
 * NotAcknowledged. Disabled with a date gives Consulted, and disabled without one gives
 * NotConsulted.
 */
fun toModel(
    store: Store<EnrollmentListState, Action>,
    enrollmentItem: EnrollmentItem,
    dateTimeFormatProvider: DateTimeFormatProvider,
): UiAssignedEnrollmentItem = with(enrollmentItem) {
    // The title is the resource title when a resource exists, else messageSubject. A blank value
    // becomes null rather than empty text.
    UiAssignedEnrollmentItem(
        id = id.value,
        status = when {
            isAcknowledgeEnabled ->
                if (isAcknowledged) {
                    EnrollmentStatus.Acknowledged(
                        label = ResourceOrString.factory.ofResource(ResourceIds.statusAcknowledged),
                    )
                } else {
                    EnrollmentStatus.NotAcknowledged(
                        label = ResourceOrString.factory.ofResource(ResourceIds.statusUnacknowledged),
                    )
                }

            isAcknowledgeEnabled.not() ->
                if (consultationDate != null) {
                    EnrollmentStatus.Consulted(
                        label = ResourceOrString.factory.ofResource(ResourceIds.statusConsulted),
                    )
                } else {
                    EnrollmentStatus.NotConsulted(
                        label = ResourceOrString.factory.ofResource(ResourceIds.statusPending),
                    )
                }

            else -> null
        },
        title = (resource?.title ?: messageSubject)
            ?.get()
            ?.nullIfBlank()
            ?.let(ResourceOrString.factory::ofText),
        journeyTitle = ResourceOrString.factory.ofText(
            journeyPreview.title.value
        ),
        endUser = ItemMapper.toItem(endUser),
        badge = resource.let {
            // Each JourneyItem subtype gets its own badge icon, and the when on the nullable
            // resource must list null to be exhaustive.
            when(it) {
                is JourneyItem.Article -> BadgeContent.Image(
                    badgeIcon = ImageContent.ResourceIcon(ButtonStyle.articleBadgeIcon),
                )
                is JourneyItem.Community -> BadgeContent.Image(
                    badgeIcon = ImageContent.ResourceIcon(ButtonStyle.communityBadgeIcon),
                )
                is JourneyItem.Content -> BadgeContent.Image(
                    badgeIcon = ImageContent.ResourceIcon(ButtonStyle.contentBadgeIcon),
                )
                is JourneyItem.ExternalLink -> BadgeContent.Image(
                    badgeIcon = ImageContent.ResourceIcon(ButtonStyle.externalLinkBadgeIcon),
                )
                is JourneyItem.Video -> BadgeContent.Image(
                    badgeIcon = ImageContent.ResourceIcon(ButtonStyle.videoBadgeIcon),
                )
                is JourneyItem.VideoPlaylist -> BadgeContent.Image(
                    badgeIcon = ImageContent.ResourceIcon(ButtonStyle.videoPlaylistBadgeIcon),
                )

                // An item without a resource gets no badge.
                null -> null
            }
        },
        date = sendDate?.let {
            // sendDate is read as epoch milliseconds, turned into an Instant and formatted by
            // formatShortDateLocal with the given provider. A missing sendDate leaves date null,
            // and a tap dispatches the ids with no URL.
            DateFormatter.formatShortDateLocal(
                dateTimeFormatProvider = dateTimeFormatProvider,
                instant = Instant.fromEpochMilliseconds(it.millis),
            )
        },
        actionCallback = {
            store.dispatch(
                SearchEvent2.OnEnrollmentItemTapped(
                    enrollmentId = enrollmentId,
                    enrollmentItemId = id,
                    enrollmentItemUrl = null,
                )
            )
        },
    )
}

/**
 * A card is returned only for a non-null, empty list; a null list or any rows give null. An empty
 * list after a failed initial load gets the retry card, and any other load state gets the plain
 * empty card.
 */
private fun createOrderHeader(
    store: Store<EnrollmentListState, Action>,
    items: List<EnrollmentItem>?,
    loadingState: SimpleLoadingState,
) = items?.takeIf { it.isEmpty() }?.let {
    // An empty list with Loading or Idle still shows the plain empty card.
    when (loadingState) {
        is SimpleLoadingState.Error -> {
            createEmptyStateCard(store)
        }
        else -> {
            createDefaultState()
        }
    }
}

/**
 * The Empty variant takes its navigation and header, built from appliedFilter, from
 * store.currentState.
 */
private fun buildEmptyState(
    store: Store<EnrollmentListState, Action>,
    loadingState: SimpleLoadingState,
) =
    UiEnrollmentState.Empty(
        navigationState = store.currentState.navigationLevel.toFilterState(),
        searchHeader = createHeaderModel(store, store.currentState.appliedFilter),
        initialLoadingState = loadingState,
    )

/**
 * The Error variant pairs the retry card with the error object taken from the failed load state.
 */
private fun buildErrorViewState(
    store: Store<EnrollmentListState, Action>,
    loadingState: SimpleLoadingState.Error,
) = UiEnrollmentState.Error(
    navigationState = store.currentState.navigationLevel.toFilterState(),
    searchHeader = createHeaderModel(store, store.currentState.appliedFilter),
    initialLoadingState = loadingState,
    errorState = createEmptyStateCard(store),
    error = loadingState.error,
)

/**
 * The field text is the filter's query, and a null query leaves it empty so the placeholder shows.
 * isActive reads store.currentState rather than the passed filter, so with pendingFilter the badge
 * reflects the current state while the text shows the pending query.
 */
private fun createHeaderModel(
    store: Store<EnrollmentListState, Action>,
    pendingFilter: EnrollmentItemQueryFilter,
): UiSearchHeader {
    // Editing, clearing and the IME action each dispatch their own event, so committing a search
    // is separate from typing.
    return UiSearchHeader(
        textField = UiTextField(
            text = pendingFilter.query
                ?.let(ResourceOrString.Companion.factory::ofText),
            placeholderText = ResourceOrString.Companion.factory.ofResource(ResourceIds.searchPlaceholder),
            isError = false,
            onTextChanged = { store.dispatch(SearchEvent2.OnSearchTextChanged(it)) },
            onTextCleared = { store.dispatch(SearchEvent2.OnSearchTextCleared) },
            onImeAction = {
                store.dispatch(SearchEvent2.OnRequestSearch)
            },
        ),
        filterButton = UiFilterButton(
            isActive = store.currentState.hasActiveFilter(),
            button = UiButton(
                startIcon = ImageContent.ResourceIcon(DrawableIds.filterIcon),
                actionCallback = { store.dispatch(SearchEvent2.RequestOpenMenuFilter) },
            ),
        )
    )
}

/**
 * Builds the no-results card: title, subtitle and a large illustration, with no button.
 */
private fun createDefaultState() =
    UiGeneric(
        title = ResourceOrString.Companion.factory.ofResource(ResourceIds.emptyListTitle),
        subtitle = ResourceOrString.Companion.factory.ofResource(ResourceIds.emptyListSubtitle),
        icon = UiIcon.Simple(UiIcon.IconSize.L, DrawableIds.emptyIllustration),
    )

/**
 * Builds an error card whose retry button dispatches RequestRetry. It is used both for the full
 * Error variant and for an empty Data list after a failed initial load.
 */
private fun createEmptyStateCard(store: Store<EnrollmentListState, Action>) =
    UiGeneric(
        title = ResourceOrString.Companion.factory.ofResource(ResourceIds.errorTitle),
        subtitle = ResourceOrString.Companion.factory.ofResource(ResourceIds.errorSubtitle),
        button = UiButton(
            title = ResourceOrString.Companion.factory.ofResource(ResourceIds.retry),
            startIcon = ImageContent.ResourceIcon(DrawableIds.retryIcon),
            actionCallback = {
                store.dispatch(SearchEvent2.RequestRetry)
            },
        )
    )

/**
 * At most one snackbar is returned, and initial-load errors are checked first. With an initial
 * Error and 5 rows, the snackbar retries through RequestRetry. With an initial Error and no rows,
 * the result is null even if page-more also failed, because the first branch already matched. With
 * the initial load fine and page-more failed, the snackbar retries through RequestLoadMore.
 */
private fun createErrorBar(
    store: Store<EnrollmentListState, Action>,
    items: List<EnrollmentItem>?,
    loadingState: SimpleLoadingState,
    moreLoadingState: SimpleLoadingState,
): UiSnackbar? =
    when {
        loadingState is SimpleLoadingState.Error -> {
            // With no rows there is no list to overlay. An empty list instead gets the retry card
            // from createOrderHeader, while a null list gets neither.
            if (!items.isNullOrEmpty())
                UiSnackbar(
                    errorMessage = ResourceOrString.Companion.factory.ofResource(ResourceIds.loadingError),
                    dismissCallback = {
                        store.dispatch(SearchEvent2.OnErrorHandled(errorMessageId = loadingState.error.id))
                    },
                    action = UiSnackbar.UiSnackbarAction(
                        name = ResourceOrString.Companion.factory.ofResource(ResourceIds.retry),
                        callback = {
                            store.dispatch(
                                SearchEvent2.RequestRetry
                            )
                        },
                    ),
                )
            else null
        }

        // Dismissing passes this error's id, and retrying dispatches RequestLoadMore rather than
        // RequestRetry.
        moreLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                errorMessage = ResourceOrString.Companion.factory.ofResource(ResourceIds.loadingError),
                dismissCallback = {
                    store.dispatch(SearchEvent2.OnErrorHandled(errorMessageId = moreLoadingState.error.id))
                },
                action = UiSnackbar.UiSnackbarAction(
                    name = ResourceOrString.Companion.factory.ofResource(ResourceIds.retry),
                    callback = {
                        store.dispatch(SearchEvent2.RequestLoadMore)
                    },
                ),
            )
        }

        else -> null
    }
