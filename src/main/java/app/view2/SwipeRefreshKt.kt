package app.view2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Pull-to-refresh wrapper: the caller owns the refreshing flag and must set it back to false when
 * loading ends, or the indicator keeps spinning. While enabled is false, a pull does nothing.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeRefresh(
  modifier: Modifier = Modifier,
  paddingValues: PaddingValues = PaddingValues(),
  refreshing: Boolean,
  onRefresh: () -> Unit,
  enabled: Boolean = true,
  content: @Composable () -> Unit
) {
  val state = rememberPullRefreshState(refreshing, onRefresh)
  Box(
    modifier = modifier.pullRefresh(state, enabled),
    contentAlignment = Alignment.TopStart,
  ) {
    // Content is drawn first so the indicator, placed after it in the Box, draws on top of it.
    content()
    // The padding applies to the indicator only, keeping it clear of bars that overlap the
    // content's top edge.
    PullRefreshIndicator(
      refreshing = refreshing,
      state = state,
      modifier = Modifier
        .align(Alignment.TopCenter)
        .padding(paddingValues)
    )
  }
}
