package app.screen

import app.auth.AuthState
import app.datetime.DateFormatter
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.JourneyAction
import app.enrollment.list.RelevanceOrder
import app.enrollment.list.ScreenAction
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
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ComponentType
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopBarAction
import app.ui.selectable.UiSelectableItem
import badge.BadgeContent
import designsystem.ButtonStyle
import emptystate.ContentState
import emptystate.Illustration
import enrollmentstatus.EnrollmentStatus
import ui.button.UiButton
import ui.snackbar.UiSnackbar

fun toViewState(
    store: Store,
    state: EnrollmentListState,
    dateTimeFormatProvider: DateTimeFormatProvider,
): UiEnrollmentState = with(state) {
    val itemList = items
    when {
        (authState as? AuthState.Authenticated)?.owner == null -> createInitialState(store, initialLoadingState)
        // Any item, a pending filter that differs from the applied one, a query or an active
        // filter keeps the search layout. This holds even while the first load is still running or
        // has failed, so the search header and filter menu stay in place once the user has started
        // narrowing the list.
        itemList.isNullOrEmpty().not() || pendingFilter != appliedFilter || hasQuery() || hasActiveFilter() ->
            buildSearchState(store, this, itemList, dateTimeFormatProvider)

        else ->
            when (initialLoadingState) {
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
 * This is the same "nothing here" content that an empty search result uses, so both always look
 * alike.
 */
fun defaultEmptyState(): ContentState = createDefaultState()

private fun buildSearchState(
    store: Store,
    state: EnrollmentListState,
    items: List<EnrollmentItem>?,
    dateTimeFormatProvider: DateTimeFormatProvider,
) = UiEnrollmentState.Data(
    navigationState = store.state.navigationLevel.toFilterState(),
    searchHeader = createHeaderModel(store, state.pendingFilter),
    items = state.items.orEmpty().map {
        toModel(store, it, dateTimeFormatProvider)
    },
    initialLoadingState = state.initialLoadingState,
    isLazyListEndReached = state.isLazyListEndReached != null && !items.isNullOrEmpty(),
    moreLoadingState = state.moreLoadingState,
    errorUi = createErrorBar(
        store = store,
        items = items,
        loadingState = state.initialLoadingState,
        moreLoadingState = state.moreLoadingState,
    ),
    emptyState = createOrderHeader(
        store = store,
        items = items,
        loadingState = state.initialLoadingState,
    ),
    menuFilterState = buildFilterSection(
        store = store,
        screenState = state.menuFilterLevel,
        pendingFilter = state.pendingFilter,
        journeys = store.state.journeyListForFilter,
        loadingState = store.state.journeyInitialLoadingState,
        moreLoadingState = store.state.journeyMoreLoadingState,
    ),
)

private fun buildFilterSection(
    store: Store,
    screenState: ScreenState,
    pendingFilter: EnrollmentItemQueryFilter,
    journeys: List<JourneyPreview>,
    loadingState: SimpleLoadingState,
    moreLoadingState: SimpleLoadingState,
): MenuFilterState {
    // A null journey selection is treated as nothing selected, so the journeys subtitle becomes an
    // empty string and every checkbox is unchecked.
    val selectedJourneys = pendingFilter.journeyIds.orEmpty()
    val factory = ResourceOrString.factory

    val isJourneyLoading = loadingState is SimpleLoadingState.Loading
    val screenOrderBy = pendingFilter.sort
    return when (screenState) {
        is ScreenState.IdleState -> MenuFilterState.Idle
        is ScreenState.MainState -> MenuFilterState.Open(
            LoginResult.Failure(
                topAppBar = TopAppBarState.Regular(
                    menuItems = listOf(
                        TopBarAction.TextAction.ClearTextAction(
                            title = factory.ofResource(ResourceIds.filterClear),
                            callback = { store.dispatch(ScreenAction.ShowScreen(ScreenState.MainState)) },
                        ),
                    ),
                    topNavigationIcon = NavigationIcon.CloseNavigation(
                        callback = { store.dispatch(SearchEvent2.RequestCloseMenuFilterEvent(false)) },
                    ),
                    topAppBarTitle = factory.ofResource(ResourceIds.filterTitle),
                ),
                items = listOfNotNull(
                    UiSelectableItem(
                        title = factory.ofResource(ResourceIds.filterSortBy),
                        subTitle = screenOrderBy?.let {
                            // ASC is shown as most relevant and DESC as least relevant. The sort
                            // tab below checks its radio buttons against the same mapping, so the
                            // two must change together.
                            when (it) {
                                EnrollmentItemSort.ASC -> factory.ofResource(ResourceIds.sortMostRelevant)
                                EnrollmentItemSort.DESC -> factory.ofResource(ResourceIds.sortLeastRelevant)
                            }
                        },
                        callback = { store.dispatch(ScreenAction.SelectTab(ScreenState.TabState.SortByTab)) },
                    ),
                    UiSelectableItem(
                        title = factory.ofResource(ResourceIds.filterStatus),
                        subTitle = when (pendingFilter.isDone) {
                            true -> factory.ofResource(ResourceIds.statusDone)
                            false -> factory.ofResource(ResourceIds.statusTodo)
                            null -> factory.ofResource(ResourceIds.statusAll)
                        },
                        callback = { store.dispatch(ScreenAction.SelectTab(ScreenState.TabState.StatusTab)) },
                    ),
                    UiSelectableItem(
                        title = factory.ofResource(ResourceIds.filterJourneys),
                        subTitle = factory.ofText(journeys
                            .filter { it.id in selectedJourneys }
                            .joinToString(", ") { it.title.get() }
                        ),
                        callback = { store.dispatch(ScreenAction.SelectTab(ScreenState.TabState.JourneysTab)) },
                    ),
                ),
                loadingState = moreLoadingState,
            )
        )

        is ScreenState.TabState -> {
            // This value is null only for the journeys tab while journeys are loading. The second
            // branch below turns that null into an empty row list.
            val items = when (screenState) {
                is ScreenState.TabState.SortByTab -> {
                    listOf(
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.sortMostRelevant),
                            actionDrawable = ComponentType.RadioButton2(
                                checked = screenOrderBy == EnrollmentItemSort.ASC,
                            ),
                            callback = { store.dispatch(ScreenAction.ApplyJourneyAction(JourneyAction.SortByAction(RelevanceOrder.MOST_RELEVANT))) },
                        ),
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.sortLeastRelevant),
                            actionDrawable = ComponentType.RadioButton2(
                                checked = screenOrderBy == EnrollmentItemSort.DESC,
                            ),
                            callback = { store.dispatch(ScreenAction.ApplyJourneyAction(JourneyAction.SortByAction(RelevanceOrder.LEAST_RELEVANT))) },
                        ),
                    )
                }

                is ScreenState.TabState.StatusTab -> {
                    listOf(
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.statusAll),
                            actionDrawable = ComponentType.RadioButton2(
                                checked = pendingFilter.isDone == null,
                            ),
                            callback = { store.dispatch(ScreenAction.ApplyJourneyAction(JourneyAction.StatusAction(StatusFilter.ALL))) },
                        ),
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.statusTodo),
                            actionDrawable = ComponentType.RadioButton2(
                                checked = pendingFilter.isDone == false,
                            ),
                            callback = { store.dispatch(ScreenAction.ApplyJourneyAction(JourneyAction.StatusAction(StatusFilter.TODO))) },
                        ),
                        UiSelectableItem(
                            title = factory.ofResource(ResourceIds.statusDone),
                            actionDrawable = ComponentType.RadioButton2(
                                checked = pendingFilter.isDone == true,
                            ),
                            callback = { store.dispatch(ScreenAction.ApplyJourneyAction(JourneyAction.StatusAction(StatusFilter.DONE))) },
                        ),
                    )
                }

                is ScreenState.TabState.JourneysTab ->
                    if (isJourneyLoading) null
                    else journeys.map { topic ->
                        val checked = topic.id in selectedJourneys
                        UiSelectableItem(
                            title = factory.ofText(topic.title.get()),
                            actionDrawable = ComponentType.CheckBox2(checked = checked),
                            callback = {
                                store.dispatch(ScreenAction.ApplyJourneyAction(JourneyAction.JourneysAction(topic.id)))
                            },
                        )
                    }
            }

            // The top bar built here is the same in both branches: the tab title, a clear action
            // that re-dispatches the current tab, and up navigation. Only the second branch adds
            // the rows and the loading state for further pages.
            MenuFilterState.Open(
                // While journeys are loading, the journeys tab shows only its top bar
                when (screenState) {
                    is ScreenState.TabState.JourneysTab if isJourneyLoading -> {
                        LoginResult.Success(
                            topAppBar = TopAppBarState.Regular(
                                topAppBarTitle = when (screenState) {
                                    is ScreenState.TabState.SortByTab -> factory.ofResource(ResourceIds.filterSortBy)
                                    is ScreenState.TabState.StatusTab -> factory.ofResource(ResourceIds.filterStatus)
                                    is ScreenState.TabState.JourneysTab -> factory.ofResource(ResourceIds.filterJourneys)
                                },
                                menuItems = listOf(
                                    TopBarAction.TextAction.ClearTextAction(
                                        title = factory.ofResource(ResourceIds.filterClear),
                                        callback = { store.dispatch(ScreenAction.ShowScreen(screenState)) },
                                    ),
                                ),
                                topNavigationIcon = NavigationIcon.Up(
                                    iconAction = { store.dispatch(ScreenAction.NavigateUp) },
                                ),
                            ),
                        )
                    }
                    else ->
                        LoginResult.Failure(
                            items = items.orEmpty(),
                            topAppBar = TopAppBarState.Regular(
                                topAppBarTitle = when (screenState) {
                                    is ScreenState.TabState.SortByTab -> factory.ofResource(ResourceIds.filterSortBy)
                                    is ScreenState.TabState.StatusTab -> factory.ofResource(ResourceIds.filterStatus)
                                    is ScreenState.TabState.JourneysTab -> factory.ofResource(ResourceIds.filterJourneys)
                                },
                                menuItems = listOf(
                                    TopBarAction.TextAction.ClearTextAction(
                                        title = factory.ofResource(ResourceIds.filterClear),
                                        callback = { store.dispatch(ScreenAction.ShowScreen(screenState)) },
                                    ),
                                ),
                                topNavigationIcon = NavigationIcon.Up(
                                    iconAction = { store.dispatch(ScreenAction.NavigateUp) },
                                ),
                            ),
                            loadingState = moreLoadingState,
                        )
                }
            )
        }
    }
}

fun createInitialState(store: Store, initialLoadingState: SimpleLoadingState): UiEnrollmentState.Loading {
    // The header reflects the applied filter rather than the pending one. The search layout uses
    // the pending filter, so text typed into the menu appears only there.
    val state = store.state
    return UiEnrollmentState.Loading(
        navigationState = state.navigationLevel.toFilterState(),
        searchHeader = createHeaderModel(store, state.appliedFilter),
        initialLoadingState = initialLoadingState,
    )
}

/**
 * This maps the list module's navigation state one to one onto the screen's own type, copying the
 * enrollment id, the item id and the URL.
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

fun toModel(
    store: Store,
    enrollmentItem: EnrollmentItem,
    dateTimeFormatProvider: DateTimeFormatProvider,
): UiAssignedEnrollmentItem = with(enrollmentItem) {
    UiAssignedEnrollmentItem(
        id = id.value,
        status = when {
            // When acknowledgement is enabled the status depends only on the acknowledged flag.
            // Otherwise a consultation date marks the item as consulted and its absence as
            // pending.
            isAcknowledgeEnabled ->
                if (isAcknowledged) {
                    EnrollmentStatus.Acknowledged(
                        label = ResourceOrString.factory.ofResource(ResourceIds.statusAcknowledged),
                    )
                } else {
                    EnrollmentStatus.Unacknowledged(
                        label = ResourceOrString.factory.ofResource(ResourceIds.statusUnacknowledged),
                    )
                }

            isAcknowledgeEnabled.not() ->
                if (consultationDate != null) {
                    EnrollmentStatus.Consulted(
                        label = ResourceOrString.factory.ofResource(ResourceIds.statusConsulted),
                    )
                } else {
                    EnrollmentStatus.Pending(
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
            journeyPreview.title.get()
        ),
        endUser = ItemMapper.toItem(endUser),
        badge = resource.let {
            when(it) {
                is JourneyItem.Article -> BadgeContent.Image(
                    content = ImageContent.ResourceIcon(ButtonStyle.articleBadgeIcon),
                )
                is JourneyItem.Community -> BadgeContent.Image(
                    content = ImageContent.ResourceIcon(ButtonStyle.communityBadgeIcon),
                )
                is JourneyItem.Content -> BadgeContent.Image(
                    content = ImageContent.ResourceIcon(ButtonStyle.contentBadgeIcon),
                )
                is JourneyItem.ExternalLink -> BadgeContent.Image(
                    content = ImageContent.ResourceIcon(ButtonStyle.externalLinkBadgeIcon),
                )
                is JourneyItem.Video -> BadgeContent.Image(
                    content = ImageContent.ResourceIcon(ButtonStyle.videoBadgeIcon),
                )
                is JourneyItem.VideoPlaylist -> BadgeContent.Image(
                    content = ImageContent.ResourceIcon(ButtonStyle.videoPlaylistBadgeIcon),
                )

                null -> null
            }
        },
        sendDate = sendDate?.let {
            DateFormatter.formatShortDateLocal(
                formatHandler = dateTimeFormatProvider,
                date = it,
            )
        },
        callback = {
            store.dispatch(
                SearchEvent2.EnrollmentItemTappedEvent(
                    enrollmentId = enrollmentId,
                    enrollmentItemId = id,
                    enrollmentItemUrl = null,
                )
            )
        },
    )
}

private fun createOrderHeader(
    store: Store,
    items: List<EnrollmentItem>?,
    loadingState: SimpleLoadingState,
) = items?.takeIf { it.isEmpty() }?.let {
    when (loadingState) {
        is SimpleLoadingState.Error -> {
            // After a failed first load, an empty list shows the error card with retry rather than
            // the plain "nothing here" content.
            createEmptyStateCard(store)
        }
        else -> {
            createDefaultState()
        }
    }
}

private fun buildEmptyState(
    store: Store,
    loadingState: SimpleLoadingState,
) =
    UiEnrollmentState.Empty(
        navigationState = store.state.navigationLevel.toFilterState(),
        searchHeader = createHeaderModel(store, store.state.appliedFilter),
        initialLoadingState = loadingState,
    )

/**
 * The error description passes the loading error through unchanged, and the card offers a retry
 * that dispatches a full retry.
 */
private fun buildErrorViewState(
    store: Store,
    loadingState: SimpleLoadingState.Error,
) = UiEnrollmentState.Error(
    navigationState = store.state.navigationLevel.toFilterState(),
    searchHeader = createHeaderModel(store, store.state.appliedFilter),
    initialLoadingState = loadingState,
    emptyState = createEmptyStateCard(store),
    errorDescription = loadingState.error,
)

private fun createHeaderModel(
    store: Store,
    pendingFilter: EnrollmentItemQueryFilter,
): UiSearchHeader {
    return UiSearchHeader(
        uiTextField = UiTextField(
            text = pendingFilter.query
                ?.let(ResourceOrString.Companion.factory::ofText),
            placeholderText = ResourceOrString.Companion.factory.ofResource(ResourceIds.searchPlaceholder),
            error = true,
            onTextChanged = { store.dispatch(SearchEvent2.SearchTextChangedEvent(it)) },
            onTextCleared = { store.dispatch(SearchEvent2.SearchTextClearedEvent) },
            onImeAction = {
                store.dispatch(SearchEvent2.RequestSearchEvent)
            },
        ),
        filterButton = UiFilterButton(
            hasActiveFilter = store.state.hasActiveFilter(),
            button = UiButton(
                startIcon = ImageContent.ResourceIcon(DrawableIds.filterIcon),
                actionCallback = { store.dispatch(SearchEvent2.RequestOpenMenuFilterEvent) },
            ),
        )
    )
}

private fun createDefaultState() =
    ContentState(
        title = ResourceOrString.Companion.factory.ofResource(ResourceIds.emptyListTitle),
        subtitle = ResourceOrString.Companion.factory.ofResource(ResourceIds.emptyListSubtitle),
        icon = Illustration.Resource(
            size = Illustration.Style.L,
            drawable = DrawableIds.emptyIllustration,
        ),
    )

private fun createEmptyStateCard(store: Store) =
    ContentState(
        title = ResourceOrString.Companion.factory.ofResource(ResourceIds.errorTitle),
        subtitle = ResourceOrString.Companion.factory.ofResource(ResourceIds.errorSubtitle),
        button = UiButton(
            title = ResourceOrString.Companion.factory.ofResource(ResourceIds.retry),
            startIcon = ImageContent.ResourceIcon(DrawableIds.retryIcon),
            actionCallback = {
                store.dispatch(SearchEvent2.RequestRetryEvent)
            },
        )
    )

private fun createErrorBar(
    store: Store,
    items: List<EnrollmentItem>?,
    loadingState: SimpleLoadingState,
    moreLoadingState: SimpleLoadingState,
): UiSnackbar? =
    when {
        // Checked before the paging error, so a failed first load takes precedence. With no items
        // to keep on screen it yields no snackbar here, because the error is shown by the empty
        // card instead.
        loadingState is SimpleLoadingState.Error -> {
            if (!items.isNullOrEmpty())
                UiSnackbar(
                    text = ResourceOrString.Companion.factory.ofResource(ResourceIds.loadingError),
                    callback = {
                        store.dispatch(SearchEvent2.ErrorHandledEvent(errorId = loadingState.error.id))
                    },
                    action = UiSnackbar.UiSnackbarAction(
                        text = ResourceOrString.Companion.factory.ofResource(ResourceIds.retry),
                        callback = {
                            store.dispatch(
                                SearchEvent2.RequestRetryEvent
                            )
                        },
                    ),
                )
            else null
        }

        // This branch is reached only when the first load has not failed. Its retry dispatches a
        // load-more request rather than a full retry, since the rows already shown are kept.
        moreLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                text = ResourceOrString.Companion.factory.ofResource(ResourceIds.loadingError),
                callback = {
                    store.dispatch(SearchEvent2.ErrorHandledEvent(errorId = moreLoadingState.error.id))
                },
                action = UiSnackbar.UiSnackbarAction(
                    text = ResourceOrString.Companion.factory.ofResource(ResourceIds.retry),
                    callback = {
                        store.dispatch(SearchEvent2.RequestLoadMoreEvent)
                    },
                ),
            )
        }

        else -> null
    }
