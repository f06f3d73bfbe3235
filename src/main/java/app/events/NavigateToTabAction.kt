package app.events

import app.community.FeedTab

/**
 * Asks the screen to switch to the given feed tab.
 */
data class NavigateToTabAction(
    val spaceTab: FeedTab
) : Action
