package app.feed.model

/** The homepage asks the section to load its stream again, from the first page. */
internal data object ReloadRequested : ViewEvent
