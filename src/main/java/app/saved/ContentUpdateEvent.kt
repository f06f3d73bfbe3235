package app.saved

import app.store3.Action2

/** Sent to the shared reducers when a content was fetched anew. */
data class ContentUpdateEvent(val contentId: String) : Action2
