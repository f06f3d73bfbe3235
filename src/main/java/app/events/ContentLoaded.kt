package app.events

import app.community.FeedTab
import app.content13.ContentItem
import app.store3.Action

/**
 * The stored items of a tab's feed, as its observation emits them.
 */
data class ContentLoaded(val tab: FeedTab, val blocks: List<ContentItem>) : Action
