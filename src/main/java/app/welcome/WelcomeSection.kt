/*
 * Renders one welcome section from a view model stored in the given owner under the section id,
 * choosing what to draw from the LiveData UiState it observes. Data shows a title and a date-time
 * line, an error shows ErrorView, idle and loading show a placeholder, and null draws nothing. A
 * LaunchedEffect sends Init for the section id so the store can fill in its data.
 * WelcomeSectionDataView lays out the two resolved strings using theme spacing.
 */
package app.welcome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import app.text.ResourceOrString
import app.text.StringResolver
import app.ui.modifiers.testTag
import app.ui.error.ErrorView
import navigation2.UiState
import app.welcome.placeholder.WelcomeSectionPlaceholder
import ui.theme.DesignSystemTheme
import welcome.SectionEvent as WelcomeCommand

/**
 * Renders the welcome section backed by a [WelcomeSectionViewModel] taken from [viewModelStoreOwner].
 */
@Composable
internal fun WelcomeSection(
    sectionId: String,
    assistedFactory: ViewModelProvider.Factory,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    // Using sectionId as the key gives each section id its own instance inside the owner, while
    // the same id reuses the existing one. The factory is only consulted when no instance exists
    // yet. Extras come from the owner's defaults when it offers them, otherwise they are empty.
    val viewModel = viewModel<WelcomeSectionViewModel>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = sectionId,
        factory = assistedFactory,
        extras = (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty,
    )
    // observeAsState has no initial value here, so the result is null until the LiveData first
    // emits, and every later emission recomposes this when.
    when (
        val unwrappedState =
            viewModel.state.observeAsState().value
    ) {
        is UiState.DataState -> WelcomeSectionDataView(
            unwrappedState.uiTitle,
            unwrappedState.uiDateTime,
        )

        is UiState.ErrorState -> ErrorView(uiError = unwrappedState.message)
        UiState.IdleState, UiState.LoadingState -> WelcomeSectionPlaceholder()
        // This branch covers the time before any state has arrived, so nothing is drawn rather
        // than the placeholder.
        null -> Unit
    }
    // Keyed on the view model and sectionId, so Init is dispatched once each time this enters
    // composition, and again when sectionId changes, not on other recompositions. Entering
    // composition again dispatches Init again, even if the view model is kept.
    LaunchedEffect(viewModel, sectionId) {
        viewModel.dispatch(WelcomeCommand.Init(sectionId)) // Populate initial data
    }
}

@Composable
private fun WelcomeSectionDataView(
    title: ResourceOrString,
    subTitle: ResourceOrString,
) = DesignSystemTheme.dimensions.spacing.outer.let {
    // The start and end padding are both the outer spacing value that the surrounding let binds to
    // it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = it,
                end = it,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = LocalContext.current.let {
                StringResolver.resolve(
                    text = title,
                    context = it,
                )
            },
            modifier = Modifier.testTag("WelcomeSectionDataView.Title"),
            style = DesignSystemTheme.typography.title,
            color = DesignSystemTheme.Palette.grey.main,
        )

        // The inner spacing separates the title from the subtitle.
        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.inner))

        Text(
            text = LocalContext.current.let {
                StringResolver.resolve(
                    text = subTitle,
                    context = it,
                )
            },
            modifier = Modifier.testTag("WelcomeSectionDataView.Subtitle"),
            style = DesignSystemTheme.typography.subtitle,
            color = DesignSystemTheme.Palette.light.main,
        )

        // The trailing gap uses the same outer spacing as the side padding.
        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.outer))
    }
}
