package app.feed.model

/** The section shows fewer contents than its stream's limit: the next page is asked for. */
internal data object LoadMoreRequested : ViewEvent
