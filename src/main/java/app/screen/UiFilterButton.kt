/*
 * Pairs a button's display model with whether its filter is active.
 */
package app.screen

import ui.button.UiButton

data class UiFilterButton(
    val isActive: Boolean,
    val button: UiButton,
)
