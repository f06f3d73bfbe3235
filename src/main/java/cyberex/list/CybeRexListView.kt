/*
 * Renders a list screen as a Compose lazy grid whose content depends on the ViewState passed in,
 * and sends user input back to the view model as SearchAction dispatches. CybeRexListView installs
 * a back handler and hands off to CybeRexListContent. That shows a refreshable grid of resource
 * items for Data, skeleton placeholders for Loading, a centered error view for Error and nothing
 * for Finished. Both grid branches go through CybeRexGrid, which picks a fixed column count from
 * the screen configuration. In the Data branch, a pending navigation opens a web page activity and
 * is then reported back as handled.
 */
package cyberex.list

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import analytics3.AnalyticsScreen2 as AnalyticsScreen
import ui.resourceitem.drawResourceItem
import ui.theme.DesignSystemTheme
import app.learning6.SearchAction
import app.feed.items.skeleton
import app.ui.error.GenericView
import app.learning.ui.ViewState
import app.learning.ui.ScreenState
import app.view2.SwipeRefresh
import kotlin.math.floor

/**
 * Turns the navigation part of the state into a side effect: Idle renders nothing, and
 * OpenTraining starts WebpagesActivity with its url.
 */
@Composable
private fun HandleNavigation(
    viewModel: CybeRexViewModel,
    navigation: ScreenState,
) {
    val context = LocalContext.current
    when (navigation) {
        ScreenState.Idle -> {}
        is ScreenState.OpenTraining -> LaunchedEffect(navigation) {
            context.startActivity(
                WebpagesActivity.createIntent(
                    context = context,
                    analyticsScreenName = AnalyticsScreen.LEARNING,
                    url = navigation.url,
                ),
            )
            // Marks the navigation as consumed, so the view model can return to IdleState; the
            // effect runs once for this navigation however often the screen recomposes meanwhile.
            viewModel.dispatch(
                SearchAction.OnNavigationHandled,
            )
        }
    }
}

/**
 * Lays out content in equal fixed columns, with gutter padding and spacing from the design system
 * theme; minCellWidth and maxContentWidth are compared as raw dp numbers against the screen width.
 */
@Composable
private fun CybeRexGrid(
    modifier: Modifier = Modifier,
    state: LazyGridState,
    content: LazyGridScope.() -> Unit,
    minCellWidth: Dp = 180.dp,
    maxContentWidth: Dp = 600.dp,
    defaultColumns: Int = 2,
) {
    val cfg = LocalConfiguration.current
    val screenWidth = cfg.screenWidthDp.toFloat()
    val isPortrait = cfg.orientation == Configuration.ORIENTATION_PORTRAIT
    val isNarrow = screenWidth < maxContentWidth.value

    // Narrow portrait screens keep the default column count; otherwise fit as many cells as the width allows.
    val columns: Int = if (isPortrait && isNarrow) {
        defaultColumns
    } else {
        // For example, an 800dp landscape width gives floor(800 / 180) = 4 columns, and a 700dp
        // portrait width is not narrow and gives 3. A 320dp landscape width gives 1, which maxOf
        // raises back to the default of 2.
        val widthBased = floor(screenWidth / minCellWidth.value).toInt()
        maxOf(defaultColumns, widthBased)
    }

    val dims = DesignSystemTheme.dimensions
    val contentPadding = PaddingValues(
        horizontal = dims.spacing.gutter,
        vertical = dims.spacing.gutter,
    )
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.gutter),
        horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.gutter),
        content = content,
    )
}

/**
 * Chooses what to draw for each ViewState; only the Data branch supports pull-to-refresh and
 * handles navigation.
 */
@Composable
private fun CybeRexListContent(
    modifier: Modifier = Modifier,
    viewModel: CybeRexViewModel,
    state: ViewState,
) {
    // Remembered above the when, so the Loading and Data grids receive the same state object, and
    // it is kept across recompositions that switch between them.
    val gridState = rememberLazyGridState()

    // Pull-to-refresh dispatches RequestReload, and the refresh indicator follows
    // state.isRefreshing from the view model.
    when (state) {
        is ViewState.Data -> SwipeRefresh(
            refreshing = state.isRefreshing,
            onRefresh = {
                viewModel.dispatch(
                    SearchAction.RequestReload,
                )
            },
        ) {
            CybeRexGrid(
                modifier = modifier.fillMaxWidth(),
                state = gridState,
                content = {
                    addDataItems(state, this)
                },
            )
            // Composed inside the refresh content, so navigation is acted on only while the state
            // is Data.
            HandleNavigation(
                viewModel = viewModel,
                navigation = state.screenState,
            )
        }

        is ViewState.Error -> Box(
            modifier = Modifier
                .padding(
                    top = DesignSystemTheme.dimensions.spacing.inset,
                )
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            GenericView(
                uiGeneric = state.uiState,
            )
        }

        is ViewState.Finished -> {}

        is ViewState.Loading -> CybeRexGrid(
            modifier = Modifier.fillMaxWidth(),
            state = gridState,
            content = {
                addPlaceholders(state, this)
            },
        )
    }
}

/**
 * Adds an optional full-width row, then one full-width row per learning category. If ralleTec has
 * entries, it then adds another full-width row followed by ralleTec items in single cells.
 */
private fun addDataItems(
    state: ViewState.Data,
    grid: LazyGridScope,
) {
    // The leading row appears only when categories exist and the screen is either not searching or
    // showing root categories; searching with isRootCategories false drops it while the categories
    // still render.
    if (state.learningCategories.isNotEmpty() && (!state.isSearching || state.isRootCategories)) {
        grid.item(span = { GridItemSpan(maxLineSpan) }) {
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
            }
        }
    }
    // The span lambda gives every category the whole line, so categories stack one per row
    // whatever the column count.
    grid.items(
        items = state.learningCategories,
        span = { _ ->
            GridItemSpan(maxLineSpan)
        },
    ) { item ->
        Box(
            modifier = Modifier,
        ) {
            drawResourceItem(
                uiResourceItem = item,
            )
        }
    }

    if (state.ralleTec.isNotEmpty()) {
        grid.item(span = { GridItemSpan(maxLineSpan) }) {
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
            }
        }
        // No span is given, so each item fills one cell; with 3 columns, 5 items make rows of 3
        // and 2.
        grid.items(
            items = state.ralleTec,
        ) { item ->
            Box(
                modifier = Modifier
                    .wrapContentHeight(),
            ) {
                drawResourceItem(
                    uiResourceItem = item,
                )
            }
        }
    }
}

/**
 * Builds the loading layout: a full-width row, full-width skeletons for placeholderObjects,
 * another full-width row, then skeletons for placeholderCategories in single cells.
 */
private fun addPlaceholders(
    state: ViewState.Loading,
    grid: LazyGridScope,
) {
    grid.item(span = { GridItemSpan(maxLineSpan) }) {
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
        }
    }

    grid.items(
        items = state.placeholderObjects,
        span = { _ ->
            GridItemSpan(maxLineSpan)
        },
    ) { item ->
        Box(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            skeleton(
                uiItem = item,
            )
        }
    }

    grid.item(span = { GridItemSpan(maxLineSpan) }) {
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
        }
    }

    grid.items(
        items = state.placeholderCategories,
    ) { item ->
        Box(
            modifier = Modifier,
        ) {
            skeleton(
                uiItem = item,
            )
        }
    }
}

@Composable
fun CybeRexListView(
    modifier: Modifier = Modifier,
    viewModel: CybeRexViewModel,
    state: ViewState,
) {
    // Enabled unconditionally, so every system back press while this view is composed goes to the
    // view model as OnBackPressed instead of the default back behaviour.
    BackHandler(
        enabled = true,
        onBack = {
            viewModel.dispatch(SearchAction.OnBackPressed)
        },
    )

    CybeRexListContent(
        modifier = modifier,
        viewModel = viewModel,
        state = state,
    )
}
