/*
 * Shows one learning-object section as a titled, horizontally snapping row of resources, driven by
 * a view model's LiveData state. RalleTecView gets a view model for the section, observes its
 * state and sends Init and, when showTitle is true, RequestReload actions. RalleTecContent picks a
 * layout per state variant. Content shows the title and see-all row, the resource row and
 * navigation handling, and calls onFinished once refreshing ends. Loading shows skeletons, Error
 * shows a generic view and Empty shows nothing. HandleNavigation starts an activity and then
 * reports OnNavigationHandled back, and RalleTecRow gives both rows the same snapping LazyRow.
 */
package app.learning.singletons

import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.text.resolve
import analytics3.AnalyticsScreen2 as AnalyticsScreen
import learning.objects.LearningObjectSection
import learning.objects.UserAction
import ralletec.ui.RalleTecNavigation
import ralletec.ui.RalleTecUiState
import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import chat.routes.RalleTecViewModel
import ui.theme.DesignSystemTheme
import ui.resourceitem.drawResourceItem
import button.drawUiButton
import app.ui.error.GenericView
import app.feed.items.FeedItem
import app.feed.items.skeleton

@Composable
public fun RalleTecView(
  modifier: Modifier = Modifier,
  learningObjectSection: LearningObjectSection,
  showTitle: Boolean = false,
  onFinished: (() -> Unit)? = null,
) {
  // Keying by section name gives each section its own view model within the same owner, so two
  // views for different sections never share state.
  val viewModel: RalleTecViewModel =
    viewModel(key = learningObjectSection.name)

  // observeAsState is given no initial value, so state is null and nothing is drawn until the
  // LiveData emits.
  val state by viewModel.state.observeAsState()

  state?.let {
    RalleTecContent(modifier = modifier, viewModel = viewModel, state = it, onFinished = onFinished)
  }

  // Runs when this view enters composition and again whenever a different section brings a
  // different view model.
  LaunchedEffect(viewModel) { // Load data
    viewModel.handle(UserAction.Init(learningObjectSection))
  }

  // This effect also runs on first composition, so a view created with showTitle true sends
  // RequestReload as well as Init; a change back to false sends nothing.
  LaunchedEffect(showTitle) { // Reload
    if (showTitle) {
      viewModel.handle(UserAction.RequestReload)
    }
  }
}

@Composable
private fun RalleTecContent(
  modifier: Modifier = Modifier,
  viewModel: RalleTecViewModel,
  state: RalleTecUiState,
  onFinished: (() -> Unit)? = null,
) {
  val context = LocalContext.current

  // With Empty the column has no children, and zero vertical padding keeps the section from taking
  // any height.
  Column(
    modifier = modifier.padding(
      vertical = if (state is RalleTecUiState.Empty) {
        0.dp
      } else {
        DesignSystemTheme.dimensions.spacing.large
      },
    ),
  ) {
    // Load content
    when (state) {
      is RalleTecUiState.Content -> {
        Row(
          horizontalArrangement = Arrangement.SpaceBetween,
          modifier = Modifier
            .fillMaxWidth()
            .padding(
              start = DesignSystemTheme.dimensions.spacing.medium,
              end = DesignSystemTheme.dimensions.spacing.medium,
              bottom = DesignSystemTheme.dimensions.spacing.large,
            ),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // A null uiTitle falls back to an empty string; weight(1f) gives the title the width
          // left over by the button, so long titles are cut to one ellipsized line.
          Text(
            (state.uiTitle?.let { it.resolve(context) } ?: ""),
            modifier = Modifier.weight(1f),
            color = DesignSystemTheme.Colors.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.title,
          )

          drawUiButton(
            state.seeAllButton,
            color = DesignSystemTheme.Colors.accent.primary,
          )
        }

        RalleTecRow(
          modifier = Modifier
            .fillMaxWidth(),
        ) {
          buildGroupRowItems(state)
        }

        // Important to manage navigation status
        HandleNavigation(viewModel, state.screenState)

        // Keyed on isRefreshing, this runs when Content first appears and on each flip of the
        // flag; Content arriving with false calls onFinished once, and a later true to false
        // change calls it again.
        LaunchedEffect(state.isRefreshing) {
          if (!state.isRefreshing) {
            onFinished?.invoke()
          }
        }
      }

      is RalleTecUiState.Error -> {
        Box(
          modifier = Modifier
            .padding(top = DesignSystemTheme.dimensions.spacing.small)
            .fillMaxWidth(),
          contentAlignment = Alignment.Center,
        ) {
          GenericView(
            uiGeneric = state.content,
          )
        }
      }

      is RalleTecUiState.Empty -> {
      }

      is RalleTecUiState.Loading -> {
        Box(
          modifier = Modifier
            .padding(DesignSystemTheme.dimensions.spacing.medium),
        ) {
          // A single line skeleton takes the place of the title row while loading.
          skeleton(FeedItem.LineItem(0.5f))
        }
        RalleTecRow(
          modifier = Modifier
            .fillMaxWidth(),
        ) {
          buildObjectsRowItems(state)
        }
      }
    }
  }
}

/**
 * Leading and trailing spacers inset the row's ends; because spacedBy also adds a gap after the
 * spacer, the first item starts at twice medium, for example 32dp if medium were 16dp.
 */
private fun LazyListScope.buildObjectsRowItems(
  state: RalleTecUiState.Loading,
) {
  item {
    Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.medium))
  }

  // Placeholders use the same 200dp width as resource items, so the layout keeps its geometry when
  // Loading turns into Content.
  items(
    state.placeholders,
  ) {
    // Use box to set a specific width without limitation on the item draw
    Box(
      modifier = Modifier.width(200.dp).wrapContentHeight(),
    ) {
      skeleton(it)
    }
  }

  item {
    Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.medium))
  }
}

/**
 * This mirrors the loading builder item for item, so switching from skeletons to content keeps
 * positions stable.
 */
private fun LazyListScope.buildGroupRowItems(
  state: RalleTecUiState.Content,
) {
  item {
    Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.medium))
  }

  items(
    state.ralleTec,
  ) {
    // No key is given, so items are identified by their position in state.ralleTec.
    drawResourceItem(Modifier.width(200.dp).wrapContentHeight(), it)
  }

  item {
    Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.medium))
  }
}

@Composable
private fun HandleNavigation(viewModel: RalleTecViewModel, navigation: RalleTecNavigation) {
  val context = LocalContext.current

  // Only the two open branches launch an effect, each keyed on the navigation object, so a new
  // request of the same kind with different data launches again.
  when (navigation) {
    RalleTecNavigation.Idle -> Unit
    is RalleTecNavigation.OpenTraining -> LaunchedEffect(navigation) {
      // The intent carries AnalyticsScreen.LEARNING and the url, and it is started from the
      // composition's context before the request is reported as handled.
      context.startActivity(
        WebpagesActivity.createIntent(
          context,
          AnalyticsScreen.LEARNING,
          navigation.url,
        ),
      )

      // Reports that the request was handled; the effect runs once for this navigation until
      // screenState changes.
      viewModel.handle(UserAction.OnNavigationHandled)
    }
    is RalleTecNavigation.OpenRalleTecList -> LaunchedEffect(navigation) {
      context.startActivity(
        RalleTecListActivity.createIntent(context, navigation.learningObjectSection),
      )

      // Same as above, for the list activity.
      viewModel.handle(UserAction.OnNavigationHandled)
    }
  }
}

@Composable
private fun RalleTecRow(
  modifier: Modifier = Modifier,
  content: LazyListScope.() -> Unit,
) {
  // Handle snap alignment
  val lazyListState = rememberLazyListState()
  val density = LocalDensity.current
  val snapOffset = DesignSystemTheme.dimensions.spacing.medium

  // The provider is rebuilt only when the list state or density changes.
  val snapLayoutInfoProvider = remember(lazyListState, density) {
    SnapLayoutInfoProvider(
      lazyListState,
      object : SnapPosition {
        override fun position(
          layoutSize: Int,
          itemSize: Int,
          beforeContentPadding: Int,
          afterContentPadding: Int,
          itemIndex: Int,
          itemCount: Int,
        ): Int {
          // Every item gets the same target, whatever its size or index: with no content padding,
          // medium at 16dp and density 2.0, items snap 32px from the row's start.
          return beforeContentPadding + with(density) {
            snapOffset.roundToPx()
          }
        }
      },
    )
  }
  // Flings settle using the provider above, so scrolling always stops with an item aligned at that
  // offset.
  val snapFlingBehavior = rememberSnapFlingBehavior(
    snapLayoutInfoProvider = snapLayoutInfoProvider,
  )

  // spacedBy puts a medium gap between every pair of items, the edge spacers included.
  LazyRow(
    modifier = modifier,
    state = lazyListState,
    horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.medium),
    verticalAlignment = Alignment.CenterVertically,
    flingBehavior = snapFlingBehavior,
    content = content,
  )
}
