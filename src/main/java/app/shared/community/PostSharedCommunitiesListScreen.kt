/*
 * Shows a post's shared communities as a Compose screen driven by a PostDetailViewModel.
 * rememberPostSharedCommunitiesListScope builds a scope that reads the view model's collected
 * postState and forwards actions to it. The global screen wraps the content in a Scaffold whose
 * top bar comes only from a Details state. The inner screen branches on DetailsState and then on
 * ScreenState, and a Data state becomes a LazyColumn with a leading spacer followed by one row per
 * shared community.
 */
package app.shared.community

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.links.findActivity
import app.helpers.ErrorUtils
import app.di3.ResourceIds
import app.di3.DrawableIds
import app.screen2.DetailsState
import app.screen2.ScreenState
import app.zaltatra.PostScreenAction
import app.content13.ContentId
import app.text.ResourceOrString
import app.topbar.TopNavigation
import app.ui.error.GenericView
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import ui.theme.DesignSystemTheme
import post.PostDetailViewModel

@Composable
fun PostSharedCommunitiesListGlobalScreen(
    scope: PostSharedCommunitiesListScope,
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
) {

    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        modifier = modifier,
        topBar = {
            (scope.getState() as? DetailsState.Details)?.screenState?.uiTopNavigation?.let {
                TopNavigation(uiTopNavigation = it)
            }
        },
        scaffoldState = scaffoldState,
    ) { values : PaddingValues ->
        PostSharedCommunitiesListScreen(
            scope,
            values = values,
            state = scope.getState()
        )
    }
}

@Composable
private fun PostSharedCommunitiesListScreen(
    scope: PostSharedCommunitiesListScope,
    modifier: Modifier = Modifier,
    values: PaddingValues,
    state: DetailsState,
) {
    val context = LocalContext.current

    Box(
        modifier = modifier.background(DesignSystemTheme.ColorSystem.background.background),
    ) {
        when (state) {
            is DetailsState.NotInitialized -> {
                ErrorUtils.showErrorMessage("NOT INITIALIZED !")
            }
            is DetailsState.Details -> {
                // Both composables are children of the same Box, so the navigation content is
                // stacked over the details body rather than placed below it.
                PostSharedCommunitiesDetails(values = values, state = state.screenState)
                PostSharedCommunitiesListContent(scope = scope, state = state.navigationState)
            }
            is DetailsState.Finished -> {
                // Finishing depends on finding an Activity from the composition context; if
                // findActivity returns null, the Finished state shows an empty background.
                context.findActivity()?.finish()
            }
        }
    }
}

/**
 * Adds rows to an existing LazyListScope, so it must be called from inside a LazyColumn content
 * lambda, as PostSharedCommunitiesListData does.
 */
private fun populateCommunitiesList(state: ScreenState.Data, scope: LazyListScope) {
    with(scope) {
        with(state) {
            // SPACER
            item {
                Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.large))
            }
            // Each element is cast to UiSharedCommunity, so any other element type in
            // uiSharedItemList throws a ClassCastException while the list is built.
            items(uiSharedItemList) { item ->
                SharedCommunityItem(uiSharedCommunity = item as UiSharedCommunity)
            }
        }
    }
}

@Composable
private fun PostSharedCommunitiesListData(
    values: PaddingValues,
    state: ScreenState.Data,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) lets the list take the Column's remaining height, and contentPadding applies
        // the Scaffold's system bar insets so the first and last rows are not hidden behind the
        // bars.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = values,
            state = listState,
        ) {
            populateCommunitiesList(state, this)
        }
    }
}

@Composable
private fun PostSharedCommunitiesDetails(values: PaddingValues, state: ScreenState) {
    when (state) {

        is ScreenState.Loading -> {
            ErrorUtils.showError()
        }
        is ScreenState.Error -> {
            // The error view fills the screen and is centred on both axes, showing a fixed title
            // resource with the community icon at size M.
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                GenericView(uiGeneric = UiGeneric(
                    title = ResourceOrString.ofResource(ResourceIds.empty),
                    icon = UiIcon.WithBackground(
                        size = UiIcon.IconSize.M,
                        iconResId = DrawableIds.community
                    ),

                    ))
            }
        }
        is ScreenState.Data -> {
            PostSharedCommunitiesListData(values = values, state = state)
        }
        is ScreenState.Idle -> {
            ErrorUtils.showError()
        }
    }
}

@Composable
fun rememberPostSharedCommunitiesListScope(postId: ContentId.PostId): PostSharedCommunitiesListScope {
    val viewModel = viewModel<PostDetailViewModel>()
    viewModel.dispatch(PostScreenAction.Init(postId))
    // Keying remember on the view model keeps the same lambda across recompositions, so
    // BackHandler is not handed a new callback every time.
    val onRetry = remember(viewModel) {
        {
            onRetry(viewModel)
        }
    }
    // The system back press is forwarded to the view model
    BackHandler(true, onRetry)
    // collectAsState turns the view model's stream into Compose State; the scope object below only
    // exposes its current value.
    val postState = viewModel.postState.collectAsState()
    return object : PostSharedCommunitiesListScope {

        override fun getState(): DetailsState {
            return postState.value
        }

        override fun dispatch(command: PostScreenAction) {
            viewModel.dispatch(command)
        }

    }
}

/**
 * A back press reaches the view model as an OnBackPressed action, not as a retry of any load.
 */
private fun onRetry(viewModel: PostDetailViewModel) {
    viewModel.dispatch(PostScreenAction.OnBackPressed)
}
