package app.videos.intent

import app.store3.Action

/** What the video list store takes in: the user's intents, the load results and the effects. */
interface UiEvent : Action
