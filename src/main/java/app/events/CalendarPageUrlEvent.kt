package app.events

import app.store3.Action

/** The address of the space's calendar, built for its pixel-perfect web view. */
data class CalendarPageUrlEvent(val calendarPageUrl: String) : Action
