/*
 * Shows a paged, sortable list of videos whose state comes from a view model shared with the host
 * activity, and turns user gestures into ViewAction commands sent back to it. onCreate sends Init
 * with the initial site id taken from the fragment arguments. onViewCreated binds the two views
 * and then observes liveState. Each gallery state passed to updateUi replaces the whole Compose
 * tree, and the state is kept in lastUiState. A ScreenShown command goes out whenever a Data or
 * Empty state is shown, and again when the fragment comes back to the foreground on one of those
 * states.
 */
package com.calvinor.android.features.video.screen.gallery

import app.videos.intent.ViewAction
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import coil.request.ImageRequest
import coil.size.Scale
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import app.ui.modifiers.ImageAsync
import app.ui.modifiers.clickableWithRipple
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme
import app.feed.items.skeleton
import app.compose.lazy.OnBottomReached
import app.compose.lazy.scrollToTopOnNavigationItemChange
import app.livedata.observeNonNull
import app.menu2.MenuBottomSheetDialog
import ui.navigation.Navigation
import app.view2.SwipeRefresh
import res.R
import app.video.state2.ScreenEvent
import app.video.state2.VideoListState
import app.video.state2.SortMenuState
import app.video.state2.VideoListScreenState
import ui.snackbar.UiSnackbar
import sort.label
import app.text.resolve
import ui.theme.DesignSystemTheme
import analytics3.TrackingScreenData
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import app.ui.error.UiGeneric
import app.ui.error.LoadingIndicatorStateHolder
import app.helpers.ErrorUtils
import app.video.state.PlaylistOrVideo
import app.video.state.SortOrder
import app.video.state.VideoId
import media.VideoItem
import video.VideoViewModel

@AndroidEntryPoint
class VideoGalleryFragment : Hilt_VideoGalleryFragment() {

    /**
     * Scoped to the activity, so the view model outlives this fragment's view and is shared with
     * anything else in the same activity.
     */
    private val viewModel: VideoViewModel by activityViewModels()
    private val screenTag = TrackingScreenData("video_gallery")
    /**
     * Anchor for snackbars, assigned in onViewCreated; reading it or composeView before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var container: ViewGroup
    private lateinit var composeView: ComposeView

    /**
     * Last snackbar state handed to showSnackbar, compared with equals so that an equal state is
     * never shown twice.
     */
    private var lastSnackbarState: UiSnackbar? = null
    /**
     * Latest screen state received from the observer, read by setInForeground; it stays null until
     * the first gallery event arrives.
     */
    private var lastUiState: VideoListScreenState? = null

    /**
     * Called from inside composition, so it can run on every recomposition of DataState; the
     * equality guard turns those repeated calls into a single snackbar per distinct state.
     */
    private fun showSnackbar(state: UiSnackbar) {
        if (state == lastSnackbarState) return
        lastSnackbarState = state
        val snackbar = Snackbar.make(
            container,
            state.errorMessage.resolve(requireContext()),
            Snackbar.LENGTH_LONG,
        )
        val action = state.action
        val callback = action?.callback
        // The action button is only shown when the action has a callback
        if (action != null && callback != null) {
            snackbar.setAction(action.name.resolve(requireContext())) { callback() }
        }
        // Reports every kind of dismissal (timeout, swipe, action press or replacement by another
        // snackbar) back through the state's own callback.
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                state.dismissCallback()
            }
        })
        snackbar.show()
    }

    /**
     * Every call rebuilds the Compose content from scratch with setContent. Data and Empty also
     * send ScreenShown each time they arrive, not just the first time, while Loading sends
     * nothing.
     */
    private fun updateUi(state: VideoListScreenState) {
        when (state) {
            is VideoListScreenState.Data -> {
                composeView.setContent {
                    AppTheme {
                        Column {
                            val navigation = state.navigation
                            // The navigation header is drawn above the list only when the state
                            // carries one.
                            if (navigation != null) {
                                Navigation(
                                    uiNavigation = navigation,
                                    values = PaddingValues(
                                        horizontal = DesignSystemTheme.dimensions.spacing.large,
                                        vertical = DesignSystemTheme.dimensions.spacing.medium,
                                    ),
                                )
                            }
                            DataState(state = state)
                        }
                    }
                }
                viewModel.sendCommand(ViewAction.ScreenShown)
            }
            is VideoListScreenState.Empty -> {
                composeView.setContent {
                    AppTheme {
                        EmptyState(state.emptyState)
                    }
                }
                viewModel.sendCommand(ViewAction.ScreenShown)
            }
            is VideoListScreenState.Loading -> {
                composeView.setContent {
                    AppTheme {
                        LoadingState(
                            videoListState = state.videoListState,
                            siteLoadingState = state.siteLoadingState
                        )
                    }
                }
            }

        }
    }

    @Composable
    fun DataState(state: VideoListScreenState.Data) {
        val videoListState = rememberLazyListState()
        val screenState = state.videoListState
        // When the list nears its end, LoadMore is requested to fetch the next page; the view
        // model's stateFlow is passed along with the trigger.
        videoListState.OnBottomReached(1, viewModel.stateFlow) {
            viewModel.sendCommand(ViewAction.LoadMore)
        }
        // The key is the id of the first selected navigation item, or null when there is no
        // navigation or nothing is selected; a change of key scrolls the list back to the top.
        videoListState.scrollToTopOnNavigationItemChange(
            state.navigation?.items?.firstOrNull { it.isSelected }?.navigationItemId
        )

        when (screenState) {
            is VideoListState.Content -> {
                SwipeRefresh(
                    modifier = Modifier.fillMaxSize(),
                    refreshing = screenState.isRefreshing,
                    onRefresh = { viewModel.sendCommand(ViewAction.Refresh) }
                ) {
                    // For example, a phone rotated to landscape gets 128.dp of side padding
                    // instead of the theme's large spacing, which keeps the cards narrow on wide
                    // screens.
                    val isLandscape =
                        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
                    // Landscape uses a wider fixed side padding
                    val itemModifier = Modifier.padding(
                        vertical = DesignSystemTheme.dimensions.spacing.medium,
                        horizontal = if (isLandscape) 128.dp else DesignSystemTheme.dimensions.spacing.large,
                    )
                    LazyColumn(state = videoListState) {
                        // The sort row is always item 0, so the videos start at index 1 and the
                        // skeleton, when present, comes last.
                        item { SortItem(state.sortOrder) }
                        // Keying by id keeps each row's state attached to its video when the list
                        // changes; LazyColumn throws if two videos share an id.
                        items(
                            screenState.videos,
                            key = { video -> video.id },
                            contentType = { it.javaClass.simpleName },
                        ) { video ->
                            VideoItem(video, itemModifier) {
                                viewModel.sendCommand(ViewAction.OnVideoTapped(video.id))
                            }
                            Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
                        }
                        // A pending next page adds one skeleton row after the last video.
                        screenState.loadMoreItem?.let { loadMoreItem ->
                            item { skeleton(loadMoreItem) }
                        }
                    }
                    // Runs during composition; showSnackbar's guard stops repeats.
                    screenState.snackbar?.let { showSnackbar(it) }
                    // Draws nothing unless the sort menu state is Open with a non-null menu.
                    SortMenuBottomSheet(state.menuSortState)
                }
            }
            is VideoListState.Loading -> {
                Column {
                    skeleton(screenState.loadingState.loadingState)
                }
            }
            is VideoListState.Empty -> {
                EmptyState(screenState.emptyState)
            }
            is VideoListState.Error -> {
                ErrorState(screenState.errorState)
            }
        }
    }

    /**
     * Used both for a whole-screen Empty state and for an empty list inside Data. Pull-to-refresh
     * sends Refresh, and the vertical scroll keeps tall content reachable.
     */
    @Composable
    fun EmptyState(emptyState: UiGeneric) {
        SwipeRefresh(
            refreshing = false,
            onRefresh = { viewModel.sendCommand(ViewAction.Refresh) }
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                EmptyView(uiEmpty = emptyState)
            }
        }
    }

    /**
     * Same layout as EmptyState but with ErrorView, so pulling to refresh is how the user retries.
     */
    @Composable
    fun ErrorState(errorState: UiGeneric) {
        SwipeRefresh(
            refreshing = false,
            onRefresh = { viewModel.sendCommand(ViewAction.Refresh) }
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ErrorView(uiError = errorState)
            }
        }
    }


    /**
     * Shown with the refresh indicator forced on; the site skeleton is stacked above the video
     * list skeleton.
     */
    @Composable
    fun LoadingState(
        videoListState: LoadingIndicatorStateHolder,
        siteLoadingState: LoadingIndicatorStateHolder
    ) {
        SwipeRefresh(
            refreshing = true,
            onRefresh = { viewModel.sendCommand(ViewAction.Refresh) }
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                skeleton(siteLoadingState.loadingState)
                skeleton(videoListState.loadingState)
            }
        }
    }

    /**
     * Tapping anywhere on the row sends OpenSortMenu. The sheet itself appears only when a later
     * state carries SortMenuState.Open.
     */
    @Composable
    fun SortItem(sortOrder: SortOrder) {
        Row(
            modifier = Modifier.clickableWithRipple { viewModel.sendCommand(ViewAction.OpenSortMenu) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 40.dp)
                    .padding(
                        vertical = DesignSystemTheme.dimensions.spacing.medium,
                        horizontal = DesignSystemTheme.dimensions.spacing.large,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = resources.getString(R.string.sort_label),
                    color = DesignSystemTheme.Colors.neutral.dark,
                    style = DesignSystemTheme.typography.body,
                )
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
                Text(
                    text = sortOrder.label.resolve(requireContext()),
                    color = DesignSystemTheme.Colors.primary.main,
                    style = DesignSystemTheme.typography.body,
                )
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
                ImageAsync(
                    request = ImageRequest.Builder(LocalContext.current)
                        .data(R.drawable.ic_sort)
                        .scale(Scale.FILL)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(DesignSystemTheme.Colors.primary.main),
                )
            }
        }
    }

    /**
     * The safe cast yields null for any state other than Open, and then nothing is composed. The
     * dismiss callback passes its visible flag on to the view model.
     */
    @Composable
    fun SortMenuBottomSheet(menuSortState: SortMenuState) {
        (menuSortState as? SortMenuState.Open)?.menu?.let {
            MenuBottomSheetDialog(
                menu = it,
                onDismiss = { visible ->
                    viewModel.sendCommand(ViewAction.MenuSortDismissed(visible))
                }
            )
        }
    }

    /**
     * Coming back to the foreground sends ScreenShown again, but only when the last rendered state
     * was Data or Empty. For Loading, or when no state has arrived yet, nothing is sent, which
     * matches the rule in updateUi.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)

        if (inForeground) {
            val action = when (lastUiState) {
                is VideoListScreenState.Data,
                is VideoListScreenState.Empty -> ViewAction.ScreenShown
                else -> null
            }
            action?.let { viewModel.sendCommand(it) }
        }
    }

    companion object {
        /**
         * A null id is stored as a null parcelable under the key, so onCreate still finds the key
         * and passes null to Init.
         */
        fun newInstance(
            initialSiteIdentifier: VideoId? = null,
        ): VideoGalleryFragment = VideoGalleryFragment().also {
            Bundle().apply {
                putParcelable(ARGUMENT_INITIAL_SITE_ID, initialSiteIdentifier)
                it.arguments = this
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, for example by
        // calling the constructor directly instead of newInstance. Because the view model lives on
        // the activity, Init is sent again every time this fragment is created, including after
        // recreation.
        viewModel.sendCommand(ViewAction.Init(requireArguments().getParcelable(ARGUMENT_INITIAL_SITE_ID)))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view is not attached to the parent here; the fragment manager adds it itself.
        return inflater.inflate(R.layout.fragment_video_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout has no view with this id, so a renamed id fails
        // right away instead of at first use.
        container = view.requireViewById<ViewGroup>(R.id.video_gallery_container)
        composeView = view.requireViewById<ComposeView>(R.id.video_gallery_compose_view)

        // Tied to the view lifecycle, so updates stop when the view is destroyed and start again
        // with a new view.
        viewModel.liveState.observeNonNull(viewLifecycleOwner) { globalState ->
            when (globalState) {
                is ScreenEvent.Gallery -> updateUi(globalState.screenState).also { lastUiState = globalState.screenState }
                is ScreenEvent.OpenVideo -> {
                    // Opens the details screen for a single video rather than a playlist, then
                    // sends the handled command with the same id.
                    val videoId = globalState.videoId
                    startActivity(
                        VideoDetailsActivity.buildIntent(
                            requireContext(),
                            PlaylistOrVideo.Video(videoId = videoId),
                        )
                    )
                    viewModel.sendCommand(ViewAction.OnOpenVideoHandled(videoId))
                }
                is ScreenEvent.Finished -> ErrorUtils.noOp() // Handled in activity
            }
        }
    }
}

/**
 * File-private key that newInstance writes and onCreate reads.
 */
private const val ARGUMENT_INITIAL_SITE_ID = "arg:initialSiteIdentifier"
