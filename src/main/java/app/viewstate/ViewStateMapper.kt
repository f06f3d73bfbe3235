/*
 * Turns the enrollment item details store state into screen events and screen layouts for the UI.
 * mapToViewState is the entry point: it switches on the navigation level, and only the Dismissed
 * level builds a full screen, through buildPlayerState. buildPlayerState then picks a loading
 * layout, an empty layout with an error snackbar, or a data layout. The data layout is made of a
 * top bar, an error snackbar, a header with a collapsible message, a status section wrapping one
 * resource card, and an optional acknowledge button. Every click, dismiss and retry callback built
 * here captures the store and only dispatches an EnrollmentItemDetailsAction to it, so user input
 * goes back to the store and comes back as new state to map again.
 */
package app.viewstate

import app.auth.AuthState
import app.datetime.DateTimeFormatter
import app.event.mapper.VisibilityMapper
import app.journey.EnrollmentItem
import app.journey.JourneyItem
import app.error2.ErrorMonitorHolder
import app.error2.imageUrlError
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.ui.modifiers.ImageAsyncState
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import enrollment.NavigationLevel
import enrollment.DescriptionExpandState
import logging.Logger
import enrollment.EnrollmentStatus
import ui.button.UiButton
import app.community.CommunityPrivacy
import ui.resourceitem.ResourceItem
import ui.resourceitem.ResourceItem.ContentItem
import ui.resourceitem.ResourceItem.PostItem
import ui.resourceitem.ResourceItem.SocialItem
import ui.resourceitem.ResourceItem.LinkItem
import ui.resourceitem.ResourceItem.MediaItem
import ui.resourceitem.ResourceItem.VideoCard
import ui.snackbar.UiSnackbar

/**
 * Both the loading and data layouts use this top bar. Tapping its Up icon only dispatches Opened
 * to the store; no navigation happens in this code.
 */
internal fun createCloseAction(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>): TopAppBarState {
    return TopAppBarState.Regular(
        topNavigationIcon = NavigationIcon.Up(iconAction = {
            store.dispatch(EnrollmentItemDetailsAction.Opened)
        })
    )
}

/**
 * Each call rebuilds the whole result from the current state, so it must run again after every
 * state change. Only Dismissed yields a renderable screen; the other levels become navigation
 * events that carry the ids their target needs.
 */
internal fun mapToViewState(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, state: EnrollmentItemDetailsState, dateTimeFormatter: DateTimeFormatter): ScreenEvent {
    // Both this when and the nested one over LevelTarget are expressions with no else branch, so a
    // new NavigationLevel subtype will not compile until it is mapped here. For a web link,
    // organizationId is the owner's organization id only when the owner state is Authenticated;
    // any other auth state, or a missing owner or organization, gives null.
    return when (val level = state.level) {
        NavigationLevel.Dismissed -> {
            ScreenEvent.Details(
                buildPlayerState(
                    store = store,
                    state = state,
                    dateTimeFormatter = dateTimeFormatter
                )
            )
        }
        is NavigationLevel.Finished -> ScreenEvent.Finished(fromUp = level.fromUp)
        is NavigationLevel.LevelTarget -> when (level) {
            is NavigationLevel.LevelTarget.Community -> ScreenEvent.OpenCommunity(communityId = level.communityId)
            is NavigationLevel.LevelTarget.Content -> ScreenEvent.OpenContent(contentId = level.contentId)
            is NavigationLevel.LevelTarget.VideoPlaylist -> ScreenEvent.OpenVideoPlaylist(playlistId = level.playlistId)
            is NavigationLevel.LevelTarget.ResourceTarget -> ScreenEvent.OpenVideo(videoId = level.resourceId)
            is NavigationLevel.LevelTarget.WebLink -> ScreenEvent.OpenWebLink(
                resourceId = level.resourceId,
                webLink = level.acmeWebLink,
                url = level.url,
                organizationId = when (val authState = state.ownerState) {
                    is AuthState.Authenticated -> authState.owner?.organizationInfo?.id
                    else -> null
                }
            )
        }
    }
}

/**
 * Picks at most one snackbar, and the initial-load error wins over the acknowledgment error. If
 * both states are Error, only the initial-load snackbar appears, with a Retry action; the
 * acknowledgment snackbar has no action. When neither state is Error the result is null.
 */
private fun createPrimaryButton(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, initialEnrollmentItemDetailsLoadingState: SimpleLoadingState, acknowledgmentLoadingState: SimpleLoadingState): UiSnackbar? {
    return when {
        // Dismissing passes this error's id back through OnErrorHandled, so the store is told
        // which error was shown. Retry dispatches Refreshed.
        initialEnrollmentItemDetailsLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                errorMessage = ResourceOrString.ofResource(resId = ResourceIds.genericError),
                dismissCallback = { store.dispatch(EnrollmentItemDetailsAction.OnErrorHandled(initialEnrollmentItemDetailsLoadingState.error.id)) },
                action = UiSnackbar.UiSnackbarAction(
                    name = ResourceOrString.ofResource(resId = ResourceIds.retry),
                    callback = { store.dispatch(EnrollmentItemDetailsAction.Refreshed) }
                )
            )
        }
        // This branch is reached only when the initial load is not an Error, so a failed
        // acknowledgment never hides a failed first load.
        acknowledgmentLoadingState is SimpleLoadingState.Error -> {
            UiSnackbar(
                errorMessage = ResourceOrString.ofResource(ResourceIds.genericError),
                dismissCallback = { store.dispatch(EnrollmentItemDetailsAction.OnErrorHandled(acknowledgmentLoadingState.error.id)) }
            )
        }
        else -> {
            null
        }
    }
}

private fun buildHeaderSection(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, state: EnrollmentItemDetailsState, formatter: DateTimeFormatter): HeaderSection? {
    // Returns null while no item is loaded. Each header field is null when its source value is
    // null, so the header can render any subset of them. The subject becomes subtitle1, while the
    // message body becomes the title inside a CollapseButton.
    return state.enrollmentItem?.let { item ->
        HeaderSection(
            subtitle1 = item.messageSubject?.get()?.let { ResourceOrString.ofText(text = it) },
            title = item.message?.get()?.let { ResourceOrString.ofText(text = it) }?.let { description ->
                CollapseButton(
                    text = description,
                    maxLines = when (state.descriptionExpandState) {
                        // Int.MAX_VALUE works as "no line limit" when expanded.
                        DescriptionExpandState.EXPANDED -> Int.MAX_VALUE
                        // Collapsed text is capped at five lines; whether it overflows that cap
                        // decides the button below.
                        DescriptionExpandState.COLLAPSED -> 5
                    },
                    buttonProvider = { isOverFlowing -> buildCollapseButton(state = state, store = store, isOverFlowing = isOverFlowing) }
                )
            },
            primaryInfo = item.senderName?.get()?.let { ResourceOrString.ofText(text = it) },
            secondaryInfo = item.sendDate?.let { formatter.formatRelativeInstant(it) }?.let { ResourceOrString.ofText(text = it) }
        )
    }
}

/**
 * The CollapseButton calls this with whether its text overflows the line limit. Expanded text
 * always gets a Show less button, whatever the overflow. Collapsed text gets Show more only when
 * it overflows: a three-line message under the five-line cap shows no button. Both buttons
 * dispatch the same Retried action.
 */
private fun buildCollapseButton(state: EnrollmentItemDetailsState, store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, isOverFlowing: Boolean): UiButton? {
    return when (state.descriptionExpandState) {
        DescriptionExpandState.EXPANDED -> UiButton(
            title = ResourceOrString.ofResource(ResourceIds.showLess),
            actionCallback = { store.dispatch(EnrollmentItemDetailsAction.Retried) }
        )
        DescriptionExpandState.COLLAPSED -> {
            when (isOverFlowing) {
                true -> UiButton(
                    title = ResourceOrString.ofResource(ResourceIds.showMore),
                    actionCallback = { store.dispatch(EnrollmentItemDetailsAction.Retried) }
                )
                false -> null
            }
        }
    }
}

/**
 * Returns null when the item has no resource. Otherwise it wraps exactly one card, chosen by
 * resource type, together with a status badge.
 */
private fun buildStatusSection(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, item: EnrollmentItem, formatter: DateTimeFormatter): StatusSection? {
    return item.resource?.let {
        // This when is exhaustive over the JourneyItem subtypes, and each subtype goes to its own
        // card builder.
        val resource: ResourceItem = when (it) {
            is JourneyItem.Article -> {
                buildTrackItem(store = store, resource = it)
            }
            is JourneyItem.Community -> {
                buildEpisodeItem(store = store, resource = it)
            }
            is JourneyItem.Content -> {
                buildPlaylistItem(store = store, resource = it)
            }
            is JourneyItem.ExternalLink -> {
                buildRadioItem(store = store, resource = it)
            }
            is JourneyItem.Video -> {
                buildPodcastItem(store = store, resource = it)
            }
            is JourneyItem.VideoPlaylist -> {
                buildSubscriptionItem(store = store, resource = it, formatter = formatter)
            }
        }
        // Acknowledgment takes priority over consultation. When acknowledging is enabled, the
        // badge reflects isAcknowledged only, even if consultationDate is set. For example,
        // acknowledge enabled, not acknowledged and already consulted gives NotAcknowledged;
        // acknowledge disabled with a consultation date gives Consulted.
        val state: EnrollmentStatus = when {
            item.isAcknowledgeEnabled -> {
                when (item.isAcknowledged) {
                    true -> EnrollmentStatus.Acknowledged(ResourceOrString.ofResource(ResourceIds.statusAcknowledged))
                    false -> EnrollmentStatus.NotAcknowledged(ResourceOrString.ofResource(ResourceIds.statusNotAcknowledged))
                }
            }
            item.consultationDate != null -> EnrollmentStatus.Consulted(ResourceOrString.ofResource(ResourceIds.statusConsulted))
            else -> EnrollmentStatus.NotConsulted(ResourceOrString.ofResource(ResourceIds.statusNotConsulted))
        }
        StatusSection(
            item = resource,
            accessory = state
        )
    }
}

/**
 * Builds the card for an Article. Unlike the other card builders, this one also passes the
 * thumbnail URL through compute(). If the image fails to load, an imageUrlError is sent to the
 * shared monitor when one is set, and it is logged either way. Every card builder below repeats
 * this same handler.
 */
private fun buildTrackItem(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, resource: JourneyItem.Article): ContentItem.Attachment {
    return ContentItem.Attachment(
        resourceItemId = resource.id.value,
        isEnabled = true,
        thumbnail = resource.thumbnailUrl?.compute()?.let { previewUrl ->
            ImageContent.WebImage(
                url = previewUrl,
                onState = ImageAsyncState(
                    onError = { _, throwable ->
                        val monitor = ErrorMonitorHolder.monitor
                        val error = imageUrlError(previewUrl, resource::class.simpleName, throwable.message)
                        monitor?.setListener(error)
                        Logger.forest.e(error.toString())
                    }
                )
            )
        },
        title = resource.title?.compute(),
        subtitle = resource.description?.compute(),
        onClick = {
            store.dispatch(EnrollmentItemDetailsAction.OnEntryTapped(resource = resource))
        }
    )
}

/**
 * Builds the Community card; both id and resourceItemId come from the resource id. Privacy is
 * converted by constant name with CommunityPrivacy.valueOf, which throws IllegalArgumentException
 * if no constant has that name, and the result is then mapped through VisibilityMapper. A null
 * privacy leaves communityPrivacy null.
 */
private fun buildEpisodeItem(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, resource: JourneyItem.Community): PostItem.Attachment {
    return PostItem.Attachment(
        resourceItemId = resource.id.value,
        id = resource.id.value,
        excerpt = resource.title?.compute(),
        thumbnail = resource.thumbnailUrl?.let { previewUrl ->
            ImageContent.WebImage(
                url = previewUrl,
                onState = ImageAsyncState(
                    onError = { _, throwable ->
                        val monitor = ErrorMonitorHolder.monitor
                        val error = imageUrlError(previewUrl, resource::class.simpleName, throwable.message)
                        monitor?.setListener(error)
                        Logger.forest.e(error.toString())
                    }
                )
            )
        },
        communityPrivacy = resource.privacy?.let { VisibilityMapper.mapContentAccess(CommunityPrivacy.valueOf(it.name)) },
        onClick = {
            store.dispatch(EnrollmentItemDetailsAction.OnEntryTapped(resource = resource))
        }
    )
}

/**
 * Builds the Content card: the title and description become the card's title and excerpt. A null
 * thumbnail URL leaves the card with no image.
 */
private fun buildPlaylistItem(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, resource: JourneyItem.Content): SocialItem.Attachment {
    return SocialItem.Attachment(
        resourceItemId = resource.id.value,
        title = resource.title?.compute(),
        excerpt = resource.description?.compute(),
        thumbnail = resource.thumbnailUrl?.let { previewUrl ->
            ImageContent.WebImage(
                url = previewUrl,
                onState = ImageAsyncState(
                    onError = { _, throwable ->
                        val monitor = ErrorMonitorHolder.monitor
                        val error = imageUrlError(previewUrl, resource::class.simpleName, throwable.message)
                        monitor?.setListener(error)
                        Logger.forest.e(error.toString())
                    }
                )
            )
        },
        onClick = {
            store.dispatch(EnrollmentItemDetailsAction.OnEntryTapped(resource = resource))
        }
    )
}

/**
 * Builds the External link card, which shows displayUrl as its URL text. A tap sends the whole
 * resource to the store through OnEntryTapped, not just the URL.
 */
private fun buildRadioItem(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, resource: JourneyItem.ExternalLink): LinkItem.Attachment {
    return LinkItem.Attachment(
        resourceItemId = "",
        isEnabled = true,
        thumbnail = resource.thumbnailUrl?.let { previewUrl ->
            ImageContent.WebImage(
                url = previewUrl,
                onState = ImageAsyncState(
                    onError = { _, throwable ->
                        val monitor = ErrorMonitorHolder.monitor
                        val error = imageUrlError(previewUrl, resource::class.simpleName, throwable.message)
                        monitor?.setListener(error)
                        Logger.forest.e(error.toString())
                    }
                )
            )
        },
        title = resource.title?.compute(),
        url = resource.displayUrl,
        onClick = {
            store.dispatch(EnrollmentItemDetailsAction.OnEntryTapped(resource = resource))
        }
    )
}

/**
 * The video card has no text fields of its own, only the id, the thumbnail and the tap action.
 */
private fun buildPodcastItem(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, resource: JourneyItem.Video): MediaItem.Video {
    return MediaItem.Video(
        resourceItemId = resource.id.value,
        id = resource.id.value,
        thumbnail = resource.thumbnailUrl?.let { previewUrl ->
            ImageContent.WebImage(
                url = previewUrl,
                onState = ImageAsyncState(
                    onError = { _, throwable ->
                        val monitor = ErrorMonitorHolder.monitor
                        val error = imageUrlError(previewUrl, resource::class.simpleName, throwable.message)
                        monitor?.setListener(error)
                        Logger.forest.e(error.toString())
                    }
                )
            )
        },
        onClick = {
            store.dispatch(EnrollmentItemDetailsAction.OnEntryTapped(resource = resource))
        }
    )
}

/**
 * The playlist card always gets null for video count and playlist length. The creation date, when
 * present, is formatted with formatRelativeInstant, and a missing date leaves publicationDate
 * null.
 */
private fun buildSubscriptionItem(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, resource: JourneyItem.VideoPlaylist, formatter: DateTimeFormatter): VideoCard.Attachment {
    return VideoCard.Attachment(
        resourceItemId = resource.id.value,
        id = resource.id.value,
        title = resource.title?.compute(),
        thumbnail = resource.thumbnailUrl?.let { previewUrl ->
            ImageContent.WebImage(
                url = previewUrl,
                onState = ImageAsyncState(
                    onError = { _, throwable ->
                        val monitor = ErrorMonitorHolder.monitor
                        val error = imageUrlError(previewUrl, resource::class.simpleName, throwable.message)
                        monitor?.setListener(error)
                        Logger.forest.e(error.toString())
                    }
                )
            )
        },
        videoCount = null,
        playlistLength = null,
        publicationDate = resource.createdDate?.let(formatter::formatRelativeInstant),
        onClick = {
            store.dispatch(EnrollmentItemDetailsAction.OnEntryTapped(resource = resource))
        }
    )
}

/**
 * Assembles the data screen once the item is loaded.
 */
private fun buildPlaybackControls(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, state: EnrollmentItemDetailsState, item: EnrollmentItem, formatter: DateTimeFormatter): ScreenState {
    val topAppBarState = createCloseAction(store = store)
    // The snackbar is built even when data is shown, so a failed acknowledgment appears over the
    // loaded content.
    val primaryButton = createPrimaryButton(store = store, initialEnrollmentItemDetailsLoadingState = state.initialEnrollmentItemDetailsLoadingState, acknowledgmentLoadingState = state.acknowledgmentLoadingState)
    val headerState = buildHeaderSection(store = store, state = state, formatter = formatter)
    // Uses the item passed in by buildPlayerState, which is the non-null enrollmentItem from the
    // same state.
    val statusState = buildStatusSection(store = store, item = item, formatter = formatter)
    val acknowledgeButton = when (item.isAcknowledgeEnabled) {
        true -> {
            // True only while the acknowledgment request is Loading. Both button variants use it
            // to disable themselves, which blocks repeat dispatches until the request settles.
            val isAcknowledged = state.acknowledgmentLoadingState is SimpleLoadingState.Loading
            val shouldStopPlay = item.isAcknowledged
            // The button is disabled while an acknowledgment request is running and toggles the current state
            val acknowledgeState: UiButton = when (item.isAcknowledged) {
                // An acknowledged item shows the acknowledged title and icon, and a tap asks the
                // store to undo the acknowledgment. A not-acknowledged item shows a plain button
                // that requests it.
                true -> UiButton(
                    enabled = !isAcknowledged,
                    title = ResourceOrString.ofResource(ResourceIds.acknowledgedButton),
                    startIcon = ImageContent.ResourceIcon(iconResId = DrawableIds.acknowledgedIcon),
                    actionCallback = { store.dispatch(EnrollmentItemDetailsAction.OnAcknowledgeClicked(acknowledge = false)) }
                )
                false -> UiButton(
                    enabled = !isAcknowledged,
                    title = ResourceOrString.ofResource(ResourceIds.acknowledgeButton),
                    actionCallback = { store.dispatch(EnrollmentItemDetailsAction.OnAcknowledgeClicked(acknowledge = true)) }
                )
            }
            // The first argument is the item's isAcknowledged flag.
            AcknowledgeButton(shouldStopPlay, acknowledgeState)
        }
        // When acknowledging is disabled, the screen has no acknowledge button at all.
        false -> null
    }
    return ScreenState.Data(
        uiTopNavigation = topAppBarState,
        errorMessage = primaryButton,
        info = headerState,
        resourceItem = statusState,
        acknowledgeButton = acknowledgeButton
    )
}

/**
 * With the item null, the load state selects the loading layout or the empty error layout.
 */
private fun buildPlayerState(store: Store<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>, state: EnrollmentItemDetailsState, dateTimeFormatter: DateTimeFormatter): ScreenState {
    // Presence of the item is checked first. Once enrollmentItem is non-null, the data layout is
    // built whatever the load states are, and errors then appear only as the snackbar.
    return when (val item = state.enrollmentItem) {
        // In the Error branch, acknowledgmentLoadingState is Error, so createPrimaryButton always
        // returns a snackbar there: the retry one if the initial load also failed, otherwise the
        // plain one.
        null -> {
            // With no item yet, Idle and Loading render the Loading screen; a failed first load,
            // which the item's load writes to acknowledgmentLoadingState, shows its snackbar instead.
            when (state.acknowledgmentLoadingState) {
                is SimpleLoadingState.Loading,
                is SimpleLoadingState.Idle -> {
                    // The loading layout keeps only the top bar, so Up still works while loading.
                    ScreenState.Loading(
                        uiTopNavigation = createCloseAction(
                            store = store
                        )
                    )
                }
                is SimpleLoadingState.Error -> {
                    // Error shows the data layout with no content, carrying the snackbar until an
                    // enrollmentItem exists.
                    ScreenState.Data(
                        uiTopNavigation = createCloseAction(
                            store = store
                        ),
                        errorMessage = createPrimaryButton(store = store, initialEnrollmentItemDetailsLoadingState = state.initialEnrollmentItemDetailsLoadingState, acknowledgmentLoadingState = state.acknowledgmentLoadingState),
                        info = null,
                        resourceItem = null,
                        acknowledgeButton = null
                    )
                }
            }
        }
        else -> {
            // Here item is the when subject already narrowed to non-null, so it goes straight to
            // the data builder with no further check.
            buildPlaybackControls(store = store, state = state, item = item, formatter = dateTimeFormatter)
        }
    }
}
