package app.enrollment.list

import app.store3.Action

/**
 * The filter menu's actions (ScreenStateMapper sends them, ListOptionsReducer applies them): back
 * to the main menu, open a menu level, clear the choices of the level shown, change one filter.
 */
sealed class MenuFilterAction : Action {
    data object GoBack : MenuFilterAction()

    data class SetMenuFilterLevel(val level: ScreenState) : MenuFilterAction()

    data object ResetMenuFilter : MenuFilterAction()

    data class JourneyFilterChanged(val action: JourneyAction) : MenuFilterAction()
}
