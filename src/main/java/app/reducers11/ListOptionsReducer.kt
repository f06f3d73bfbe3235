/*
 * Drives the filter menu. It tracks which menu screen is shown in menuFilterLevel and edits
 * pendingFilter as the user changes sort, status or journey choices. Those edits stay pending
 * until a close request copies pendingFilter into appliedFilter.
 */
package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.JourneyAction
import app.enrollment.list.MenuFilterAction
import app.enrollment.list.RelevanceOrder
import app.enrollment.list.ScreenState
import app.enrollment.list.SearchEvent2
import app.enrollment.list.StatusFilter
import app.journey.EnrollmentItemSort

object ListOptionsReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action) = when {
        // Closing the menu commits the whole pending filter, query included, and hides the menu.
        action is SearchEvent2.RequestCloseMenuFilter -> state.copy(
            appliedFilter = state.pendingFilter,
            menuFilterLevel = ScreenState.Idle,
        )
        // Matched by equality rather than by type, so only that exact value opens the menu at its
        // Main screen.
        action == SearchEvent2.RequestOpenMenuFilter -> state.copy(
            menuFilterLevel = ScreenState.Main,
        )
        // GoBack steps from any tab to Main and does nothing at Main or Idle, while
        // SetMenuFilterLevel jumps to whatever level the action names. ResetMenuFilter at Main
        // sets journeyIds and isDone to null and sort to ASC, leaving the query alone. On a tab it
        // resets just that tab's field, and at Idle it changes nothing.
        action is MenuFilterAction -> when (action) {
            is MenuFilterAction.GoBack -> when (state.menuFilterLevel) {
                is ScreenState.TabState -> state.copy(
                    menuFilterLevel = ScreenState.Main,
                )
                is ScreenState.Idle -> state
                is ScreenState.Main -> state
            }
            is MenuFilterAction.SetMenuFilterLevel -> state.copy(
                menuFilterLevel = action.level,
            )
            is MenuFilterAction.ResetMenuFilter -> when (state.menuFilterLevel) {
                is ScreenState.Main -> state.copy(
                    pendingFilter = state.pendingFilter.copy(
                        journeyIds = null,
                        sort = EnrollmentItemSort.ASC,
                        isDone = null,
                    ),
                )
                is ScreenState.TabState.SortBy -> state.copy(
                    pendingFilter = state.pendingFilter.copy(
                        sort = EnrollmentItemSort.ASC,
                    ),
                )
                is ScreenState.TabState.Status -> state.copy(
                    pendingFilter = state.pendingFilter.copy(
                        isDone = null,
                    ),
                )
                is ScreenState.TabState.Journeys -> state.copy(
                    pendingFilter = state.pendingFilter.copy(
                        journeyIds = null,
                    ),
                )
                is ScreenState.Idle -> state
            }
            is MenuFilterAction.JourneyFilterChanged -> when (val journeyAction = action.action) {
                is JourneyAction.SortByAction -> state.copy(
                    pendingFilter = state.pendingFilter.copy(
                        sort = when (journeyAction.value) {
                            // Most relevant maps to ascending order, which is also the reset
                            // default.
                            RelevanceOrder.MOST_RELEVANT -> EnrollmentItemSort.ASC
                            RelevanceOrder.LEAST_RELEVANT -> EnrollmentItemSort.DESC
                        },
                    ),
                )
                is JourneyAction.StatusAction -> state.copy(
                    pendingFilter = state.pendingFilter.copy(
                        isDone = when (journeyAction.value) {
                            StatusFilter.ALL -> null
                            StatusFilter.DONE -> true
                            StatusFilter.TODO -> false
                        },
                    ),
                )
                is JourneyAction.JourneysAction -> {
                    // A null journey list is treated as empty so the toggle below can add to it.
                    val journeysIds = state.pendingFilter.journeyIds.orEmpty()

                    state.copy(
                        pendingFilter = state.pendingFilter.copy(
                            journeyIds = when {
                                // Toggles the id. With journeyIds null, choosing "a" gives [a],
                                // and choosing "a" again gives an empty list rather than null.
                                // Removal drops every copy of the id.
                                journeysIds.contains(journeyAction.value) -> journeysIds.filter { it != journeyAction.value }
                                else -> journeysIds + journeyAction.value
                            },
                        ),
                    )
                }
            }
        }
        else -> state
    }
}
