/*
 * Shows a learner's stats card by getting a LearnerStatsViewModel, observing its LiveData state
 * and handing each non-null value to a private renderer that switches on the state type. Loaded
 * draws three KPI tiles, Loading draws skeleton placeholders, Error shows an ErrorView and Idle
 * draws nothing. The caller reaches the view model only through dispatched actions: Load on entry
 * and RetryAction when its retry flag turns true.
 */
package app.garmemex.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.feed.items.skeleton
import app.learner2.LearnerStatsUiState
import app.learner2.dashboard.DashboardAction
import app.learner2.viewmodel.LearnerStatsViewModel
import app.ui.error.ErrorView
import app.ui.kpi.KpiComposables
import ui.theme.DesignSystemTheme
import ui.theme.DesignSystemTheme.ColorSystem

@Composable
fun GarmeMexView(
    modifier: Modifier = Modifier,
    retry: Boolean = false,
    onRefreshed: (() -> Unit)? = null
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse it instead of creating a new one.
    val viewModel: LearnerStatsViewModel = viewModel()
    // observeAsState() without an initial value yields null until the LiveData emits, and reading
    // the value here makes each emission trigger recomposition.
    val uiState = viewModel.state.observeAsState().unwrap()

    // Before the first emission nothing is drawn, not even the Idle branch.
    if (uiState != null) {
        GarmeMexViewContent(modifier = modifier, uiState = uiState, onRefreshed)
    }

    // The Unit key makes Load run once each time this composable enters composition, not on every
    // recomposition.
    LaunchedEffect (Unit) {
        viewModel.dispatch(DashboardAction.Load)
    }

    // The effect restarts only when retry changes, so a caller must set it back to false before a
    // later true can dispatch RetryAction again; if retry starts true, both Load and RetryAction
    // are dispatched.
    LaunchedEffect (retry) {
        if (retry) {
            viewModel.dispatch(DashboardAction.RetryAction)
        }
    }

}

/**
 * Plain read of State.value, which subscribes the calling composable to changes.
 */
private fun <T> State<T>.unwrap(): T =
    this.value

@Composable
private fun GarmeMexViewContent(
    modifier: Modifier = Modifier,
    uiState: LearnerStatsUiState,
    onRefreshed: (() -> Unit)? = null
) {

    // Each state subclass maps to exactly one layout; Idle renders nothing.
    when (uiState) {

        is LearnerStatsUiState.Loaded -> {

            Column (
                modifier = modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(ColorSystem.light.background),
                verticalArrangement = Arrangement.Top
            ) {

                // Each of the three KPIs gets weight 1f, so each takes a third of the row width.
                Row(verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = DesignSystemTheme.dimensions.spacing.medium)
                ) {
                    KpiComposables.KPI(
                        modifier = Modifier.weight(1f),
                        uiKPI = uiState.pointsKpi,
                        background = ColorSystem.red.background,
                        tint = ColorSystem.red.foreground,
                    )

                    KpiComposables.KPI(
                        modifier = Modifier.weight(1f),
                        uiKPI = uiState.timeKpi,
                        background = ColorSystem.green.background,
                        tint = ColorSystem.green.foreground,
                    )
                    KpiComposables.KPI(
                        modifier = Modifier.weight(1f),
                        uiKPI = uiState.completedTrainingsKpi,
                        background = ColorSystem.blue.background,
                        tint = ColorSystem.blue.foreground,
                    )
                }

            }

            // Notify the caller once the refresh is over
            LaunchedEffect(uiState.refreshing) {
                // The effect also runs when Loaded first appears with refreshing already false, so
                // onRefreshed fires on a plain initial load too.
                if (!uiState.refreshing) {
                    onRefreshed?.invoke()
                }
            }

        }

        LearnerStatsUiState.Idle -> Unit

        is LearnerStatsUiState.Error -> {

            // Unlike the other branches, this ignores the caller's modifier and uses its own
            // padding and width.
            Box(
                modifier = Modifier
                    .padding(top = DesignSystemTheme.dimensions.spacing.large)
                    .fillMaxWidth()

            ) {
                ErrorView(
                    uiError = uiState.config,
                )
            }

        }

        is LearnerStatsUiState.Loading -> {
            Column(
                modifier = modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(ColorSystem.light.background),
                verticalArrangement = Arrangement.Top
            ) {

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(DesignSystemTheme.dimensions.spacing.medium)
                ) {

                    // Placeholders come from the state, each in a fixed 120dp box spread by
                    // SpaceBetween; an empty list leaves an empty padded row.
                    uiState.placeholders.forEach { placeholder ->
                        Box(
                            modifier = Modifier
                                .width(120.dp)
                        ) {
                            // skeleton draws the loading shape for a single placeholder entry.
                            skeleton(placeholder)
                        }
                    }

                }

            }
        }
    }
}
