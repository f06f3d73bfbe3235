package app.swipe

import androidx.compose.ui.graphics.Color

/**
 * Data class representing a swipe action icon configuration
 */
data class UiSwipeActionIcon(
    val icon: Int,
    val iconTint: Color,
    val contentDescription: String,
    val iconScaleDefault: Float,
    val iconScaleActive: Float,
)
