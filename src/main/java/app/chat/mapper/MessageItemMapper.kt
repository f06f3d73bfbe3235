/*
 * Turns a VideoDetailsState snapshot into the ScreenEvent the video screen renders, and wires
 * every tap to dispatch a PlayerEvent back into the same Store. mapState picks a layout from the
 * screen level. Picture-in-picture builds only a player, and Finished carries only fromUp. Idle
 * builds a player-only fullscreen state, while Reset assembles the full page from header, details,
 * chapters, playlist, snackbar and loading placeholders. Each builder prefers the loaded PlayVideo
 * and falls back to the PlayVideoPreview; without a preview the player shows Loading and the
 * header and details are left out.
 */
package app.chat.mapper

import app.datetime.DateTimeFormatter
import app.datetime.DurationFormatter
import app.error2.ErrorMonitorHolder
import app.error2.imageUrlError
import app.feed.content.ItemContent
import app.feed.items.FeedItem
import app.helpers.AspectRatio
import logging.Logger
import app.message.toErrorMessage
import app.player.state.ErrorState
import app.player.state.Action
import app.player.state.ExpansionState as PanelLevel
import app.player.state.PlaybackError
import app.player.state.PlayerEvent
import app.player.state.PictureInPictureEvent as ScreenLevel
import app.player.state.UserProfileEvent
import app.player.state.VideoDetailsState
import app.player.state.VideoPlaylist
import app.player.state.VideoProgress
import app.resources.R
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.text.resolve
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.ui.error.LoadingIndicatorStateHolder
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.ui.modifiers.ImageAsyncState
import app.video.mapper.ChapterMapper
import app.video.mapper.PlaylistPreviewMapper
import app.video.state.PlayVideo
import app.video.state.PlayVideoPreview
import app.video.state.PlaybackState
import app.video.ui.UiVideoDetails
import app.video.ui.UiVideoChapter
import app.video.ui.UiVideoIndicator
import app.video.ui.UiVideoPlayerState
import app.video.ui.UiVideoPlaylist
import app.video.ui.UiVideoPlaylistDetails
import app.video.ui.UiVideoPlaylistHeader
import app.video.ui.UiVideoTitle
import ui.button.UiButton
import ui.resourceitem.ResourceItem
import ui.snackbar.UiSnackbar
import java.util.concurrent.TimeUnit

/**
 * Only the Reset branch uses the two formatters. navigationState is computed up front but only the
 * Details events carry it.
 */
fun mapState(
    state: VideoDetailsState,
    store: Store<VideoDetailsState, Action>,
    preview: PlayVideoPreview?,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter
): ScreenEvent {
    // Uses the same two conditions that make buildThreadSection return null, so a true value here
    // means the playlist section is actually built.
    val isThreadVisible = state.playlist.info != null
            && !state.playlist.videos.isNullOrEmpty()
    // Compares the current id with the playlist ends. For videos [a, b, c] with videoId a,
    // hasPrevious is false and hasNext is true. For videoId b, both are true.
    val hasPrevious = state.playlist.videos?.firstOrNull()?.id != state.videoId
    val hasNext = state.playlist.videos?.lastOrNull()?.id != state.videoId
    // Used as an expression, so the when must cover every UserProfileEvent subtype. A signed-out
    // user gets no navigation state.
    val navigationState = when (val it = state.navigationLevel) {
        is UserProfileEvent.SignedOut -> null
        is UserProfileEvent.UserProfile -> NavigationState.UserProfile(it.userId, it.organizationId)
    }

    val item: ScreenEvent = when (state.screenLevel) {
        is ScreenLevel.PictureInPicture -> {
            val aspectRatio = state.videoAspectRatio

            // The compact state passes isFullscreen as false, so the picture-in-picture player has
            // its controls disabled.
            val compactState = buildCompactState(
                store,
                state,
                state.playVideo,
                preview,
                hasPrevious,
                hasNext,
                state.commentsEnabled,
                aspectRatio
            )

            ScreenEvent.PictureInPicture(
                compactState, (state.screenLevel as ScreenLevel.PictureInPicture).inApp
            )
        }

        is ScreenLevel.Finished -> {
            ScreenEvent.Finished(
                fromUp = (state.screenLevel as ScreenLevel.Finished).fromUp
            )
        }

        // The only branch that builds the full page, and the only one that needs isThreadVisible
        // and the formatters.
        ScreenLevel.Reset -> {
            val fullItem = buildFullItem(
                store,
                state,
                state.playVideo,
                preview,
                isThreadVisible,
                hasPrevious,
                hasNext,
                dateTimeFormatter,
                durationFormatter
            )

            ScreenEvent.Details(fullItem, navigationState)
        }

        is ScreenLevel.Idle -> {
            // Idle shows only the player inside a Fullscreen state, but still wraps it in Details
            // so navigationState reaches the UI.
            ScreenEvent.Details(
                buildCompactItem(
                    store,
                    state,
                    state.playVideo,
                    preview,
                    hasPrevious,
                    hasNext,
                    state.commentsEnabled
                ),
                navigationState
            )
        }
    }

    return item
}

private fun buildCompactItem(
    store: Store<VideoDetailsState, Action>,
    state: VideoDetailsState,
    playVideo: PlayVideo?,
    preview: PlayVideoPreview?,
    hasPrevious: Boolean,
    hasNext: Boolean,
    canShowComments: Boolean
): ScreenState.Fullscreen {
    // Falls back to the current orientation when no sensor reading is stored.
    val sensorOrientation = state.sensorOrientation ?: state.currentOrientation
    // Controls are enabled here. canShowComments decides whether the player gets a navigation
    // action or a fullscreen action.
    val playerState = buildActionsState(
        store,
        playVideo,
        preview,
        state.playVideoState,
        true,
        hasPrevious,
        hasNext,
        canShowComments,
        state.playerState
    )

    return ScreenState.Fullscreen(
        sensorOrientation,
        uiPlayer = playerState
    )
}

/**
 * Returns either a ScreenState.Error, when loading failed before any video arrived, or a
 * LandingPage made from the section builders below.
 */
private fun buildFullItem(
    store: Store<VideoDetailsState, Action>,
    state: VideoDetailsState,
    playVideo: PlayVideo?,
    preview: PlayVideoPreview?,
    isThreadVisible: Boolean,
    hasPrevious: Boolean,
    hasNext: Boolean,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter
): ScreenState {
    var errorState: UiGeneric? = null
    // Every operand is false while playVideo is null, so the header toggle cannot appear until the
    // full video has loaded.
    val hasDetails = playVideo?.chapters?.isNotEmpty() == true || playVideo?.author != null
            || playVideo?.description != null
    // Without a visible playlist the info panel is forced open. Otherwise the stored level is
    // used, defaulting to COLLAPSED.
    val infoState = if (!isThreadVisible) PanelLevel.EXPANDED
    else state.infoState ?: PanelLevel.COLLAPSED
    val playlistInfoState = state.playlistInfoState
    val hasPlayVideo = state.playVideo != null
    val isVideoError = state.playVideoState is ErrorState.ErrorWithMessage
    // && binds tighter than ||. A playlist-info failure counts only when a playlistId is set, but
    // a playlist-video failure always counts.
    val isPlaylistError = state.playlistId != null && state.playlistInfoLoadingState is PlaybackError.PlaybackErrorWithMessage
            || state.playlistVideoLoadingState is PlaybackError.PlaybackErrorWithMessage
    val isNetworkError = state.playVideoState is ErrorState.ErrorWithMessage.Network
    val isPlaylistNetworkError = state.playlistInfoLoadingState is PlaybackError.PlaybackErrorWithMessage.Network
            || state.playlistVideoLoadingState is PlaybackError.PlaybackErrorWithMessage.Network

    // A full-screen error replaces the details only while no video has been loaded yet
    if (!hasPlayVideo) {
        // The order sets the priority: network banner first, then video error, then playlist
        // error. Only the network banner carries a retry button.
        when {
            isNetworkError -> errorState = buildBannerStyle(store)
            isVideoError -> errorState = replyStyle
            isPlaylistError -> errorState = retryStyle
        }

        if (errorState != null) {
            // The error screen still needs an Up icon so the user can leave it. It dispatches the
            // same event as the landing page's icon.
            val topAppBarState = TopAppBarState.Regular(
                topNavigationIcon = NavigationIcon.Up { store.dispatch(PlayerEvent.Unmute) }
            )

            return ScreenState.Error(
                uiTopNavigation = topAppBarState,
                errorState = errorState
            )
        }
    }

    // canShowComments is passed as false, so the full page's player always gets fullscreenAction
    // and never navigationAction.
    val playerState = buildActionsState(
        store,
        playVideo,
        preview,
        state.playVideoState,
        true,
        hasPrevious,
        hasNext,
        false,
        state.playerState
    )

    // A Dismissed video state is shown as an in-progress refresh. buildIndicators also reacts to
    // it, adding loading placeholders.
    val isPullToRefreshing = state.playVideoState is ErrorState.Dismissed
    val header = buildHeader(
        store,
        playVideo,
        preview,
        infoState,
        hasDetails,
        isThreadVisible,
        dateTimeFormatter
    )

    // Details and chapters both follow infoState, so they open and close with the header toggle.
    val details = buildDetailsSection(store, playVideo, preview, infoState)
    val messageRow = buildReactionRow(
        store,
        playVideo,
        infoState,
        state.videoProgress,
        durationFormatter
    )

    // Receives playlistInfoState rather than infoState, so the playlist panel expands and
    // collapses independently of the info panel.
    val thread = buildThreadSection(
        store,
        state.videoId,
        state.playVideo,
        state.playerState,
        state.playlist,
        playlistInfoState,
        dateTimeFormatter,
        durationFormatter
    )

    val topAppBarState = TopAppBarState.Regular(
        topNavigationIcon = NavigationIcon.Up { store.dispatch(PlayerEvent.Unmute) }
    )

    // At most one snackbar is built, even when several loads have failed.
    val snackbar = buildActionBar(
        store,
        state.playVideoState,
        state.playlistInfoLoadingState,
        state.playlistVideoLoadingState
    )

    val indicators = buildIndicators(
        state.playVideoState,
        state.playlistInfoLoadingState,
        state.playlistVideoLoadingState
    )

    return ScreenState.LandingPage(
        uiTopNavigation = topAppBarState,
        uiSnackbar = snackbar,
        loadingState = indicators,
        uiPlayer = playerState,
        uiVideosHeader = header,
        uiVideoDetails = details,
        uiChapter = messageRow,
        uiPlaylist = thread,
        isPullToRefreshing = isPullToRefreshing
    )
}

/**
 * Returns fixed placeholder rows while the video is Dismissed or either playlist load is Paused.
 * Otherwise it returns null, meaning no placeholders.
 */
private fun buildIndicators(
    playVideoState: ErrorState,
    playbackError: PlaybackError,
    playlistVideoLoadingState: PlaybackError
): List<LoadingIndicatorStateHolder>? {
    if (playVideoState is ErrorState.Dismissed || playbackError is PlaybackError.Paused || playlistVideoLoadingState is PlaybackError.Paused) {
        return listOf(
            LoadingIndicatorStateHolder(FeedItem.MetaItem.VideoInfo(1)),
            LoadingIndicatorStateHolder(FeedItem.MetaItem.VideoDescription(1)),
            LoadingIndicatorStateHolder(FeedItem.MetaItem.PlaylistInfo(2))
        )
    }
    return null
}

/**
 * Uses the same player builder as the full page, but with isFullscreen false and the aspect ratio
 * supplied by the caller.
 */
private fun buildCompactState(
    store: Store<VideoDetailsState, Action>,
    state: VideoDetailsState,
    playVideo: PlayVideo?,
    preview: PlayVideoPreview?,
    hasPrevious: Boolean,
    hasNext: Boolean,
    canShowComments: Boolean,
    playerAspectRatio: AspectRatio
): PictureInPictureScreenState = PictureInPictureScreenState(
    uiPlayer = buildActionsState(
        store,
        playVideo,
        preview,
        state.playVideoState,
        false,
        hasPrevious,
        hasNext,
        canShowComments,
        state.playerState
    ),
    aspectRatio = playerAspectRatio
)

/**
 * Returns Loading, an Error view, a Data state with actions, or null when there is nothing to
 * draw.
 */
private fun buildActionsState(
    store: Store<VideoDetailsState, Action>,
    playVideo: PlayVideo?,
    preview: PlayVideoPreview?,
    playVideoState: ErrorState,
    isFullscreen: Boolean,
    hasPrevious: Boolean,
    hasNext: Boolean,
    canShowComments: Boolean,
    playerState: PlaybackState
): UiVideoPlayerState? {
    // Without a preview there is no status to check, so the player shows Loading whatever the
    // error state.
    if (preview == null) {
        return UiVideoPlayerState.Loading()
    }

    var playerUiState: UiVideoPlayerState? = null

    // The loaded video's status wins. assetState exists only once the full video is loaded.
    val status = playVideo?.status ?: preview.status
    val assetState = playVideo?.assetState

    when (playVideoState) {
        is ErrorState.ErrorWithMessage, ErrorState.Idle -> when {
            // Status is checked before playVideo is null. An unpublished preview therefore shows
            // the unavailable error even before the full video arrives.
            status != PlayVideo.VideoStatus.PUBLISHED -> playerUiState =
                UiVideoPlayerState.Error(errorState = collapsedStyle)
            // A published preview without a loaded video leaves playerUiState null.
            playVideo == null -> {}
            assetState == PlayVideo.AssetState.ENCODING -> playerUiState =
                UiVideoPlayerState.Error(errorState = moreStyle)
            // An ERROR asset shares the unavailable visual with unpublished videos. ENCODING gets
            // the processing visual.
            assetState == PlayVideo.AssetState.ERROR -> playerUiState =
                UiVideoPlayerState.Error(errorState = collapsedStyle)
            else -> playerUiState = buildFullActions(
                store,
                isFullscreen,
                hasPrevious,
                hasNext,
                canShowComments,
                playerState
            )
        }
        // Retry and Closed map straight to error visuals without looking at status or assetState.
        ErrorState.Retry -> playerUiState = UiVideoPlayerState.Error(errorState = collapsedStyle)
        ErrorState.Closed -> playerUiState = UiVideoPlayerState.Error(errorState = moreStyle)
        is ErrorState.Dismissed -> playerUiState = UiVideoPlayerState.Loading()
        is ErrorState.Hidden -> {}
    }
    return playerUiState
}

/**
 * Builds the interactive player. Every optional action is null when its condition fails, so the UI
 * can hide that control.
 */
private fun buildFullActions(
    store: Store<VideoDetailsState, Action>,
    isFullscreen: Boolean,
    hasPrevious: Boolean,
    hasNext: Boolean,
    canShowComments: Boolean,
    playerState: PlaybackState
): UiVideoPlayerState {
    // The screen stays awake only while playback is Playing.
    val playerUiState = UiVideoPlayerState.Data(
        keepScreenOn = playerState is PlaybackState.Playing,
        hasControlsEnabled = isFullscreen,
        navigationAction = if (canShowComments) ({ store.dispatch(PlayerEvent.Pause) }) else null,
        fullscreenAction = if (!canShowComments) ({ store.dispatch(PlayerEvent.Mute) }) else null,
        pipAction = if (store.currentState.hasPictureInPicture) ({
            // Picture-in-picture support is read from store.currentState when the state is built,
            // not from the snapshot passed to mapState.
            store.dispatch(PlayerEvent.RequestPictureInPicture(inApp = true))
        }) else null,
        prevAction = if (hasPrevious) ({ store.dispatch(PlayerEvent.Close) }) else null,
        nextAction = if (hasNext) ({ store.dispatch(PlayerEvent.Replay) }) else null
    )
    return playerUiState
}

/**
 * Unlike the shared styles below, this needs the store so its retry button can dispatch Loading.
 * It is therefore rebuilt on each call.
 */
private fun buildBannerStyle(store: Store<VideoDetailsState, Action>): UiGeneric {
    val title = ResourceOrString.ofResource(R.string.network_error_title)

    val message = ResourceOrString.ofResource(R.string.network_error_message)

    val button = UiButton(
        title = ResourceOrString.ofResource(R.string.retry),
        actionCallback = { store.dispatch(PlayerEvent.Loading) })

    val icon = UiIcon.WithBackground(
        size = UiIcon.IconSize.XL,
        iconResId = R.drawable.ic_network_error
    )

    return UiGeneric(
        title,
        message,
        button,
        icon
    )
}

/**
 * The top-level error styles are created once and reused on every mapping. None of them has a
 * button.
 */
private val replyStyle = UiGeneric(
    title = ResourceOrString.ofResource(R.string.video_error_title),
    subtitle = ResourceOrString.ofResource(R.string.video_error_message),
    icon = UiIcon.WithBackground(
        size = UiIcon.IconSize.XL,
        iconResId = R.drawable.ic_video_error
    )
)

private val retryStyle = UiGeneric(
    title = ResourceOrString.ofResource(R.string.playlist_error_title),
    subtitle = ResourceOrString.ofResource(R.string.playlist_error_message),
    icon = UiIcon.WithBackground(
        size = UiIcon.IconSize.XL,
        iconResId = R.drawable.ic_playlist_error
    )
)

/**
 * Used for unpublished videos, the ERROR asset state and ErrorState.Retry. The smaller icon size
 * suits the player area.
 */
private val collapsedStyle = UiGeneric(
    title = ResourceOrString.ofResource(R.string.video_error_title),
    subtitle = ResourceOrString.ofResource(R.string.video_unavailable_message),
    icon = UiIcon.WithBackground(
        size = UiIcon.IconSize.L,
        iconResId = R.drawable.ic_video_unavailable
    )
)

/**
 * Used for the ENCODING asset state and ErrorState.Closed.
 */
private val moreStyle = UiGeneric(
    title = ResourceOrString.ofResource(R.string.video_processing_title),
    subtitle = ResourceOrString.ofResource(R.string.video_processing_message),
    icon = UiIcon.WithBackground(
        size = UiIcon.IconSize.L,
        iconResId = R.drawable.ic_video_processing
    )
)

/**
 * Returns null without a preview. Title, view count and date come from the loaded video when
 * present, otherwise from the preview.
 */
private fun buildHeader(
    store: Store<VideoDetailsState, Action>,
    playVideo: PlayVideo?,
    preview: PlayVideoPreview?,
    panelLevel: PanelLevel,
    hasDetails: Boolean,
    isThreadVisible: Boolean,
    dateTimeFormatter: DateTimeFormatter
): UiVideoTitle? {
    if (preview == null) {
        return null
    }

    val title = playVideo?.title ?: preview.title
    val views = if (playVideo != null) playVideo.viewCount else preview.viewCount
    val date = playVideo?.createDate ?: preview.createDate
    // The view count is both the plural quantity and the format argument. With 1 view the singular
    // plural form is chosen.
    val args = ResourceOrString.ofPlural(R.plurals.video_view_count, views, views)

    var click: ItemContent.Image? = null
    // The toggle is offered only when there is something to expand and the playlist is visible.
    // Without a playlist, infoState is forced EXPANDED and cannot be collapsed.
    if (hasDetails && isThreadVisible) {
        click = ItemContent.Image(
            iconResId = when (panelLevel) {
                PanelLevel.COLLAPSED -> R.drawable.ic_expand
                PanelLevel.EXPANDED -> R.drawable.ic_collapse
            },
            callback = { store.dispatch(PlayerEvent.Error) }
        )
    }

    // The date/views line is a lambda, so plural resolution waits until a context is available.
    // The two parts are joined with a bullet, e.g. relative date • view count.
    return UiVideoTitle(
        action = click,
        title = ResourceOrString.ofText(title.value),
        computeDateAndViews = { context ->
            listOf(dateTimeFormatter.formatRelativeInstant(date), args.resolve(context)).joinToString(" \u2022 ")
        }
    )
}

/**
 * Returns null until the full video is loaded, while the panel is collapsed, or when the video has
 * no chapters.
 */
private fun buildReactionRow(
    store: Store<VideoDetailsState, Action>,
    playVideo: PlayVideo?,
    panelLevel: PanelLevel,
    videoProgress: VideoProgress,
    durationFormatter: DurationFormatter
): UiVideoChapter? {
    if (playVideo == null) {
        return null
    }

    var chapters: UiVideoChapter? = null
    if (panelLevel == PanelLevel.EXPANDED && playVideo.chapters.isNotEmpty()) {
        // The last chapter that starts at or before the current position is the selected one
        var selected: Any? = null
        // The loop keeps the last match in list order. With chapters at 0, 60000 and 120000 ms and
        // position 90000, the 60000 chapter is selected. At a position below every start, none is
        // selected.
        for (it in playVideo.chapters) {
            if (it.positionMs <= videoProgress.positionMs) {
                selected = it
            }
        }

        // Each chapter row gets its own tap callback, which dispatches the chapter's start
        // position.
        chapters = UiVideoChapter(
            title = ResourceOrString.ofResource(R.string.chapters_title),
            items = playVideo.chapters.map { chapter ->
                ChapterMapper.map(
                    chapter,
                    durationFormatter,
                    chapter == selected
                ) { store.dispatch(PlayerEvent.OnChapterTapped(positionMs = chapter.positionMs)) }
            }
        )
    }

    return chapters
}

/**
 * Returns null without a preview, and also while the panel is COLLAPSED. So details appear only in
 * the expanded info panel.
 */
private fun buildDetailsSection(
    store: Store<VideoDetailsState, Action>,
    playVideo: PlayVideo?,
    preview: PlayVideoPreview?,
    panelLevel: PanelLevel
): UiVideoDetails? {
    if (preview == null) {
        return null
    }

    var detailsState: UiVideoDetails? = null
    // Description and author prefer the loaded video's values and fall back to the preview's.
    val description = playVideo?.description ?: preview.description
    val author = playVideo?.author ?: preview.author

    when (panelLevel) {
        PanelLevel.COLLAPSED -> {}
        PanelLevel.EXPANDED -> {
            // A missing description leaves message null, and a missing author leaves header null.
            // Either part can be absent on its own.
            val content = description?.value?.let { ResourceOrString.ofText(it) }
            val itemDetails = when {
                author == null -> null
                else -> ResourceItem.User(
                    resourceItemId = author.id,
                    onClick = { store.dispatch(PlayerEvent.OnAuthorTapped(author.id, author.organizationId)) },
                    title = author.fullName,
                    excerpt = null,
                    thumbnail = author.profilePictureUrl?.let { url ->
                        ImageContent.WebImage(
                            url = url,
                            onState = ImageAsyncState { _, throwable ->
                                val monitor = ErrorMonitorHolder.monitor
                                // On an image load failure, the error records the URL, the
                                // preview's class name and the throwable's message.
                                val error = imageUrlError(
                                    url,
                                    preview::class.simpleName,
                                    throwable.message
                                )
                                // The monitor holder may be empty. In that case the error is only
                                // logged.
                                monitor?.setListener(error)
                                Logger.log(error.toString())
                            }
                        )
                    }
                )
            }

            detailsState = UiVideoDetails(
                header = itemDetails,
                message = content
            )
        }
    }

    return detailsState
}

/**
 * Returns null when playlist info is missing or the video list is null or empty, the same
 * conditions as isThreadVisible.
 */
private fun buildThreadSection(
    store: Store<VideoDetailsState, Action>,
    currentId: String?,
    playVideo: PlayVideo?,
    playbackState: PlaybackState?,
    playVideoPlaylistDetail: VideoPlaylist,
    panelLevel: PanelLevel,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter
): UiVideoPlaylist? {
    val info = playVideoPlaylistDetail.info ?: return null
    val videos = playVideoPlaylistDetail.videos
    if (videos.isNullOrEmpty()) {
        return null
    }

    val videosSubtitle = ResourceOrString.ofPlural(
        R.plurals.playlist_videos_count,
        info.videosCount,
        info.videosCount
    )
    // info.duration is treated as seconds when formatted.
    val durationSubtitle = durationFormatter.formatDuration(info.duration, TimeUnit.SECONDS)

    // Unlike the title toggle, the playlist header always shows an expand/collapse icon, chosen
    // from the playlist panel's own level.
    val playlist = UiVideoPlaylist(
        header = UiVideoPlaylistHeader(
            action = ItemContent.Image(
                iconResId = when (panelLevel) {
                    PanelLevel.COLLAPSED -> R.drawable.ic_expand
                    PanelLevel.EXPANDED -> R.drawable.ic_collapse
                },
                callback = { store.dispatch(PlayerEvent.Buffering) }
            ),
            iconResId = R.drawable.ic_playlist,
            title = ResourceOrString.ofText(info.title.value),
            computedCountAndDuration = { context ->
                listOf(videosSubtitle.resolve(context), durationSubtitle).joinToString(" \u2022 ")
            }
        ),
        details = when (panelLevel) {
            PanelLevel.COLLAPSED -> null
            // The expanded details show the update date only when createdDate is set, and the
            // description only when it has a value.
            PanelLevel.EXPANDED -> {
                UiVideoPlaylistDetails(
                    date = info.createdDate?.let {
                        ResourceOrString.ofResource(R.string.playlist_updated_date, dateTimeFormatter.formatRelativeInstant(it))
                    },
                    description = info.description?.value?.let { ResourceOrString.ofText(it) }
                )
            }
        },
        items = videos.mapIndexed { index, video ->
            val isSelected = currentId == video.id
            // The current video shows the now-playing image, animated only while Playing. Every
            // other row shows its 1-based position, e.g. the third video shows 3.
            val indexIndicator: UiVideoIndicator = when {
                isSelected -> UiVideoIndicator.Image(
                    resId = R.drawable.ic_now_playing,
                    isAnimated = playbackState is PlaybackState.Playing
                )
                else -> UiVideoIndicator.Text(text = ResourceOrString.ofText((index + 1).toString()))
            }
            // Each row's tap dispatches that video's id.
            PlaylistPreviewMapper.map(
                video,
                durationFormatter,
                isSelected,
                indexIndicator
            ) { store.dispatch(PlayerEvent.OnVideoFromPlaylistTapped(video.id)) }
        }
    )

    return playlist
}

/**
 * At most one snackbar is built. Priority is the video error, then the playlist-info error, then
 * the playlist-video error, and every one dismisses with Stop.
 */
private fun buildActionBar(
    store: Store<VideoDetailsState, Action>,
    playVideoState: ErrorState,
    playbackError: PlaybackError,
    playlistVideoError: PlaybackError
): UiSnackbar? {
    // The nested whens fall through to null only when none of the three states carries an error
    // message.
    val snackbar = when {
        playVideoState !is ErrorState.ErrorWithMessage -> when {
            playbackError !is PlaybackError.PlaybackErrorWithMessage -> when {
                playlistVideoError !is PlaybackError.PlaybackErrorWithMessage -> null
                else -> {
                    UiSnackbar(
                        errorMessage = playlistVideoError.errorMessage.toErrorMessage(),
                        dismissCallback = { store.dispatch(PlayerEvent.Stop) }
                    )
                }
            }
            else -> {
                UiSnackbar(
                    errorMessage = playbackError.errorMessage.toErrorMessage(),
                    dismissCallback = { store.dispatch(PlayerEvent.Stop) }
                )
            }
        }
        else -> {
            UiSnackbar(
                errorMessage = playVideoState.errorMessage.toErrorMessage(),
                dismissCallback = { store.dispatch(PlayerEvent.Stop) }
            )
        }
    }

    return snackbar
}
