/*
 * Screen and user events for the learning store; Init may carry a null title.
 */
package app.learning2

sealed class ScreenAction : LearningAction {
    data class Init(val screenTitle: String?) : ScreenAction()
    data object RequestRefresh : ScreenAction()
    data object OnRequestRefreshHandled : ScreenAction()
    data object OnBackPressed : ScreenAction()
}
