/*
 * Holds everything the Space Details screen needs and draws it inside a padded, full-height box.
 * The drawing depends on the current SpaceScreenState. Loading and error each get a full-screen
 * view. Content gets DataView inside a pull-to-refresh area and has its navigation state handled.
 * A pull-refresh indicator driven by showLoader is drawn over whichever state is shown.
 */
package space.details.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import app.content13.SpaceLocator
import app.deeplink2.LinkResolver
import app.launcher.ResultLauncher
import app.links.AppIntents
import app.microapp.MicroAppRenderer
import app.pixelperfect.PixelPerfectViewModel
import app.space.state.SpaceScreenState
import spacedetails.SpaceDetailsViewModel

// ── Composable body ────────────────────────────────────────────────────────────

/**
 * Main content composable for the Space Details screen.
 * Delegates each [SpaceScreenState] variant to a dedicated render function.
 */
@OptIn(ExperimentalMaterialApi::class)
private class SpaceDetailsContent(
    private val state: State<SpaceScreenState>,
    private val contentState: PullRefreshState,
    private val showLoader: Boolean,
    private val title: String?,
    private val viewModel: SpaceDetailsViewModel,
    private val pixelPerfectViewModel: PixelPerfectViewModel,
    private val pixelPerfectFeedViewModel: PixelPerfectViewModel,
    private val pixelPerfectStoreViewModel: PixelPerfectViewModel,
    private val factory1: ViewModelProvider.Factory,
    private val factory2: ViewModelProvider.Factory,
    private val factory3: ViewModelProvider.Factory,
    private val intents: AppIntents?,
    private val linkResolver: LinkResolver,
    private val spaceLocator: SpaceLocator?,
    private val microAppRenderer: MicroAppRenderer?,
    private val resultLauncher: ResultLauncher?,
    private val feedFilter: String?,
    private val activityLauncher: ActivityResultLauncher<*>,
) {
    @Composable
    fun renderContent(
        innerPadding: PaddingValues,
    ) {
        // The scaffold padding is applied first, and then fillMaxHeight, so the centered indicator
        // lines up against the full remaining height.
        Box(
            modifier =
                Modifier
                    .padding(innerPadding)
                    .fillMaxHeight(),
        ) {
            // When getSpaceState yields null, the box stays empty: no state view and no refresh
            // indicator.
            val spaceState = getSpaceState(state)
            if (spaceState != null) {
                when (spaceState) {
                    is SpaceScreenState.Loading -> LoadingFullView(spaceState)
                    is SpaceScreenState.Error -> ErrorFullView(spaceState)
                    is SpaceScreenState.Content -> {
                        // Only the Content branch has the pullRefresh modifier, so the pull
                        // gesture works only while content is shown. The indicator below is still
                        // drawn for Loading and Error.
                        Box(modifier = Modifier.pullRefresh(contentState)) {
                            // A null title becomes an empty pageTitle. The view models, factories
                            // and helpers are passed through unchanged.
                            DataView(
                                viewModel = viewModel,
                                pixelPerfectViewModel = pixelPerfectViewModel,
                                pixelPerfectFeedViewModel = pixelPerfectFeedViewModel,
                                pixelPerfectStoreViewModel = pixelPerfectStoreViewModel,
                                factory1 = factory1,
                                factory2 = factory2,
                                factory3 = factory3,
                                spaceState = spaceState,
                                intents = intents,
                                linkResolver = linkResolver,
                                pageTitle = title ?: "",
                                spaceLocator = spaceLocator,
                                microAppRenderer = microAppRenderer,
                                resultLauncher = resultLauncher,
                                feedFilter = feedFilter,
                            )
                            // Navigation is handled inside the Content branch, so it happens only
                            // while content is displayed, using that content's navigationState.
                            HandleNavigation(viewModel, spaceState.navigationState, activityLauncher, intents)
                        }
                    }
                }
                // The indicator comes after the when, so it is drawn on top of the state view. Its
                // refreshing flag follows showLoader rather than the screen state, and align uses
                // the outer Box's scope to center it.
                PullRefreshIndicator(
                    refreshing = showLoader,
                    state = contentState,
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
    }
}
