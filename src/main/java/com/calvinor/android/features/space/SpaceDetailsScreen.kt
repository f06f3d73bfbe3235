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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.community.CommunityFilterQuery
import app.content13.SpaceLocator
import app.events.FeedIntent
import app.flow.SolroBexFlow
import app.space.state.GarriVioKind
import app.space.state.ThreadListViewState
import app.space.tabs.addCalendarTab
import app.space.tabs.addHomepageTab
import app.space.tabs.addLearningTab
import app.space.tabs.postListTab
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity
import com.calvinor.android.features.post.ui.save.SavePostActivity
import solrobex.LazySolroBex
import solrobex.SolroBexId
import space.details.ui.SelectorState
import spacedetails.SpaceDetailsViewModel
import spacepage.SpacePage

/**
 * The space details screen: it opens the space of [state] in the space details' store (the view
 * model that [spaceDetailsViewModelFactory] builds, the one the activity's filter result reaches)
 * and draws the store's view state: its top bar, the bottom sheet of its selector, a loader, the
 * error of a space that could not be loaded, or the space's selected tab, and opens what the space's
 * navigation asks. A space closed from its navigation closes the activity. The feed's and
 * pixel-perfect view models' factories, the intents, link resolver, micro-app renderer and launchers
 * are those of the tabs' contents (the documents' factory is their documents tab's, which it doesn't draw).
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
                    is SpaceScreenState.Content -> {
                        SpaceTab(screenState, spaceDetailsViewModel, solroBexViewModelAssistedFactory,
                            pixelPerfectViewModelAssistedFactory, calviNorIntents, linkResolver, microAppRenderer, connectorLauncher)
                        HandleNavigation(screenState.navigationState, spaceDetailsViewModel, calviNorIntents, filterLauncher)
                    }
                    null -> Unit
                }
            }
        }
    }
}

/**
 * The selected tab (app/space/tabs) in one list: a web page (homepage, calendar, learning), or the space's feed with
 * its pinned posts and filter on the posts tab, else as a block list. The feeds and web pages take their view models
 * from the space store's streams, as its HomeStore pairs them.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun SpaceTab(
    state: SpaceScreenState.Content,
    store: SpaceDetailsViewModel,
    solroBexFactory: SolroBexViewModel.AssistedFactory,
    pixelPerfectFactory: PixelPerfectViewModel.AssistedFactory,
    intents: CalviNorIntents,
    linkResolver: LinkResolver,
    microAppRenderer: MicroAppRenderer,
    connector: ResultLauncher<ConnectorArguments, ConnectorResult>,
) {
    val owner = requireNotNull(LocalViewModelStoreOwner.current)
    val listState = rememberLazyListState()
    val page = when (state.uiTab) {
        GarriVioKind.HOMEPAGE -> store.followEvents to store.followState
        GarriVioKind.CALENDAR -> store.articleState to store.articleLoads
        GarriVioKind.LEARNING -> store.communityState to store.communityLoads
        else -> null
    }?.let { (input, output) ->
        viewModel<PixelPerfectViewModel>(owner, "pixelPerfect:${state.uiTab}",
            PixelPerfectViewModel.createFactory(pixelPerfectFactory, input, output as SolroBexFlow))
    }
    if (page != null) {
        LazyColumn(state = listState) {
            when (state.uiTab) {
                GarriVioKind.HOMEPAGE -> addHomepageTab(page, intents, microAppRenderer, connector, linkResolver)
                GarriVioKind.CALENDAR -> addCalendarTab(page, intents, microAppRenderer, connector, linkResolver)
                else -> addLearningTab(page, intents, linkResolver, microAppRenderer, connector)
            }
        }
        return
    }
    val pinned = SolroBexViewModel.createFactory(solroBexFactory, store.spaceState, store.spaceLoads as SolroBexFlow)
    LazySolroBex(
        id = SolroBexId.Keyed(state.uiTab?.takeIf { it != GarriVioKind.BLOCK_LIST }?.name ?: "FEED"),
        factory = SolroBexViewModel.createFactory(solroBexFactory, store.pageState, store.pageLoads as SolroBexFlow),
        viewModelStoreOwner = owner,
        listState = listState,
        intents = intents,
    ) { feed ->
        if (state.uiTab == GarriVioKind.POST_LIST) {
            LazyColumn(state = listState) { postListTab(state, pinned, store, null, intents, feed) }
        } else {
            SectionOneColumn(listState, state).renderContent(feed)
        }
    }
}

/** Opens what the space's navigation asks (a link, a contribution, a community, the posts' filter), once. */
@Composable
private fun HandleNavigation(
    navigation: ThreadListViewState,
    store: SpaceDetailsViewModel,
    intents: CalviNorIntents,
    filterLauncher: ActivityResultLauncher<Intent>,
) {
    val context = LocalContext.current
    LaunchedEffect(navigation) {
        when (navigation) {
            is ThreadListViewState.Link -> intents.openLink(context, navigation.uri)
            is ThreadListViewState.Contribute -> context.startActivity(SavePostActivity.createIntent(context, navigation.spaceId.id))
            is ThreadListViewState.Community ->
                context.startActivity(SpaceDetailsActivity.createIntent(context, SpaceLocator.ById(navigation.parentPageId)))
            is ThreadListViewState.Unknown -> filterLauncher.launch(CommunityFilterActivity.createIntent(context,
                navigation.tabBehaviour ?: CommunityFilterQuery(navigation.spaceId.id, null, null, null, null)))
            else -> return@LaunchedEffect
        }
        store.dispatch(FeedIntent.OnNavigationHandled)
    }
}
