package garlaRia.ui

import invitestate.ui.ScreenState

/**
 * What the invite flow's activity does: show a step of the flow, or finish.
 */
sealed class GarlaRiaNavigation {
    object Finished : GarlaRiaNavigation()

    data class Screen(val screen: ScreenState) : GarlaRiaNavigation()
}
