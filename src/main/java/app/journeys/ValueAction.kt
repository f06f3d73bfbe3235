package app.journeys

import app.event3.AppAction
import app.store3.LoadState

/** The load state that the journeys home's assignments list reports. */
data class ValueAction(val value: LoadState) : AppAction
