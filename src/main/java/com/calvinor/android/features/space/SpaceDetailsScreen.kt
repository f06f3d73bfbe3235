package com.calvinor.android.features.space

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.deeplink2.LinkResolver
import app.launcher.ResultLauncher
import app.links.CalviNorIntents
import app.links.findActivity
import app.microapp.MicroAppRenderer
import app.pixelperfect.PixelPerfectViewModel
import app.space.state.SpaceScreenState
import app.topbar.TopNavigation
import app.ui.error.GenericView
import connector.ConnectorArguments
import connector.ConnectorResult
import documents.DocumentsViewModel
import gallabex.SolroBexViewModel
import space.details.ui.BottomSheetSelector
import space.details.ui.SectionOneColumn
import space.details.ui.SelectorState
import spacedetails.SpaceDetailsViewModel
import spacepage.SpacePage

/**
 * The space details screen: it opens the space of [state] in the space details' store (the view
 * model that [spaceDetailsViewModelFactory] builds, the one the activity's filter result reaches)
 * and draws the store's view state: its top bar, the bottom sheet of its selector, a loader, the
 * error of a space that could not be loaded, or the space's content. A space closed from its
 * navigation closes the activity. The feed's, documents' and pixel-perfect view models' factories,
 * the intents, link resolver, micro-app renderer and launchers are those of the tabs' contents.
 */
@Composable
internal fun SpaceDetailsScreen(
    state: SpacePage?,
    spaceDetailsViewModelAssistedFactory: SpaceDetailsViewModel.AssistedFactory,
    solroBexViewModelAssistedFactory: SolroBexViewModel.AssistedFactory,
    documentsViewModelFactory: DocumentsViewModel.AssistedFactory,
    pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory,
    calviNorIntents: CalviNorIntents,
    linkResolver: LinkResolver,
    microAppRenderer: MicroAppRenderer,
    spaceDetailsViewModelFactory: ViewModelProvider.Factory,
    connectorLauncher: ResultLauncher<ConnectorArguments, ConnectorResult>,
    filterLauncher: ActivityResultLauncher<Intent>,
) {
    val spaceDetailsViewModel: SpaceDetailsViewModel = viewModel(factory = spaceDetailsViewModelFactory)
    val context = LocalContext.current

    // Each space the activity asks for opens once in the store.
    LaunchedEffect(state?.init) {
        state?.init?.let { spaceDetailsViewModel.dispatch(it) }
    }
    if (state?.isClosed == true) {
        LaunchedEffect(Unit) { context.findActivity()?.finish() }
    }

    val uiState by spaceDetailsViewModel.uiState.observeAsState()
    val screenState = uiState as? SpaceScreenState

    BottomSheetSelector(selectorState = screenState?.bottomSheetSelector ?: SelectorState.Idle) {
        Scaffold(
            topBar = { screenState?.let { TopNavigation(uiTopNavigation = it.uiTopAppBar) } },
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
                when (screenState) {
                    is SpaceScreenState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    is SpaceScreenState.Error -> GenericView(
                        modifier = Modifier.align(Alignment.Center),
                        uiGeneric = screenState.uiError,
                    )
                    is SpaceScreenState.Content -> SectionOneColumn(rememberLazyListState(), screenState).renderContent {}
                    null -> Unit
                }
            }
        }
    }
}
