/*
 * Wraps a row in a swipe-to-dismiss gesture that shows a tinted background with an icon and runs
 * the configured action once the row is dismissed. A single dismiss state drives everything: which
 * side the icon sits on, the icon's scale, whether the row stays visible, and when the action
 * starts. On dismissal the row animates out while a coroutine waits the configured delay and then
 * calls the action.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.delay
import swipe.SwipeActionConfig
import app.swipe.SwipeDurations
import app.swipe.SwipePadding

/**
 * Shows [content] in a swipe-to-dismiss row with the action's icon behind it.
 * Once the row is dismissed, the action is invoked after a short delay.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeAction(action: SwipeActionConfig, content: @Composable () -> Unit) {
    val dismissState = rememberDismissState()
    // The direction is null while no swipe is in progress, so it falls back to end-to-start. That
    // fallback decides the icon side and the allowed swipe direction.
    val direction = dismissState.dismissDirection ?: DismissDirection.EndToStart
    val isDismissed = dismissState.isDismissed(DismissDirection.EndToStart) ||
            dismissState.isDismissed(DismissDirection.StartToEnd)
    // The effect is keyed on Unit, so it starts once per dismissal. If the composable leaves
    // composition before the delay ends, the coroutine is cancelled and onSwipe is not called.
    if (isDismissed)
        LaunchedEffect(Unit) {
            delay(SwipeDurations.dismissDelay())
            action.onSwipe()
        }
    // All three dismiss values are listed, so this branch runs in every state.
    when (dismissState.currentValue) {
        DismissValue.Default, DismissValue.DismissedToEnd, DismissValue.DismissedToStart -> {
            val backgroundTint by animateColorAsState(targetValue = action.backgroundTint)
            val alignment = when (direction) {
                DismissDirection.EndToStart -> Alignment.CenterEnd
                DismissDirection.StartToEnd -> Alignment.CenterStart
            }
            // The icon animates from the default scale to the dismissed scale once the state
            // leaves Default.
            val iconScale by animateFloatAsState(
                targetValue = if (dismissState.currentValue == DismissValue.Default) action.icon.defaultScale
                else action.icon.dismissedScale,
            )

            // The exit animation plays during the delay before the action runs. It slides the row
            // half its width toward the swipe side: for w = 400, StartToEnd gives 200 (right) and
            // EndToStart gives -200 (left).
            AnimatedVisibility(
                visible = !isDismissed,
                enter = expandIn() + fadeIn(),
                exit = slideOutHorizontally { w ->
                    when (direction) {
                        DismissDirection.StartToEnd -> -w / -2
                        DismissDirection.EndToStart -> -w / 2

                    }
                } + fadeOut()
            ) {
                // Only the current direction is offered. The fractional threshold sets how far
                // along the swipe distance the row must be dragged before release dismisses it.
                SwipeToDismiss(
                    state = dismissState,
                    directions = setOf(direction),
                    dismissThresholds = {
                        FractionalThreshold(
                            action.threshold
                        )
                    },
                    background = {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    color = backgroundTint
                                )
                                .padding(horizontal = SwipePadding.horizontal()),
                            contentAlignment = alignment
                        ) {
                            // The icon sits in the background box, aligned to the side the row is
                            // swiped away from.
                            Icon(
                                painter = painterResource(action.icon.resId),
                                contentDescription = action.icon.contentDescription,
                                modifier = Modifier.scale(iconScale),
                                tint = action.icon.tint
                            )
                        }
                    },
                    dismissContent = {
                        content()
                    }
                )
            }

        }

    }
}
