package navigation

/**
 * The back and up presses that a screen inside a flow hands on to the flow's store.
 */
sealed class NavigationAction : SearchChannelCommand {
    object Back : NavigationAction()
    object Up : NavigationAction()
}
