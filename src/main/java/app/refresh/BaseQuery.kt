package app.refresh

/**
 * The shortcuts section's actions: its events, load results and shortcut actions.
 */
internal interface BaseQuery : RefreshAction
