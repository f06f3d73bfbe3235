/*
 * Screen states: idle, main, or one of three tab states grouped under the sealed TabState.
 */
package app.enrollment.list

sealed class ScreenState {
    data object Idle : ScreenState()

    data object Main : ScreenState()

    sealed class TabState : ScreenState() {

        data object Journeys : TabState()

        data object SortBy : TabState()

        data object Status : TabState()
    }
}
