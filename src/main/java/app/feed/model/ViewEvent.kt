package app.feed.model

import app.store3.Action

/** What the stream section's store takes: its loads, results and the stream it observes. */
interface ViewEvent : Action
