/*
 * Draws the learning catalog section from a screen-scoped view model and sends it user and
 * lifecycle actions. CybeRexView observes the view model's LiveData state, dispatches Init once,
 * and asks for a reload whenever the caller turns showLoading on. CybeRexContent chooses a layout
 * by the state's subtype: an error view, nothing, a skeleton, or the loaded title row and category
 * items. While loaded, HandleNavigation turns navigation statuses into activity launches and
 * reports each one back with OnNavigationHandled, so the view model can return to idle.
 */
package app.cyberex.ui

import learning.catalog.CatalogAction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import button.drawUiButton
import com.calvinor.android.features.cybeRex.ui.list.CybeRexListActivity
import app.ui.error.GenericView
import learning.screen.LearningScreenState
import learning.screen.ScreenStatus
import ui.resourceitem.drawResourceItem
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.feed.items.skeleton
import theme.AppTheme
import ui.theme.DesignSystemTheme
import viewmodel.CybeRexViewModel

@Composable
fun CybeRexView(
    modifier: Modifier = Modifier,
    showLoading: Boolean = false,
    actionCallback: (() -> Unit)? = null,
) {
    // The view model comes from the nearest ViewModelStoreOwner, so recompositions and the
    // navigation handler below share one instance and its state.
    val viewModel: CybeRexViewModel = viewModel()
    // observeAsState yields null until the LiveData first emits, so nothing is drawn before that.
    val state by viewModel.state.observeAsState()

    state?.let {
        CybeRexContent(modifier, viewModel, it, actionCallback)
    }
    // Keyed on Unit, this runs once each time the view enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.dispatch(CatalogAction.Init)
    }
    // Reload on loading state
    LaunchedEffect(showLoading) {
        // The effect restarts only when showLoading changes, so false to true dispatches one
        // reload, true to false does nothing, and staying true does not reload again.
        if (showLoading) {
            viewModel.dispatch(CatalogAction.RequestReload)
        }
    }
}

@Composable
private fun CybeRexContent(modifier: Modifier, viewModel: CybeRexViewModel, state: LearningScreenState, actionCallback: (() -> Unit)? = null) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Every LearningScreenState subtype handled here maps to one layout, and all of them share
        // the outer Column's modifier.
        when (state) {
            is LearningScreenState.ErrorState -> {
                Box(
                    modifier = Modifier
                        .padding(top = AppTheme.dimensions.spacing.large)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) { GenericView(uiGeneric = state.content) }
            }

            // The Column stays in the tree but has no children, so it takes up only what the
            // caller's modifier gives it.
            LearningScreenState.EmptyState -> {
                // Nothing is shown
            }

            is LearningScreenState.LoadedState -> {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(end = AppTheme.dimensions.spacing.regular),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(ResourceIds.catalogTitle),
                        modifier = Modifier.padding(AppTheme.dimensions.spacing.regular),
                        color = DesignSystemTheme.colors.content.main,
                        style = AppTheme.typography.title,
                    )
                    // drawUiButton gets the state's see-all model, so whatever it does when tapped
                    // comes from that model, not from this view.
                    drawUiButton(state.seeAllButton, color = DesignSystemTheme.colors.accent.main)
                }
                CybeRexList(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = AppTheme.dimensions.spacing.regular,
                            end = AppTheme.dimensions.spacing.regular,
                            bottom = AppTheme.dimensions.spacing.regular,
                        ),
                ) {
                    // Items are drawn in list order. An empty list leaves only the title row.
                    state.learningCategories.forEach { drawResourceItem(uiResourceItem = it) }
                }
                // Navigation is handled only while the state is loaded, so a status in any other
                // state is not acted on here.
                HandleNavigation(viewModel = viewModel, status = state.screenState)

                // When the loaded state first appears with isRefreshing false, the callback fires
                // once. It then fires again each time isRefreshing goes from true to false, for
                // example after a reload started by showLoading finishes.
                LaunchedEffect(state.isRefreshing) {
                    if (state.isRefreshing.not()) {
                        actionCallback?.invoke()
                    }
                }
            }

            is LearningScreenState.LoadingState -> {
                Box(
                    modifier = Modifier
                        .padding(AppTheme.dimensions.spacing.regular),
                ) {
                    // One skeleton line takes the title's place while loading.
                    skeleton(FeedItem.LineItem(0.5f))
                }
                CybeRexList(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = AppTheme.dimensions.spacing.regular,
                            end = AppTheme.dimensions.spacing.regular,
                            bottom = AppTheme.dimensions.spacing.regular,
                        ),
                ) {
                    // Each placeholder gets its own skeleton row, spaced the same way as the
                    // loaded items.
                    state.placeholders.forEach { skeleton(it) }
                }
            }
        }
    }
}

@Composable
private fun CybeRexList(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Loaded items and skeletons share this spacing and centring, so the layout does not shift
    // when loading finishes.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

@Composable
private fun HandleNavigation(viewModel: CybeRexViewModel, status: ScreenStatus) {
    val context = LocalContext.current
    // Keyed on the status, so an activity is started once per status and not again on
    // recomposition before the view model moves the status back.
    LaunchedEffect(status) {
        when (status) {
            ScreenStatus.IdleStatus -> {
                // Do nothing
            }
            is ScreenStatus.OpenCategoryStatus -> {
                // The activity starts before the handled action is sent, so the status stays
                // unchanged until the launch call has returned.
                context.startActivity(
                    CybeRexListActivity.newIntentForCategory(context, status.learningCategoryIdentifier),
                )
                viewModel.dispatch(CatalogAction.OnNavigationHandled)
            }
            // This is the see-all case. The list opens without a category, through newIntent
            // instead of newIntentForCategory.
            ScreenStatus.OpenLearningCategoryListStatus -> {
                context.startActivity(
                    CybeRexListActivity.newIntent(context),
                )
                viewModel.dispatch(CatalogAction.OnNavigationHandled)
            }
        }
    }
}
