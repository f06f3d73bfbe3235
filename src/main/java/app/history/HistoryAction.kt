package app.history

import app.store3.Action

/**
 * An action of the history screen's store (HistoryStore): the screen's events, the loads' results
 * and the navigation that they lead to.
 */
sealed interface HistoryAction : Action
