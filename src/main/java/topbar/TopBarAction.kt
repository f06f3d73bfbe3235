package topbar

/**
 * What a screen tells its view model about its top bar: ScrollChanged says whether the list has
 * scrolled the expanded title out of sight (so the bar shows the title itself).
 */
sealed class TopBarAction {
    data class ScrollChanged(val isTitleHidden: Boolean) : TopBarAction()
}
