package ui.navigation

import androidx.annotation.DrawableRes
import app.text.ResourceOrString

/**
 * One navigation button (ButtonNavigation): its title, optional icons on either side, whether it is
 * the selected one, and the callback that a click passes its id to.
 */
data class UiNavigationItem(
    val navigationItemId: String,
    val title: ResourceOrString,
    @DrawableRes val leftIcon: Int? = null,
    @DrawableRes val rightIcon: Int? = null,
    val isSelected: Boolean,
    val actionCallback: ((String) -> Unit)? = null,
)
