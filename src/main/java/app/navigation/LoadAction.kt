package app.navigation

import app.destination.Destination

/**
 * A link of the page resolved to a micro app, to be opened in place.
 */
data class LoadAction(val microApp: Destination.MicroApp) : Action
