package app.refresh

import app.store3.Action

/**
 * The shortcuts section's actions: its events, load results and shortcut actions.
 */
internal interface BaseQuery : Action
