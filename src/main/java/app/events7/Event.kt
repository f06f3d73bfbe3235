package app.events7

/**
 * What the EventBus carries: each kind of app-wide event (a community's follow state, a new or
 * pinned post) implements it, and subscribers filter the stream by their own kind.
 */
interface Event
