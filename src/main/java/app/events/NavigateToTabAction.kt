/*
 * Action carrying the feed tab to navigate to.
 */
package app.events

import app.store3.Action

import app.community.FeedTab

data class NavigateToTabAction(
    val spaceTab: FeedTab
) : Action
