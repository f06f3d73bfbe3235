/*
 * Swipe actions bundle an icon, a background tint and a trigger threshold with a swipe callback.
 * Delete is the only variant here: a trash icon scaled from 1.0 up to 1.25 while active, and a
 * threshold of 0.3, with its onSwipe passed through as the base callback.
 */
package app.swipe

import app.core.fn.ActionCallback
import design.ButtonStyle
import h1.o1_2

/**
 * Swipe action with its icon, background tint and trigger threshold.
 */
sealed class SwipeAction(
    val swipeIcon: UiSwipeActionIcon,
    val backgroundTint: o1_2,
    val threshold: Float,
    private val callback: ActionCallback
) {

    abstract val onSwipe: ActionCallback

    /**
     * Delete swipe action.
     */
    data class Delete(
        override val onSwipe: ActionCallback,
    ) : SwipeAction(
        swipeIcon = UiSwipeActionIcon(
            icon = ButtonStyle.trash,
            iconTint = o1_2.b.h(),
            contentDescription = "Trash",
            iconScaleDefault = 1.0f,
            iconScaleActive = 1.25f,
        ),
        backgroundTint = o1_2.b.e(),
        threshold = 0.3f,
        onSwipe
    )
}
