package ui.navigation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The navigation buttons' look (ButtonNavigation): the unselected buttons' background, their
 * least height, their corner radius (a pill) and their elevations (flat).
 */
object NavigationDefaults {
    val background = Color(0xFFEEEEEE)
    val height = 36.dp
    val shape = 18.dp
    val elevation = 0.dp
    val pressedElevation = 0.dp
}
