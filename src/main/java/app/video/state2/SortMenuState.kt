/*
 * Whether the sort menu is closed, or open with its selectable items.
 */
package app.video.state2

import app.menu2.ItemSelection

sealed class SortMenuState {
  object Hidden : SortMenuState()

  data class Open(val menu: ItemSelection) : SortMenuState()
}
