/*
 * Turns one SpaceDetailsState snapshot into the SpaceScreenState the space screen renders.
 * createViewState is the entry point: it picks Loading, Error or Content and, for Content, calls
 * the other builders here for the header, floating button, bottom sheet, navigation target,
 * navigation list and snackbar. Every builder reads the same state, and every click callback they
 * create only dispatches a FeedIntent to the given store, so any state change happens in the
 * store. The one exception to reading the passed state is the PickFilter target, which reads
 * store.currentState.
 */
package app.space.state

import app.content13.Space
import app.community.FeedTab
import app.community.about.IxreLiaAboutButton
import app.content13.ContentNode
import app.content13.ContentSource
import app.content13.MembershipStatus
import app.content13.RenderingType
import app.content13.SpaceId
import app.content13.Thumbnail
import app.content5.ContentIdentifier
import app.design.R
import app.error2.ErrorMonitorHolder
import app.error2.imageUrlError
import app.event.mapper.mapVisibilityStyle
import app.events.DetailsLevel
import app.events.FeedIntent
import app.events.NavigationLevel
import app.events.PanelState
import app.events.SpaceDetailsState
import app.feature4.FeatureToggle
import app.store3.SimpleLoadingState
import app.message.ErrorMessageMapper
import app.store3.Action
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import badge.BadgeContent
import app.ui.filter.UiFilterButton
import app.ui.modifiers.ImageAsyncState
import app.ixrelia.HeaderStyle
import app.ixrelia.IxreLiaHeader
import app.header.UiHeader
import app.media.DirectoryId
import logging.Logger
import app.listing.ListMerger
import app.feed.ui2.ItemText
import app.fab.FloatingActionButton
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import ui.followbutton.IxreLiaFollowButton
import ui.navigation.UiNavigation
import ui.navigation.UiNavigationItem
import ui.snackbar.UiSnackbar
import space.details.ui.UiBottomSheetItem
import space.details.ui.SelectorState
import oblevio.JoinStatus
import oblevio.IxreLiaJoinButton

/**
 * Chooses the screen kind from spaceDetailsLevel. Init always yields Loading, even if a space is
 * already present. Default and Full yield Content once a space exists. Without a space, they yield
 * Error if the space load failed and Loading otherwise. The top bar is built first so that every
 * kind carries the same up button.
 */
fun createViewState(store: Store<SpaceDetailsState, Action>, state: SpaceDetailsState): SpaceScreenState {
    // The title is shown only for registered users; in every other case the top bar gets a null
    // title.
    val titleString = if (state.isRegistered) state.space?.title?.value else null
    val topAppBarTitle = titleString?.let { ResourceOrString.factory.ofText(it) }
    val topAppBarState = TopAppBarState.Regular(
        topNavigationIcon = NavigationIcon.Up { store.dispatch(FeedIntent.OnUpPressed) },
        topAppBarTitle = topAppBarTitle
    )
    // Shows the refresh spinner while the space itself loads, or while documents load with the
    // document library tab selected. For example, documentLoadingState Loading with the Feed tab
    // selected gives false.
    val isPulling = when {
        state.spaceLoadingState is SimpleLoadingState.Loading -> true
        state.selectedTab == FeedTab.DocumentLibrary && state.documentLoadingState is SimpleLoadingState.Loading -> true
        else -> false
    }
    // Used as an expression without else, so Kotlin requires every DetailsLevel to be handled
    // here; adding a level means adding a branch.
    return when (state.spaceDetailsLevel) {
        // The full navigation is drawn over the space page, so both show the space.
        DetailsLevel.Default, DetailsLevel.Full -> {
            val space = state.space
            if (space != null) {
                val spaceHeader = createSpaceHeader(
                    store,
                    space = space,
                    followLoadingState = state.followLoadingState,
                    askToJoinLoadingState = state.askToJoinLoadingState
                )
                val floatingActionButton = createFollowButton(store, state)
                val selectorState = createMembersSection(store, state)
                val navigationTarget = createNavigationTarget(store = store, navigation = state.internalNavigationLevel, space = space)
                val navigationUiState = createNavigationUiState(store = store, state = state)
                // A null selected tab gives a null tab kind. Calendar also gives null while the
                // SPACE_CALENDAR toggle is off, so that tab maps to nothing rather than to another
                // kind.
                val garriVioKind = when (state.selectedTab) {
                    FeedTab.PostList -> GarriVioKind.POST_LIST
                    FeedTab.ArticleList -> GarriVioKind.ARTICLE
                    FeedTab.EventList -> GarriVioKind.EVENTS
                    FeedTab.Feed -> GarriVioKind.BLOCK_LIST
                    FeedTab.Homepage -> GarriVioKind.HOMEPAGE
                    FeedTab.Learning -> GarriVioKind.LEARNING
                    FeedTab.DocumentLibrary -> GarriVioKind.DOCUMENTS
                    FeedTab.Calendar -> {
                        if (FeatureToggle.SPACE_CALENDAR.isEnabled()) GarriVioKind.CALENDAR else null
                    }
                    null -> null
                }
                // The pinned header below is always built; this flag alone decides whether the
                // pinned feed is shown.
                val pinnedSearch = state.pinnedBlockList.isNotEmpty()
                val pinnedHeader = UiHeader(
                    text = ResourceOrString.factory.ofResource(R.string.header_s015_pinned_content_community_welcome_text),
                    leftIcon = R.drawable.ic_pin
                )
                val communityUiHeader = UiHeader(
                    text = ResourceOrString.factory.ofResource(R.string.header_s019_community_feed_community_pages_text)
                )
                // The feed header is set only for COMMUNITY spaces; other rendering types get
                // null.
                val communityHeader = if (space.renderingType == RenderingType.COMMUNITY) {
                    communityUiHeader
                } else null
                // The missing read permission is checked before the locked tab, so a space that is
                // both unreadable and locked shows the private-content warning. Readable spaces
                // with an unlocked tab get no error at all.
                val showCommunityPrivacy = space.myPermissions.canReadPosts
                val communityPrivacy = if (!space.myPermissions.canReadPosts) {
                    UiGeneric(
                        title = ResourceOrString.factory.ofResource(R.string.warning_s002_community_private_content_not_signed_in_title),
                        subtitle = ResourceOrString.factory.ofResource(R.string.warning_s002_community_private_content_not_signed_in_body),
                        icon = UiIcon.WithBackground(
                            size = UiIcon.IconSize.L,
                            iconResId = R.drawable.ic_private_content
                        )
                    )
                } else if (state.isSelectedTabLocked) {
                    UiGeneric(
                        title = ResourceOrString.factory.ofResource(R.string.warning_s042_locked_content_community_page_title),
                        subtitle = ResourceOrString.factory.ofResource(R.string.warning_s042_locked_content_community_page_body),
                        icon = UiIcon.WithBackground(
                            size = UiIcon.IconSize.L,
                            iconResId = R.drawable.ic_lock
                        )
                    )
                } else null

                // Holds at most one error snackbar, chosen by priority in createSpaceImage.
                val uiSnackbar = createSpaceImage(store, state)
                val filter = state.selectedTabIcon

                // Counts the active filter criteria. A set hasRelevantComment counts even when it
                // is false. With a null filter, the first entry is false and the last two are
                // null, so the count is 0. Example: keyword "x", empty postTypes and one tag id
                // give 2.
                val count = listOf(
                    !filter?.keyword.isNullOrBlank(), // When label is not null and is not blank
                    filter?.hasRelevantComment != null,
                    filter?.postTypes?.isNotEmpty(), // When list is not null and is not empty
                    filter?.tagIds?.isNotEmpty() // When list is not null and is not empty
                ).count { (it == true) } // Independently of its position
                // The badge appears only for a nonzero count, so no filters means a filter button
                // without a badge.
                val uiCounter = if (count > 0) {
                    BadgeContent.Text(ResourceOrString.factory.ofText(text = count.toString()))
                } else null

                val uiFilterButton = UiFilterButton(
                    title = ResourceOrString.factory.ofResource(R.string.filter_button_text_sentence),
                    startIcon = ImageContent.ResourceIcon(iconResId = R.drawable.filter_icon),
                    badge = uiCounter
                )
                SpaceScreenState.Content(
                    uiTopAppBar = topAppBarState,
                    isRefreshing = isPulling,
                    ixreLiaHeader = spaceHeader,
                    bottomSheetSelector = selectorState,
                    uiFloatingActionButton = floatingActionButton,
                    navigationState = navigationTarget,
                    uiNavigationState = navigationUiState,
                    uiTab = garriVioKind,
                    hasPinnedFeed = pinnedSearch,
                    pinnedHeader = pinnedHeader,
                    feedHeader = communityHeader,
                    canRead = showCommunityPrivacy,
                    uiError = communityPrivacy,
                    snackBarError = uiSnackbar,
                    filters = uiFilterButton,
                    spaceId = space.spaceId,
                    forceCollapsedHeader = state.forceExpand
                )
            } else {
                // A space load that failed before any space arrived becomes a full-screen error,
                // with the cause's message as the subtitle.
                if (state.spaceLoadingState is SimpleLoadingState.Error) {
                    val error = state.spaceLoadingState.error
                    SpaceScreenState.Error(
                        uiTopAppBar = topAppBarState,
                        isRefreshing = isPulling,
                        uiError = UiGeneric(
                            title = ResourceOrString.factory.ofResource(R.string.generic_s006_space_not_found_title),
                            subtitle = ErrorMessageMapper.toErrorMessage(cause = error),
                            icon = UiIcon.WithBackground(
                                size = UiIcon.IconSize.L,
                                iconResId = R.drawable.ic_space_not_found
                            )
                        )
                    )
                } else {
                    // No space and no error means the first load is still running.
                    SpaceScreenState.Loading(
                        uiTopAppBar = topAppBarState
                    )
                }
            }
        }
        DetailsLevel.Init -> SpaceScreenState.Loading(uiTopAppBar = topAppBarState)
    }
}

/**
 * Builds the space header. The follow button depends on subscribe permission and the current
 * subscription. The join button depends on membership status. The thumbnail is reported to the
 * error monitor and the log if its image fails to load.
 */
fun createSpaceHeader(
    store: Store<SpaceDetailsState, Action>,
    space: Space,
    followLoadingState: SimpleLoadingState,
    askToJoinLoadingState: SimpleLoadingState
): IxreLiaHeader {
    return IxreLiaHeader(
        variant = when (space.thumbnail) {
            is Thumbnail.Cover -> HeaderStyle.COVER
            is Thumbnail.Small -> HeaderStyle.SMALL
            // A space without a thumbnail still uses the cover layout.
            null -> HeaderStyle.COVER
        },
        followButton = when {
            // Without subscribe permission, no follow button is shown at all.
            !space.myPermissions.canSubscribe -> null
            else -> IxreLiaFollowButton(
                title = ResourceOrString.factory.ofResource(
                    if (space.mySubscriptions.subscribed) {
                        // The label, isFollowing and the intent sent by dispatchFollowClick all
                        // come from the same subscribed flag, so they always agree. The button is
                        // disabled while a follow request is loading.
                        R.string.action_s004_remove_from_followed_spaces
                    } else R.string.action_s003_add_to_followed_spaces
                ),
                enabled = followLoadingState != SimpleLoadingState.Loading,
                isFollowing = space.mySubscriptions.subscribed,
                listener = {
                    dispatchFollowClick(space, store)
                }
            )
        },
        joinButton = when {
            // REJECTED shows Ask only if a new request is allowed, otherwise no button. PENDING
            // shows Request sent, and every other status shows no join button. The button is
            // disabled while an ask-to-join request is loading.
            space.myMembership.status == MembershipStatus.REJECTED -> if (space.myPermissions.canRequestMembership) {
                JoinStatus.ASK
            } else null
            // This button stays clickable when not loading, but dispatchAskToJoinClick ignores
            // clicks while the status is PENDING.
            space.myMembership.status == MembershipStatus.PENDING -> JoinStatus.REQUEST_SENT
            else -> null
        }?.let { joinStatus ->
            IxreLiaJoinButton(
                isEnabled = askToJoinLoadingState != SimpleLoadingState.Loading,
                status = joinStatus
            ) {
                // Reads the space captured when the header was built, not the store's latest
                // state.
                dispatchAskToJoinClick(space, store)
            }
        },
        aboutButton = IxreLiaAboutButton {
            // The about button dispatches OnAboutClicked through this helper.
            dispatchJoinRequestTap(store)
        },
        thumbnail = space.thumbnail?.thumbnail?.let { url ->
            ImageContent.WebImage(
                url = url,
                onState = ImageAsyncState(
                    onError = { _, throwable ->
                        run {
                            // The monitor may be absent; then no listener is set, but the failure
                            // is still written to the log below.
                            val monitor = ErrorMonitorHolder.monitor
                            val imageUrlError = imageUrlError(
                                url = url,
                                className = space::class.simpleName,
                                error = throwable.message
                            )
                            // Reports the failed URL, the runtime class name of the space and the
                            // throwable's message.
                            monitor?.setListener(imageUrlError)
                            Logger.LogForest.log(imageUrlError.toString())
                        }
                    }
                )
            )
        },
        title = ResourceOrString.factory.ofText(space.title.value ?: ""),
        communityPrivacy = space.visibility.mapVisibilityStyle()
    )
}

/**
 * A space that is not subscribed asks to follow, and a subscribed one asks to unfollow. The check
 * mirrors the label chosen in createSpaceHeader.
 */
private fun dispatchFollowClick(
    space: Space,
    store: Store<SpaceDetailsState, Action>
) {
    when (!space.mySubscriptions.subscribed) {
        true -> {
            store.dispatch(FeedIntent.OnRequestFollow)
        }
        else -> {
            store.dispatch(FeedIntent.OnUnFollowClicked)
        }
    }
}

/**
 * A request that is already pending dispatches nothing, so repeated taps on Request sent cannot
 * file a second request. Every other status dispatches OnAskToJoinClicked.
 */
private fun dispatchAskToJoinClick(
    space: Space,
    store: Store<SpaceDetailsState, Action>
) {
    when (space.myMembership.status) {
        MembershipStatus.PENDING -> {}
        else -> {
            store.dispatch(FeedIntent.OnAskToJoinClicked)
        }
    }
}

/**
 * Wired to the about button in createSpaceHeader.
 */
private fun dispatchJoinRequestTap(store: Store<SpaceDetailsState, Action>) {
    store.dispatch(FeedIntent.OnAboutClicked)
}

/**
 * Maps the internal navigation level to the destination the screen should open. Idle means no
 * destination is open.
 */
fun createNavigationTarget(
    store: Store<SpaceDetailsState, Action>,
    navigation: NavigationLevel,
    space: Space
): ThreadListViewState {
    return when (navigation) {
        // Home page links carry the space title, while plain web links carry a null title.
        NavigationLevel.Idle -> ThreadListViewState.Idle
        is NavigationLevel.HomePage -> {
            ThreadListViewState.Link(
                uri = navigation.url,
                title = space.title.value
            )
        }
        is NavigationLevel.OpenWebLink -> {
            ThreadListViewState.Link(
                uri = navigation.url,
                title = null
            )
        }
        // The about target carries the whole space object, not just its id.
        NavigationLevel.About -> {
            ThreadListViewState.SpaceInfo(data = space)
        }
        NavigationLevel.Contribute -> {
            ThreadListViewState.Contribute(spaceId = space.spaceId)
        }
        is NavigationLevel.NavigationSection -> {
            ThreadListViewState.Directory(
                directoryId = DirectoryId(id = navigation.sectionId),
                name = navigation.sectionTitle
            )
        }
        // An ARTICLE page leads to the global home target.
        is NavigationLevel.Page -> {
            // Page ids are reused as directory or space ids, depending on the page type.
            when (navigation.pageType) {
                ContentNode.PageType.ARTICLE -> {
                    ThreadListViewState.Home
                }
                ContentNode.PageType.CONTENT -> {
                    ThreadListViewState.Content(
                        identifier = ContentIdentifier.ById(id = navigation.pageId)
                    )
                }
                ContentNode.PageType.DIRECTORY -> {
                    ThreadListViewState.Directory(
                        directoryId = DirectoryId(id = navigation.pageId),
                        name = navigation.pageTitle
                    )
                }
                ContentNode.PageType.COMMUNITY -> {
                    ThreadListViewState.Community(
                        parentPageId = SpaceId(id = navigation.pageId)
                    )
                }
            }
        }
        is NavigationLevel.Drive -> {
            ThreadListViewState.Drive(
                driveId = navigation.driveFolder
            )
        }
        is NavigationLevel.FileLibrary -> {
            ThreadListViewState.FileLibrary(spaceId = navigation.spaceId)
        }
        // Reads selectedTabIcon from store.currentState rather than from a state parameter, since
        // this function receives only the navigation level and the space.
        NavigationLevel.PickFilter -> {
            ThreadListViewState.Unknown(
                spaceId = space.spaceId,
                tabBehaviour = store.currentState.selectedTabIcon
            )
        }
    }
}

/**
 * Shows Loading while navigation or the space is loading, or while there is no space. Once both
 * have settled and a space exists, it shows Data only if navigation ended Idle. A navigation Error
 * gives NavigationUiState.Idle, with the error surfaced through the snackbar from
 * createSpaceImage.
 */
fun createNavigationUiState(
    store: Store<SpaceDetailsState, Action>,
    state: SpaceDetailsState
): NavigationUiState {
    val space = state.space
    return when {
        state.navigationLoadingState !is SimpleLoadingState.Loading &&
                state.spaceLoadingState !is SimpleLoadingState.Loading &&
                space != null -> {
            // A settled load without error is Idle: SimpleLoadingState has no kind of its own for success.
            if (state.navigationLoadingState == SimpleLoadingState.Idle) {
                NavigationUiState.Data(
                    uiNavigation = buildNavigationItems(
                        store = store,
                        state = state
                    )
                )
            } else NavigationUiState.Idle
        }
        else -> NavigationUiState.Loading
    }
}

/**
 * Returns null when there is no space or posts cannot be read. Otherwise the list holds, in the
 * order they are passed to ListMerger.merge, the static service items, the optional file library
 * item and the space's own navigation nodes. A null merge result becomes an empty list.
 */
fun buildNavigationItems(
    store: Store<SpaceDetailsState, Action>,
    state: SpaceDetailsState
): UiNavigation? {
    val space = state.space ?: return null
    return when {
        !space.myPermissions.canReadPosts -> null
        else -> {
            // Only ContentSource entries are kept. mapNotNull then drops any source for which
            // ItemText.fromContentSource yields null.
            val staticNavigationItems = space.enabledServices.filterIsInstance<ContentSource>().filter { filter ->
                // Will show HomePage and Services which are enabled, supported and allowed by the space type.
                when (filter) {
                    // Drive, HomePage and Post pass for every space, and Calendar depends only on
                    // its toggle. Example: a COMMUNITY space with Feed, Post and Calendar enabled,
                    // and the calendar toggle off, keeps only Post.
                    ContentSource.Article -> space.renderingType == RenderingType.SPACE
                    is ContentSource.Drive -> true
                    ContentSource.Event -> space.renderingType == RenderingType.SPACE
                    ContentSource.Feed -> space.renderingType == RenderingType.SPACE
                    is ContentSource.HomePage -> true
                    ContentSource.Post -> true
                    ContentSource.DocumentLibrary -> space.renderingType == RenderingType.SPACE
                    ContentSource.Learning -> {
                        space.renderingType == RenderingType.SPACE &&
                                FeatureToggle.LEARNING_SPACE.isEnabled()
                    }
                    ContentSource.Calendar -> FeatureToggle.SPACE_CALENDAR.isEnabled()
                }
            }.mapNotNull { contentSource ->
                ItemText.fromContentSource(
                    source = contentSource,
                    selectedId = state.selectedNavigationId,
                    actionCallback = { navigationId ->
                        store.dispatch(FeedIntent.OnStaticNavigationItemClicked(navigationId))
                    }
                )
            }
            // The file library entry needs a secured repository on the space, secured storage in
            // the state and the COMMUNITY rendering type. It is never marked selected, and its
            // click dispatches OnFileLibraryClicked instead of a navigation id.
            val repositoryNavigationItems = if (space.hasSecuredRepository &&
                state.hasSecuredStorage && space.renderingType == RenderingType.COMMUNITY
            ) listOf(
                UiNavigationItem(
                    navigationItemId = "FILE_LIBRARY",
                    title = ResourceOrString.factory.ofResource(R.string.secure_repository_button_title),
                    leftIcon = R.drawable.ic_file_library,
                    isSelected = false,
                    actionCallback = { store.dispatch(FeedIntent.OnFileLibraryClicked) }
                )
            ) else null
            UiNavigation(
                items = ListMerger.merge(
                    staticNavigationItems,
                    repositoryNavigationItems,
                    space.navigation.filterIsInstance<ContentNode>().map { node ->
                        ItemText.fromNavigationNode(
                            node = node,
                            selectedId = state.selectedNavigationId,
                            actionCallback = { navigationId ->
                                store.dispatch(FeedIntent.OnNavigationItemClicked(navigationId))
                            }
                        )
                    }
                ) ?: emptyList()
            )
        }
    }
}

/**
 * Builds the bottom sheet from followBottomSheetState. Idle gives no sheet. Open gives two items:
 * a notification toggle and a settings entry.
 */
fun createMembersSection(store: Store<SpaceDetailsState, Action>, state: SpaceDetailsState): SelectorState {
    return when (state.followBottomSheetState) {
        PanelState.Idle -> {
            SelectorState.Idle
        }
        is PanelState.Open -> {
            SelectorState.Data(
                // Hiding the sheet closes the panel.
                onCanceled = { store.dispatch(FeedIntent.OnBottomSheetCanceled) },
                uiBottomSheetItems = listOf(
                    UiBottomSheetItem(
                        text = if (state.followBottomSheetState.isNotified) {
                            // Text, icon and click action all come from isNotified. Notified shows
                            // disable and unregisters; not notified shows enable and registers.
                            ResourceOrString.factory.ofResource(R.string.channel_s003_notification_disable_title)
                        } else ResourceOrString.factory.ofResource(R.string.channel_s003_notification_enable_title),
                        icon = if (state.followBottomSheetState.isNotified) {
                            R.drawable.ic_notifications_off
                        } else R.drawable.ic_notifications_on,
                        onClick = {
                            when ((state.followBottomSheetState as PanelState.Open).isNotified) {
                                true -> {
                                    store.dispatch(FeedIntent.OnUnregisterNotification)
                                }
                                else -> {
                                    store.dispatch(FeedIntent.OnRegisterNotification)
                                }
                            }
                        }
                    ),
                    UiBottomSheetItem(
                        text = ResourceOrString.factory.ofResource(R.string.space_info_action_go_to_settings_title),
                        icon = R.drawable.ic_settings,
                        onClick = {
                            store.dispatch(FeedIntent.OnBottomSheetCanceled)
                        }
                    )
                )
            )
        }
    }
}

/**
 * The contribute button appears only with a space, contribute permission and the Feed, PostList or
 * Homepage tab selected. For example, ArticleList gives null even with permission.
 */
fun createFollowButton(store: Store<SpaceDetailsState, Action>, state: SpaceDetailsState): FloatingActionButton? {
    val space = state.space
    return when {
        space != null &&
        space.myPermissions.canContribute && (state.selectedTab == FeedTab.Feed || state.selectedTab == FeedTab.PostList || state.selectedTab == FeedTab.Homepage) ->
            FloatingActionButton(
                imageContent = ImageContent.ResourceIcon(iconResId = R.drawable.ic_add),
                onClick = { store.dispatch(FeedIntent.OnContributeClicked) },
                testTag = "ContributeFromSpace"
            )
        else -> null
    }
}

/**
 * Shows one snackbar for the first error in this order: space load, navigation load,
 * selectedTabLoadState, selectedTabLoadingState, pinned refresh, then the general error. Each
 * dismiss dispatches the handled intent for the error shown. For example, with both a navigation
 * error and a pinned error, the navigation error is shown and its dismiss dispatches
 * LoadNavigationErrorHandled.
 */
fun createSpaceImage(store: Store<SpaceDetailsState, Action>, state: SpaceDetailsState) : UiSnackbar? {
    return when {
        state.spaceLoadingState is SimpleLoadingState.Error -> UiSnackbar(
            errorMessage = ErrorMessageMapper.toErrorMessage(cause = state.spaceLoadingState.error),
            dismissCallback = { store.dispatch(FeedIntent.LoadSpaceErrorHandled) }
        )
        state.navigationLoadingState is SimpleLoadingState.Error -> UiSnackbar(
            errorMessage = ErrorMessageMapper.toErrorMessage(cause = state.navigationLoadingState.error),
            dismissCallback = { store.dispatch(FeedIntent.LoadNavigationErrorHandled) }
        )
        state.selectedTabLoadState is SimpleLoadingState.Error -> UiSnackbar(
            errorMessage = ErrorMessageMapper.toErrorMessage(cause = (state.selectedTabLoadState as SimpleLoadingState.Error).error),
            dismissCallback = { store.dispatch(FeedIntent.LoadFeedErrorHandled) }
        )
        state.selectedTabLoadingState is SimpleLoadingState.Error -> UiSnackbar(
            errorMessage = ErrorMessageMapper.toErrorMessage(cause = (state.selectedTabLoadingState as SimpleLoadingState.Error).error),
            dismissCallback = { store.dispatch(FeedIntent.LoadSelectedTabErrorHandled) }
        )
        state.pinnedRefreshLoadState is SimpleLoadingState.Error -> UiSnackbar(
            errorMessage = ErrorMessageMapper.toErrorMessage(cause = state.pinnedRefreshLoadState.error),
            dismissCallback = { store.dispatch(FeedIntent.LoadPinnedFeedErrorHandled) }
        )
        // The dismiss intent carries the same error value that was shown, so the store receives
        // which error was handled.
        state.error != null -> UiSnackbar(
            errorMessage = ErrorMessageMapper.toErrorMessage(cause = state.error),
            dismissCallback = { store.dispatch(FeedIntent.InternalFeedErrorHandled(error = state.error)) }
        )
        else -> null
    }
}
