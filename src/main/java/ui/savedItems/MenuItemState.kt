package ui.savedItems

import app.menu2.ItemSelection

/**
 * The saved-item screen's item menu: hidden, or shown with the options of the item it was opened
 * on.
 */
sealed class MenuItemState {
    data object Hidden : MenuItemState()
    data class Visible(val selection: ItemSelection) : MenuItemState()
}
