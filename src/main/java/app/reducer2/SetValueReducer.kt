/*
 * Stores the URL from each CalendarPageUrlEvent in spaceCalendarPagePixelPerfectUrl, overwriting
 * any earlier value. It returns the state unchanged for every other action, through a getter that
 * hands out one shared function reference.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.CalendarPageUrlEvent
import app.events.SpaceDetailsState

private val REDUCER: Reducer<SpaceDetailsState, Action> = ::reduceSetValue

fun getSetValueReducer(): Reducer<SpaceDetailsState, Action> {
    return REDUCER
}

private fun reduceSetValue(
    state: SpaceDetailsState,
    action: Action
): SpaceDetailsState {
    return when (action) {
        is CalendarPageUrlEvent -> {
            state.copy(
                spaceCalendarPagePixelPerfectUrl = action.calendarPageUrl,
            )
        }

        else -> state
    }
}
