/*
 * Draws a compact social action button showing an icon and label, or a chosen reaction, plus a
 * long-press menu of options for actions that have them. The callback passed as onRelease sets
 * isRelease, which animates a progress value that keeps ActionOptionsMenu composed. The menu
 * reports each option's bounds into position, and drag events hit-test those bounds to set
 * selectedItem. Ending the drag on an option, or clicking one, runs that option's onClick and
 * closes the menu. The active flag marks user-caused changes so the label transition scales
 * instead of fading, and a LaunchedEffect clears it once that transition finishes.
 */
package app.feed.item

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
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
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import modifiers.combinedClickableWithRipple
import modifiers.conditional
import app.text.ResourceOrString
import resource.resolve
import social.UiAction.Attachment
import social.UiAction.Comment
import social.UiAction.Like
import social.UiAction.Option
import social.UiAction.Reaction
import social.UiAction.Share
import ui.theme.DesignSystemTheme
import ui.theme.DesignSystemTheme.ColorSystem

/**
 * A fixed list of four actions (like, comment, share, attachment) with literal counts and empty
 * click handlers; the like entry is already liked.
 */
private val actions = Content(
    list = listOf(
        Like(
            text = ResourceOrString.ofText("13"),
            liked = true,
            onClick = {},
        ),
        Comment(
            text = ResourceOrString.ofText("3"),
            onClick = {},
        ),
        Share(
            text = ResourceOrString.ofText("13"),
            onClick = {},
        ),
        Attachment(
            text = ResourceOrString.ofText("5"),
            onClick = {},
        ),
    )
)

/**
 * Colour, icon side and label all come from uiAction. A plain tap sets active before calling
 * onClick, so the label change it causes is shown with a scale animation rather than a fade.
 */
@Composable
fun SmallActionButton(
    modifier: Modifier = Modifier,
    uiAction: UiAction,
    onClick: (() -> Unit)? = null,
) {
    val contentColor = if (uiAction.isSelected) {
        ColorSystem.customer.primary
    } else {
        ColorSystem.dark.secondary
    }
    // isRelease drives the menu's progress animation: true opens the menu, and setting it false
    // closes it.
    var isRelease by remember { mutableStateOf(false) }
    var contentSize by remember { mutableStateOf(IntSize.Zero) }
    // Maps option index to its bounds as reported by ActionOptionsMenu; the drag handler only
    // matches rects listed here.
    var position by remember {
        mutableStateOf<Map<Int, Rect>>(emptyMap())
    }
    // The option currently under the shifted drag point, or null when the point is outside every
    // option.
    var selectedItem by remember {
        mutableStateOf<Option?>(null)
    }
    val haptic = LocalHapticFeedback.current
    // pointerInput is keyed on Unit, so its handlers are never rebuilt; reading options through
    // this updated state stops them from indexing a stale list.
    val currentUiAction by rememberUpdatedState(uiAction)
    var active by remember {
        mutableStateOf(false)
    }
    // One option height plus small spacing above and below, in pixels, so the point tested sits
    // about one menu row above the finger.
    val threshold = with(LocalDensity.current) {
        (optionHeight + DesignSystemTheme.dimensions.spacing.small * 2).toPx()
    }
    Box(
        modifier = modifier
            .combinedClickableWithRipple(
                onClick = {
                    active = true
                    haptic.performHapticFeedback(HapticFeedbackType.KeyboardTap)
                    onClick?.invoke()
                },
                onRelease = {
                    haptic.performHapticFeedback(HapticFeedbackType.KeyboardTap)
                    isRelease = true
                },
            )
            .conditional(uiAction.hasOptions) {
                // Placed before padding, so drags are detected across the whole padded button.
                pointerInput(Unit) {
                    // The drag starts only after a long press. A drag that ends over no option
                    // leaves selectedItem null, and the menu stays in whatever state isRelease
                    // holds.
                    detectDragGesturesAfterLongPress(
                        onDragEnd = {
                            selectedItem?.let {
                                // The menu closes before the option callback runs, and active is
                                // set so the reaction change animates with a scale.
                                isRelease = false
                                active = true
                                it.onClick?.invoke()
                                selectedItem = null
                                haptic.performHapticFeedback(HapticFeedbackType.KeyboardTap)
                            }
                        },
                        onDrag = { change, _ ->
                            change.consume()
                            // Options are hit-tested above the pointer, shifted up by the threshold
                            val targetOffset =
                                change.position + Offset(
                                    x = 0f,
                                    y = -threshold
                                )
                            val newItem = position.entries
                                .firstOrNull { (_, rect) ->
                                    rect.contains(targetOffset)
                                }
                                ?.let { (index, _) ->
                                    currentUiAction.options[index]
                                }
                            newItem?.let {
                                // Options are compared by text, so haptic feedback fires once per
                                // new option entered and not on every drag event. Leaving all
                                // options sets selectedItem to null with no feedback.
                                val hasChanged = it.text != selectedItem?.text
                                if (hasChanged) {
                                    haptic.performHapticFeedback(HapticFeedbackType.KeyboardTap)
                                }
                            }
                            selectedItem = newItem
                        },
                    )
                }
            }
            .padding(
                top = DesignSystemTheme.dimensions.spacing.small,
                bottom = DesignSystemTheme.dimensions.spacing.small,
                start = DesignSystemTheme.dimensions.spacing.small,
                end = DesignSystemTheme.dimensions.spacing.small,
            )
            .conditional(uiAction.hasOptions) {
                // Placed after padding, so the reported size excludes the small spacing on every
                // side.
                onGloballyPositioned {
                    contentSize = it.size
                }
            },
    ) {
        // The transition's state is the selected reaction's text, which is null for non-reaction
        // actions or when no reaction is chosen.
        val transition = updateTransition((uiAction as? Reaction)?.selectedOption?.text)
        // Resets the animation flag once the content transition has settled
        LaunchedEffect((uiAction as? Reaction)?.selectedOption?.text) {
            // Polls every 10 ms until the transition stops. On first composition nothing is
            // running, so active is cleared after one wait.
            do {
                delay(10)
            } while (transition.isRunning)
            // Clearing active makes later changes not caused by the user, such as fresh data, use
            // the short crossfade.
            active = false
        }
        transition.AnimatedContent(
            modifier = Modifier.align(Alignment.Center),
            transitionSpec = {
                if (!active) {
                    // Change not caused by the user: a 100 ms crossfade.
                    fadeIn(tween(100)) togetherWith fadeOut(tween(100))
                } else if (initialState == null) {
                    // Going from no reaction to a reaction: a plain scale with the default tween.
                    scaleIn(tween()) togetherWith scaleOut(tween())
                } else {
                    // Switching between two reactions: a damping ratio of 0.5 lets the new one
                    // overshoot and bounce as it scales in.
                    scaleIn(spring(dampingRatio = 0.5f, stiffness = 400f)) togetherWith scaleOut(tween())
                }
            },
            contentAlignment = Alignment.Center,
        ) { reaction ->
            Box {
                if (reaction != null) {
                    Text(
                        text = reaction,
                        modifier = Modifier.align(Alignment.Center),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                // When a reaction is shown, the row is hidden with alpha 0 but still measured, so
                // the button keeps the width of its icon and label.
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .alpha(if (reaction != null) 0f else 1f),
                ) {
                    // isIconTrailing decides whether the icon comes before or after the label,
                    // with an extra-small spacer between them.
                    if (uiAction.isIconTrailing.not()) {
                        Image(
                            painter = painterResource(uiAction.iconRes),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            colorFilter = ColorFilter.tint(contentColor),
                        )
                        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                    }
                    Text(
                        text = if (uiAction is Reaction) {
                            // Reaction actions show their selected reaction label in place of the
                            // plain text.
                            resolve(
                                uiAction.selectedReaction,
                                context = LocalContext.current,
                            )
                        } else {
                            resolve(
                                uiAction.text,
                                context = LocalContext.current,
                            )
                        },
                        color = contentColor,
                        lineHeight = SmallActionDefaults.lineHeight,
                        maxLines = SmallActionDefaults.maxLines,
                        overflow = TextOverflow.Ellipsis,
                        style = DesignSystemTheme.typography.body,
                    )
                    if (uiAction.isIconTrailing) {
                        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                        Image(
                            painter = painterResource(uiAction.iconRes),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            colorFilter = ColorFilter.tint(contentColor),
                        )
                    }
                }
            }
        }
        if (uiAction.hasOptions) {
            val progress by animateFloatAsState(
                targetValue = if (isRelease) 1f else 0f,
                animationSpec = spring(dampingRatio = 0.75f, stiffness = 1500f),
                label = "enterProgress"
            )
            // The menu stays composed while progress animates back to 0, so it can animate out
            // after isRelease turns false.
            if (progress > 0f) {
                val offset = Offset(
                    x = 0f,
                    y = -292f
                )
                val options = uiAction.options
                // The positions callback fills position for drag hit-testing. The click callback
                // takes a nullable option: null only closes the menu and clears the selection
                // without running any action.
                ActionOptionsMenu(
                    progress,
                    offset,
                    options,
                    selectedItem,
                    { positions ->
                        position = positions
                    },
                    { option ->
                        isRelease = false
                        active = true
                        option?.onClick?.invoke()
                        selectedItem = null
                    },
                )
            }
        }
    }
}
