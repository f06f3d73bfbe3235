/*
 * Renders the details as one scrolling column under a top bar whose up arrow dispatches Close. The
 * header appears only once the enrollment is known, then one title row per item, then a row for
 * the loading state. State comes in as a parameter, and events go out through the view model,
 * which does the fetching.
 */
package enrollmentdetails

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.journey.EnrollmentSelector
import app.store3.SimpleLoadingState
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopNavigation
import events.EnrollmentDetailsEvent
import state.EnrollmentDetailsState
import ui.theme.DesignSystemTheme

/**
 * The enrollment details: the journey's title, description and progress, then its items. The
 * screen's view model (the activity's) is asked for the enrollment that the screen was opened with.
 * [launcher] is the screen's result launcher: a screen started through it makes the view model
 * fetch again when it returns.
 */
@Composable
fun EnrollmentDetailsView(
    enrollmentState: EnrollmentDetailsState.Details,
    enrollmentTarget: EnrollmentSelector,
    launcher: ActivityResultLauncher<Intent>,
) {
    // Resolved from the nearest view model store owner, so every recomposition gets the same
    // instance.
    val viewModel = viewModel<EnrollmentDetailsViewModel>()

    // Keyed on the target, so Init is sent when the view enters composition and again only when
    // the target changes; the view model also ignores an Init for the target it already holds.
    LaunchedEffect(enrollmentTarget) {
        viewModel.dispatch(EnrollmentDetailsEvent.Init(enrollmentTarget))
    }

    // Null until an enrollment is known; the title and the header then show nothing.
    val enrollment = enrollmentState.enrollment
    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        topBar = {
            TopNavigation(
                uiTopNavigation = TopAppBarState.Regular(
                    topNavigationIcon = NavigationIcon.Up(iconAction = { viewModel.dispatch(EnrollmentDetailsEvent.Close) }),
                    topAppBarTitle = enrollment?.journeyTitle?.value?.let(ResourceOrString::ofText),
                ),
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(padding)) {
            // The header item is left out while the enrollment is null, so the list starts with
            // the item rows.
            enrollment?.let {
                item {
                    // A missing description skips only its own text; the progress line still
                    // shows.
                    it.journeyDescription?.value?.let { description ->
                        Text(text = description, style = DesignSystemTheme.typography.body)
                    }
                    // The progress is printed as it is with a spaced percent sign, so 40 gives "40
                    // %".
                    Text(text = "${it.globalProgress} %", style = DesignSystemTheme.typography.label)
                }
            }
            // The row title uses the message subject first, then the resource title, else empty
            // text, so a row is drawn even when both are missing.
            items(enrollmentState.items) { item ->
                Text(
                    text = item.messageSubject?.value ?: item.resource?.title?.value.orEmpty(),
                    style = DesignSystemTheme.typography.title,
                )
            }
            // The loading row goes below the items: Loading adds a spinner, Error adds its message
            // (empty text if it has none), and Idle adds nothing.
            when (val loading = enrollmentState.loadingState) {
                SimpleLoadingState.Loading -> item { CircularProgressIndicator() }
                is SimpleLoadingState.Error -> item { Text(text = loading.errorMessage.text.orEmpty()) }
                SimpleLoadingState.Idle -> Unit
            }
        }
    }
}
