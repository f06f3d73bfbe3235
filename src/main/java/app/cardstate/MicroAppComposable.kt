/*
 * Shows a micro app card driven by a state holder's flow, choosing loading, data or error content
 * and wrapping each in one shared container. That container has a header row with an optional
 * thumbnail, title and refresh/close icons, an error banner that hides itself, and a padded body.
 * In the data state the body is rendered through GarteLor, and its callbacks either dispatch Send
 * or Reload actions, open a URL, or navigate to a connector and then reload. An outer
 * SubcomposeLayout measures that content, stacks its pieces vertically and reports the total
 * height to the caller on every measure pass.
 */
package app.cardstate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import adaptive.card.PrinoMex
import app.gartelor.GarteLor
import app.cardstate.MicroAppCallbacks
import app.connector.ConnectorRequest
import app.designsystem.separator.VerticalSeparator
import app.logging2.ErrorReporter
import app.navigation.result.ConnectorNavigator
import app.ripple.rippleClickable
import app.theme.DSTheme
import app.ui.compose.CloseIcon
import microapp.MicroAppAction

@Composable
fun MicroAppComposable(
  constrainHeight: Boolean,
  onHeightChanged: (Int) -> Unit,
  garteLor: GarteLor,
  microAppViewModel: MicroAppStateHolder,
  openUrl: (url: String) -> Unit,
  connectorNavigator: ConnectorNavigator,
  actionCallback: (() -> Unit)?,
  coreMonitor: ErrorReporter
) {
  // Until the flow emits, the initial Loading(null, null) shows the loading container with no
  // title and no thumbnail.
  val viewModelState by microAppViewModel.state.collectAsState(
    initial = CardState.Loading(null, null)
  )
  val prinoMex = (viewModelState as? CardState.Data)?.prinoMex
  // The empty-map fallbacks only satisfy the non-null type; the renderer runs only in the Data
  // branch, which receives that Data's own map states.
  val textInputState = (viewModelState as? CardState.Data)?.textInputMapState ?: mutableStateOf(emptyMap())
  val visibilityState = (viewModelState as? CardState.Data)?.visibilityMapState ?: mutableStateOf(emptyMap())

  val content: @Composable () -> Unit = {
    val viewState = viewModelState
    if (viewState is CardState.Loading) {
      // Loading passes no refresh action, so the header shows only the close icon, and only when
      // actionCallback is non-null.
      MicroAppLoading(viewState.title, viewState.thumbnailUrl, actionCallback)
    } else if (viewState is CardState.Data && prinoMex != null) {
      // The title becomes an empty string, so the header always takes the Text branch. onDismiss
      // fills the container's refresh slot (refresh icon reloads) and actionCallback fills its
      // close slot.
      MicroAppData(viewState.title.orEmpty(), viewState.thumbnailUrl, renderer = { prinoMex ->
        garteLor.renderPrinoMex(
          prinoMex,
          object : MicroAppCallbacks {
            override fun openUrl(url: String) {
              openUrl.invoke(url)
            }

            // The title is ignored, so a dismiss dispatches exactly the same Send action as
            // sendData.
            override fun sendDismiss(actionId: String?, title: String?, data: Map<String, String>) {
              microAppViewModel.dispatch(MicroAppAction.Send(actionId, data))
            }

            override fun connectorAction(connectorId: String, connectorUrl: String) {
              // The navigation result is discarded; whenever the result callback runs, the card
              // reloads.
              connectorNavigator.navigate(ConnectorRequest(connectorId, connectorUrl)) { _ ->
                microAppViewModel.dispatch(MicroAppAction.Reload)
              }
            }

            override fun sendData(actionId: String?, data: Map<String, String>) {
              microAppViewModel.dispatch(MicroAppAction.Send(actionId, data))
            }

          },
          isInView = {},
          visibilityMapState = visibilityState,
          textInputMapState = textInputState,
          isReadOnly = false
        )
      }, errorMessage = viewState.errorMessage, onDismiss = { microAppViewModel.dispatch(MicroAppAction.Reload) }, onEvent = actionCallback, prinoMex = prinoMex)
    } else {
      // Also reached for a Data state whose prinoMex is null, so that case shows the error view
      // with a retry that reloads.
      MicroAppError(viewState.title, viewState.thumbnailUrl, { microAppViewModel.dispatch(MicroAppAction.Reload) }, actionCallback)
    }
  }

  // Content is subcomposed under the prinoMex key, so a different prinoMex gets its own
  // composition slot.
  SubcomposeLayout(Modifier.wrapContentHeight()) { constraints ->
    val placeables = subcompose(prinoMex, content).map { measurables ->
      val constraints = if (constrainHeight) Constraints(minWidth = 0, maxWidth = constraints.maxWidth, minHeight = 0, maxHeight = constraints.maxHeight) else constraints
      return@map measurables.measure(constraints)
    }

    // The height is the sum of the children's heights. For children 100px and 40px tall the layout
    // is 140px, and the second child is placed at y = 100.
    val height = placeables.sumOf { it.height }
    // maxBy needs at least one placeable. The width is the widest child's width.
    val width = placeables.maxBy { it.width }.width
    // This runs inside measurement, so the callback fires on every measure pass, even when the
    // height is unchanged.
    onHeightChanged(height)
    // Stack the children vertically
    layout(width, height) {
      // The fold carries the running y offset, placing each child directly below the previous one.
      placeables.fold(0) { y, placeable ->
        placeable.place(0, y)
        return@fold y + placeable.height
      }
    }
  }
}

/**
 * Each of onRefresh and onDismiss is optional, and a null value removes its icon.
 */
@Composable
private fun MicroAppContainer(
  title: String?,
  thumbnailUrl: String?,
  onRefresh: (() -> Unit)?,
  onDismiss: (() -> Unit)?,
  errorMessage: String?,
  content: @Composable () -> Unit
) {
  Column(
    Modifier
      .background(DSTheme.colors.background)
      .fillMaxSize()
  ) {
    Row(
      Modifier
        .padding(horizontal = DSTheme.dimensions.spacing.large, vertical = DSTheme.dimensions.spacing.medium)
        .height(DSTheme.dimensions.sizes.icon)
    ) {
      thumbnailUrl?.let { AsyncImage(model = it, contentDescription = null, modifier = Modifier.size(DSTheme.dimensions.sizes.icon).padding(DSTheme.dimensions.spacing.small)) }
      Spacer(modifier = Modifier.size(size = DSTheme.dimensions.spacing.medium))
      title?.let {
        Text(
          text = it,
          modifier = Modifier.align(Alignment.CenterVertically).weight(1f),
          color = DSTheme.colors.text.main,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = DSTheme.typography.title
        )
      }
      // Without a title, a weighted spacer still pushes the icons to the trailing edge.
      if (title == null) Spacer(modifier = Modifier.weight(1f))
      // The separator appears only when both icons are present, between the title area and the
      // icons.
      if (onRefresh != null && onDismiss != null) VerticalSeparator(Modifier.padding(start = DSTheme.dimensions.spacing.small).height(DSTheme.dimensions.sizes.icon))
      onRefresh?.let { RefreshIcon(it) }
      onDismiss?.let { CloseIcon(it) }

    }
    // visible starts true, and the only code that changes it sets it to false.
    var visible by remember { mutableStateOf(true) }
    // The text falls back to an empty string because errorMessage may be null while the exit
    // animation still composes this content.
    AnimatedVisibility(visible = visible && errorMessage != null) {
      // Hide the error message after five seconds
      LaunchedEffect(errorMessage) {
        launch {
          delay(5000)
          visible = false
        }
      }
      Text(
        modifier = Modifier
          .fillMaxWidth()
          .background(DSTheme.colors.error.main)
          .padding(DSTheme.dimensions.spacing.medium),
        text = errorMessage.orEmpty(),
        color = DSTheme.colors.onError.main,
        textAlign = TextAlign.Center,
        style = DSTheme.typography.body
      )
    }
    Box(modifier = Modifier.padding(DSTheme.dimensions.spacing.margin)) {
      content()
    }
  }
}

/**
 * Argument order matters: onDismiss goes into the container's refresh slot and onEvent into its
 * close slot.
 */
@Composable
private fun MicroAppData(title: String,
                 thumbnailUrl: String?,
                 renderer: @Composable (PrinoMex) -> Unit,
                 errorMessage: String?,
                 onDismiss: () -> Unit,
                 onEvent: (() -> Unit)?,
                 prinoMex: PrinoMex) {
  MicroAppContainer(title, thumbnailUrl, onDismiss, onEvent, errorMessage) {
    renderer(prinoMex)
  }
}

/**
 * Retry is shown as the refresh icon, and no error banner message is passed.
 */
@Composable
private fun MicroAppError(title: String?, thumbnailUrl: String?, onRetry: () -> Unit, onEvent: (() -> Unit)?) {
  MicroAppContainer(title, thumbnailUrl, onRetry, onEvent, null) {
    ErrorContent()
  }
}

@Composable
private fun MicroAppLoading(title: String?, thumbnailUrl: String?, onEvent: (() -> Unit)?) {
  MicroAppContainer(title, thumbnailUrl, null, onEvent, null) { LoadingContent() }
}

@Composable
private fun RefreshIcon(onRefresh: () -> Unit) {
  Box(modifier = Modifier
    .requiredSize(DSTheme.dimensions.sizes.icon)
    .padding(DSTheme.dimensions.spacing.small)
    .clip(CircleShape)
    .rippleClickable(onClick = onRefresh)
    .padding(DSTheme.dimensions.spacing.small)
    .wrapContentSize()) {
    val color = DSTheme.colors.text.main
    // The stroke is 2dp converted to pixels, for example 4px at a density of 2.
    val strokeWidth = with(LocalDensity.current) { 2.dp.toPx() }
    // Draw a simple refresh icon using a combination of drawArc and drawPath
    Canvas(modifier = Modifier.fillMaxSize()) {
      val stroke = Stroke(width = strokeWidth)
      // Example with a 40px canvas and a 4px stroke: arrowSize is 16 and the arc is 24×24 at
      // offset 8, spanning 8 to 32. The arc is centred because the offset equals half of
      // arrowSize. It starts at twelve o'clock and sweeps 270° clockwise to nine o'clock.
      val arrowSize = 4 * strokeWidth
      val arcSize = Size(size.width - arrowSize, size.height - arrowSize)
      val arcOffset = 2 * strokeWidth

      // Draw the arc of the refresh icon
      drawArc(
        color = color,
        startAngle = -90f,
        sweepAngle = 270f,
        useCenter = false,
        topLeft = Offset(arcOffset, arcOffset),
        size = arcSize,
        style = stroke
      )

      // Draw the arrow head at the top of the arc
      val path = Path().apply {
        // With the same numbers the triangle is (20,0), (8,8), (20,16). Its vertical edge sits on
        // the centre line and it points left across the arc's starting point at y = 8.
        moveTo(size.width / 2, 0f)
        lineTo(size.width / 2 - 3 * strokeWidth, arcOffset)
        lineTo(size.width / 2, arrowSize)
        lineTo(size.width / 2, 0f)
      }

      // drawPath with no style argument fills the path, so the arrow head is solid while the arc
      // is stroked.
      drawPath(path, color = color)
    }
  }
}
