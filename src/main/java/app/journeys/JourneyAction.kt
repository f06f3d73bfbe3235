package app.journeys

import app.event3.AppAction
import app.store3.LoadState

/** The load state that the journeys home's my-journeys list reports. */
data class JourneyAction(val value: LoadState) : AppAction
