package learning.objects

/**
 * Where the learning objects section sends the user: nowhere yet, to one training's page, or to the
 * whole list of the section.
 */
sealed class NavigationState {
    data object IdleNavigation : NavigationState()

    data class OpenTraining(val url: String) : NavigationState()

    data object OpenRalleTec : NavigationState()
}
