/*
 * Renders a full-width row of social action buttons, each running its action on tap and, when long
 * press is enabled, opening an option overlay that the finger can drag across to pick an option.
 * SocialActions walks the Content's actions and hands each one to ActionButton. ActionButton keeps
 * remembered per-button state: pressed flag, option bounds, hovered option and a feedback flag.
 * Gesture callbacks write that state, while the animated label and the overlay read it. Picking an
 * option closes the overlay, turns feedback on and calls select; a launched effect clears feedback
 * once the label transition stops.
 */
package app.feed.item

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import app.text.ResourceOrString
import app.text.resolveString
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.conditional
import app.ui.modifiers.testTag
import ui.theme.DesignSystemTheme
import kotlinx.coroutines.delay

/**
 * Fixed Content of Like, Comment and Share entries with literal labels and empty click handlers.
 */
private val actions = Content(
    actions = listOf(
        SocialAction.Like(
            text = ResourceOrString.asText("Like"),
            isEnabled = true,
            onClick = {},
        ),
        SocialAction.Comment(
            text = ResourceOrString.asText("Comment"),
            onClick = {},
        ),
        SocialAction.Share(
            text = ResourceOrString.asText("Share"),
            onClick = {},
        ),
    ),
)

@Composable
internal fun SocialActions(
    uiSocialActions: Content,
    modifier: Modifier = Modifier
) {
    // Every child gets weight 1f, so the buttons split the width equally and SpaceBetween has no
    // free space left to distribute.
    Row(modifier = modifier
        .testTag("social_action_container")
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top){
            uiSocialActions.actions.forEach { action ->
                val tag = "social_action:" + action.text.resolveString(LocalContext.current)
                ActionButton(
                    modifier = Modifier
                        .testTag(tag)
                        .weight(1f),
                    action = action,
                    onClick = action.onClick,
                )
            }
    }
}

/**
 * Behavior when the button is touched :
 * - on click: shows the button single action feedback
 * - on long click: shows the option list
 */
@Composable
private fun ActionButton(
    modifier: Modifier = Modifier,
    action: SocialAction,
    onClick: (() -> Unit)?,
) {
    // Buttons whose action has options use the customer background color; the others use neutral
    // blue.
    val tint = if (action.hasOptions()) {

        DesignSystemTheme.colors.customer.background
    } else {
        DesignSystemTheme.colors.neutral.blue
    }
    // Set by a long click and cleared when an option is selected; it drives the overlay's enter
    // spring.
    var isActionButtonPressed by remember {  mutableStateOf(false) }
    var buttonSize by remember { mutableStateOf(IntSize.Zero) }
    // Bounds reported by the overlay, keyed by index into action.options, used to hit-test the
    // dragging finger.
    var optionsButtonPositions by remember { mutableStateOf(emptyMap<Int, Rect>()) }
    // The option under the finger during a drag, or null when the finger is over none.
    var selectedAction by remember { mutableStateOf<SocialAction.Option?>(null) }
    val haptic = LocalHapticFeedback.current
    // Chooses the label transition: true after a click or a selection, reset to false by the
    // launched effect below.
    var isFeedbackShowing by remember { mutableStateOf(false) }

    // Vertical shift in pixels applied to the pointer before hit-testing: option height plus two
    // small spacings; e.g. 56dp in total becomes 168px at density 3.
    val dragThreshold =
        with(LocalDensity.current) { (optionButtonsHeight + 2 * DesignSystemTheme.dimensions.spacing.small).toPx() }

    val modifier = modifier.clickableWithRipple(
        onClick = {
            isFeedbackShowing = true
            haptic.performHapticFeedback(HapticFeedbackType.e)
            onClick?.invoke()
        },
        onLongClick = {
            haptic.performHapticFeedback(HapticFeedbackType.e)
            isActionButtonPressed = true
        },
    )
        .conditional(action.isLongPressEnabled) {
            // Keyed on Unit, so the gesture coroutine is not restarted on recomposition.
            pointerInput(Unit) {
                // Drag callbacks fire only after a long press, so a plain tap still reaches the
                // ripple click handler.
                detectDragGesturesAfterLongPress(
                    // Handle the actions options hiding after the finger has been lifted.
                    // If an option was selected, we also execute its onClick callback
                    onDragEnd = {
                        val option = selectedAction
                        if (option != null) {
                            // Runs only when an option is hovered; releasing away from every
                            // option leaves isActionButtonPressed true and the overlay open.
                            isActionButtonPressed = false
                            isFeedbackShowing = true
                            option.select()
                            selectedAction = null
                            haptic.performHapticFeedback(HapticFeedbackType.e)
                        }
                    },
                    // Handle finger movement while the actions options are displayed:
                    // the option whose bounds contain the shifted pointer position becomes the selected one
                    onDrag = { change, _ ->
                        change.consume()
                        val position = change.position
                        val hoveredOption = optionsButtonPositions.entries
                            .firstOrNull { it.value.contains(position + Offset(0f, -dragThreshold)) }
                            ?.let { action.options[it.key] }
                        if (hoveredOption != null && hoveredOption.emojiText != selectedAction?.emojiText) {
                            // Haptics fire only when the finger enters a different option,
                            // compared by emojiText; leaving all options gives no buzz.
                            haptic.performHapticFeedback(HapticFeedbackType.e)
                        }
                        selectedAction = hoveredOption
                    },
                )
            }
        }
        .padding(
            top = DesignSystemTheme.dimensions.spacing.small,
            bottom = DesignSystemTheme.dimensions.spacing.small,
        )
        .conditional(action.isLongPressEnabled) {
            // Placed after the padding, so it records the size inside the vertical padding.
            onGloballyPositioned { buttonSize = it.size }
        }

    Box(
        modifier = modifier
    ) {
        // Only EmojiReaction actions can carry a label; every other action yields null and always
        // shows its icon and text.
        val actionOptionLabel = (action as? SocialAction.EmojiReaction)?.selectedReaction?.emojiText
        val transition = updateTransition(targetState = actionOptionLabel)

        // Hides the feedback once the label transition has finished running.
        LaunchedEffect(actionOptionLabel) {
            // Polls every 10ms and runs at least once, so feedback stays on for at least 10ms even
            // if nothing animates. Keyed on the label, it restarts whenever the label changes.
            do {
                delay(10L)
            } while (transition.isRunning)
            isFeedbackShowing = false
        }

        transition.AnimatedContent(
            contentAlignment = Alignment.Center,
            modifier = Modifier.align(Alignment.Center),
            transitionSpec = {
                if (!isFeedbackShowing) {
                    // With no feedback pending, the label swaps without the feedback animation.
                    FeedbackDefaults.noFeedbackTransform
                } else if (initialState == null) {
                    // Going from no label to a label uses the enter animation.
                    FeedbackDefaults.labelEnterTransform
                } else {
                    // Replacing one label with another uses the change animation.
                    FeedbackDefaults.labelChangeTransform
                }
            },
        ) { interactionReason ->
                Box {
                    // When a label is shown, the icon column below stays in the layout at alpha 0,
                    // so the button keeps its size.
                    if (interactionReason != null) {
                        Text(
                            text = interactionReason,
                            modifier = Modifier.align(Alignment.Center),
                            fontSize = FeedbackDefaults.fontSize,
                            textAlign = TextAlign.Center,
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center)
                            .alpha(if (interactionReason == null) 1f else 0f),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The icon is tinted with the same color as the text label.
                        Image(
                            painter = painterResource(id = action.iconRes),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            colorFilter = ColorFilter.tint(tint),
                        )
                        Spacer(
                            modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium),
                        )
                        Text(
                            text = action.text.resolveString(LocalContext.current),
                            color = tint,
                            lineHeight = ActionLabelDefaults.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = ActionLabelDefaults.maxLines,
                            style = DesignSystemTheme.typo.callout,
                        )
                    }
                }
        }

        if (action.isLongPressEnabled) {
            // Springs from 0 to 1 on press and back to 0 on release, with light overshoot from the
            // 0.75 damping ratio.
            val enterProgress by animateFloatAsState(
                targetValue = if (isActionButtonPressed) 1f else 0f,
                animationSpec = spring(dampingRatio = 0.75f, stiffness = 1500f),
                label = "enterProgress",
            )
            // The overlay stays composed until the spring returns to 0, so its exit animation can
            // play after the button is released.
            if (enterProgress > 0f) {
                // The overlay receives the progress, a fixed offset, the options, the hovered
                // option, a callback to store option bounds and a callback for a chosen option.
                SocialActionOptions(
                    enterProgress,
                    Offset(0f, -292f),
                    action.options,
                    selectedAction,
                    { positions -> optionsButtonPositions = positions },
                    { option ->
                        isActionButtonPressed = false
                        // Repeats the drag-end steps without haptics; a null option skips select
                        // but still closes the overlay.
                        isFeedbackShowing = true
                        option?.select()
                        selectedAction = null
                    },
                )
            }
        }
    }
}
