/*
 * Shows one homepage alert section by observing its view model's state. Data draws a tappable row
 * per alert and watches for a pending navigation, an error shows the error view, and idle or
 * loading shows a shimmer placeholder. An Init action tells the view model the section and content
 * type. A tap's navigation request is carried out here and then reported back through dispatch.
 */
package telbetro

import alerts.AlertAction
import analytics3.AnalyticsScreen
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alerts.AlertUiItem
import app.alerts.NavigationUiState
import app.alerts.TelbeTroUiState
import app.content12.Content
import app.content5.ContentIdentifier
import app.ui.error.ErrorView
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import shimmer.loadingShimmerEffect
import ui.theme.DesignSystemTheme

/**
 * The homepage's alert section: the alerts of [contentTypeId], each opening its content when
 * tapped.
 */
@Composable
fun TelbeTro(
    sectionId: String,
    contentTypeId: String,
    analyticsScreen: AnalyticsScreen.DefaultScreen? = null,
    assistedFactory: ViewModelProvider.Factory,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    // Keyed by the section id, so each alert section on one store owner gets its own view model.
    val viewModel: TelbeTroViewModel = viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        key = sectionId,
        factory = assistedFactory,
    )
    // observeAsState starts from the LiveData's current value, which is null until the view
    // model's state has emitted; that is why the when below has a null branch.
    val state by viewModel.state.observeAsState()

    // Binding the state to a local lets the branches smart-cast, which the delegated property
    // cannot do.
    when (val uiState = state) {
        is TelbeTroUiState.Data -> {
            Column(modifier = Modifier.fillMaxWidth()) {
                uiState.alerts.forEach { AlertRow(it) }
            }
            // Navigation is read only from the Data state, so a request is acted on while the rows
            // are shown.
            HandleNavigation(viewModel, uiState.navigationState)
        }
        TelbeTroUiState.Error -> ErrorView(uiError = TelbeTroUiState.Error.errorMessage)
        // Idle and Loading look the same: one 48 dp shimmer strip across the width.
        TelbeTroUiState.Idle, TelbeTroUiState.Loading -> loadingShimmerEffect(Modifier.fillMaxWidth().height(48.dp))
        null -> Unit
    }

    // This runs when the section enters composition and again only when either id changes; a
    // change to analyticsScreen alone sends no new Init.
    LaunchedEffect(sectionId, contentTypeId) {
        viewModel.dispatch(AlertAction.Init(sectionId, contentTypeId, analyticsScreen))
    }
}

/**
 * clickable comes before padding, so the whole full-width row, padding included, takes the tap.
 */
@Composable
private fun AlertRow(alert: AlertUiItem) {
    Text(
        text = alert.title,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = alert.onClick)
            .padding(DesignSystemTheme.dimensions.spacing.medium),
        color = DesignSystemTheme.Colors.dark.main,
        style = DesignSystemTheme.typography.body,
    )
}

/** Opens the tapped alert's content once, then tells the store that it was handled. */
@Composable
private fun HandleNavigation(viewModel: TelbeTroViewModel, navigationState: NavigationUiState) {
    val context = LocalContext.current
    when (navigationState) {
        NavigationUiState.Idle -> Unit
        is NavigationUiState.OpenAlert -> LaunchedEffect(navigationState) {
            // Only tasks open a screen; any other alert kind matches no branch but still reaches
            // the acknowledgement below.
            when (val alert = navigationState.alert) {
                is Content.Task -> context.startActivity(
                    ContentDetailsActivity.createIntent(context, ContentIdentifier.ById(alert.objectReference.id)),
                )
            }
            viewModel.dispatch(AlertAction.OnNavigationHandled)
        }
    }
}
