package app.swipe

import h1.o1_2

/**
 * Data class representing a swipe action icon configuration
 */
data class UiSwipeActionIcon(
    val icon: Int,
    val iconTint: o1_2,
    val contentDescription: String,
    val iconScaleDefault: Float,
    val iconScaleActive: Float,
)
