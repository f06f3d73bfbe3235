package navigation

/**
 * A command that a screen of a flow sends back to the flow's store through its NavigationStore.
 */
interface SearchChannelCommand
