package app.events

import app.content13.ContentItem
import app.store3.Action

/** The space's pinned posts as the stored pinned feed gives them, dispatched by PinnedFeedCollector. */
data class PinnedFeedLoaded(val items: List<ContentItem>) : Action
